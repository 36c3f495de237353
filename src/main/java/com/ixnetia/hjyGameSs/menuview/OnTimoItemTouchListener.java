/*
 * Callback for a touch event on a menu item at a row and column; it returns a boolean to its
 * caller.
 */
package com.ixnetia.hjyGameSs.menuview;

import android.view.MotionEvent;

public interface OnTimoItemTouchListener {
    boolean onItemTouch(int row, int col, MotionEvent event, TimoItemView timoItemView);
}
