package com.ixnetia.hjyGameSs.floatballLib.menu;

import android.graphics.drawable.Drawable;

public abstract class MenuItem {
    public final Drawable mDrawable;

    public MenuItem(Drawable drawable) {
        mDrawable = drawable;
    }

    /**
     * Runs when the item's icon is tapped.
     */
    public abstract void action();
}
