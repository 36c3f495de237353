/*
 * Callback for a click on a menu item, given its row, column and view.
 */
package com.ixnetia.hjyGameSs.menuview;

public interface OnTimoItemClickListener {
    void onItemClick(int row, int col, TimoItemView timoItemView);
}
