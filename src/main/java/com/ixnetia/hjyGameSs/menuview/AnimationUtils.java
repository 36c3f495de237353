package com.ixnetia.hjyGameSs.menuview;

import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;

public class AnimationUtils {
    /**
     * An item turning in: its width grows from 0 about its centre (w, h may be 0).
     */
    public static Animation getItemFlipAnimation(int w, int h) {
        Animation animation = new ScaleAnimation(0f, 1f, 1f, 1f, w / 2f, h / 2f);
        animation.setDuration(400);
        animation.setInterpolator(new DecelerateInterpolator());
        return animation;
    }
}
