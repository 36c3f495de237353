/*
 * Base for item animations: each subclass returns an Animator or an Animation for a target item
 * and its animation order.
 */
package com.ixnetia.hjyGameSs.menuview;

import android.animation.Animator;
import android.view.animation.Animation;

abstract public class ItemAnimation {
    abstract public Animator getAnimator(TimoItemView target, int animOrder);
    abstract public Animation getAnimation(TimoItemView target, int animOrder);
}
