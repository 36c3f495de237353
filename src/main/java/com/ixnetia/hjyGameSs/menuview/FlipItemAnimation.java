/*
 * Item animation that supplies no Animator and instead builds a flip Animation from
 * AnimationUtils, sized to the target item's current width and height.
 */
package com.ixnetia.hjyGameSs.menuview;

import android.animation.Animator;
import android.view.animation.Animation;

public class FlipItemAnimation extends ItemAnimation {

    @Override
    public Animator getAnimator(TimoItemView target, int animOrder) {
        // No Animator here; the flip comes only from getAnimation.
        return null;
    }

    @Override
    public Animation getAnimation(TimoItemView target, int animOrder) {
        return AnimationUtils.getItemFlipAnimation(target.getWidth(), target.getHeight());
    }

    public static FlipItemAnimation create() {
        return new FlipItemAnimation();
    }

}
