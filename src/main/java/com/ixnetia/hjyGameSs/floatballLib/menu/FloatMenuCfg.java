/*
 * Sizes for the ball's menu; FloatBallManager uses mItemSize as each icon's width and height.
 */
package com.ixnetia.hjyGameSs.floatballLib.menu;

public class FloatMenuCfg {
    public final int mSize;
    public final int mItemSize;

    public FloatMenuCfg(int size, int itemSize) {
        mSize = size;
        mItemSize = itemSize;
    }
}
