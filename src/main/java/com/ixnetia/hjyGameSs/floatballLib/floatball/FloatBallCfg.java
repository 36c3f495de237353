/*
 * Holds the ball's size, icon and placement, which FloatBallManager reads when it adds the ball to
 * a window; these three are final, and only mHideHalfLater can change after construction.
 */
package com.ixnetia.hjyGameSs.floatballLib.floatball;

import android.graphics.drawable.Drawable;

public class FloatBallCfg {
    public final int mSize;
    public final Drawable mIcon;
    public final Gravity mGravity;
    public boolean mHideHalfLater;

    public FloatBallCfg(int size, Drawable icon, Gravity gravity) {
        mSize = size;
        mIcon = icon;
        mGravity = gravity;
    }

    public void setHideHalfLater(boolean hideHalfLater) {
        mHideHalfLater = hideHalfLater;
    }

    /**
     * Where the ball sits on the window; value is the android.view.Gravity flags.
     */
    public enum Gravity {
        /**
         * OR-ing the two flags puts the ball in the window's bottom-right corner.
         */
        RIGHT_BOTTOM(android.view.Gravity.RIGHT | android.view.Gravity.BOTTOM);

        public final int value;

        Gravity(int value) {
            this.value = value;
        }
    }
}
