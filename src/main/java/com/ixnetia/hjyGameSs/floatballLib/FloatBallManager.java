/*
 * Draws a floating icon, and a pop-out row of action icons, straight into an activity's decor
 * view. show() first removes any earlier ball through hide(), then adds a new ImageView whose size
 * and place come from FloatBallCfg. Tapping the ball toggles the menu, and mMenu being non-null is
 * what marks the menu as open. openMenu() builds one icon for each added MenuItem, each calling
 * that item's action() when tapped, and places the row beside the ball. hide() and closeMenu()
 * undo these additions, so after hide() mRoot, mBall and mMenu are all null.
 */
package com.ixnetia.hjyGameSs.floatballLib;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixnetia.hjyGameSs.floatballLib.floatball.FloatBallCfg;
import com.ixnetia.hjyGameSs.floatballLib.menu.FloatMenuCfg;
import com.ixnetia.hjyGameSs.floatballLib.menu.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The ball lives inside the shown activity's own window (a child of its decor view), so no
 * overlay permission is needed; show() moves it to the given activity.
 */
public class FloatBallManager {
    private FloatBallCfg mBallCfg;
    private FloatMenuCfg mMenuCfg;
    private List<MenuItem> mItems = new ArrayList<>();
    private IFloatBallPermission mPermission;
    /**
     * The decor view holding the ball; it is set by show() and cleared by hide(), and every menu
     * is added to this same view.
     */
    private ViewGroup mRoot;
    private ImageView mBall;
    private LinearLayout mMenu;

    public FloatBallManager(Activity activity, FloatBallCfg ballCfg, FloatMenuCfg menuCfg) {
        mBallCfg = ballCfg;
        mMenuCfg = menuCfg;
    }

    public FloatBallManager addMenuItem(MenuItem item) {
        mItems.add(item);
        return this;
    }

    public void setPermission(IFloatBallPermission permission) {
        mPermission = permission;
    }

    public void show(Activity activity) {
        // Calling hide() first means that show() on a second activity moves the ball there instead
        // of leaving a copy in the first window.
        hide();
        mRoot = (ViewGroup) activity.getWindow().getDecorView();
        mBall = new ImageView(activity);
        mBall.setImageDrawable(mBallCfg.mIcon);
        mBall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMenu != null) {
                    closeMenu();
                } else {
                    openMenu();
                }
            }
        });
        // FrameLayout params are used because the decor view is a FrameLayout; mSize serves as
        // both the width and the height, in pixels.
        mRoot.addView(mBall, new FrameLayout.LayoutParams(mBallCfg.mSize, mBallCfg.mSize, mBallCfg.mGravity.value));
    }

    public void hide() {
        // closeMenu() must run while mRoot is still set, because it removes the menu from mRoot.
        closeMenu();
        if (mRoot != null) {
            mRoot.removeView(mBall);
            mRoot = null;
            mBall = null;
        }
    }

    public void closeMenu() {
        if (mMenu != null) {
            mRoot.removeView(mMenu);
            mMenu = null;
        }
    }

    // A row of the item icons beside the ball.
    private void openMenu() {
        Context context = mBall.getContext();
        int size = mBallCfg.mSize, itemSize = mMenuCfg.mItemSize, gravity = mBallCfg.mGravity.value;
        mMenu = new LinearLayout(context);
        mMenu.setOrientation(LinearLayout.HORIZONTAL);
        for (final MenuItem item : mItems) {
            ImageView icon = new ImageView(context);
            icon.setImageDrawable(item.mDrawable);
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.action();
                }
            });
            mMenu.addView(icon, new LinearLayout.LayoutParams(itemSize, itemSize));
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, itemSize, gravity);
        // only the margins on the gravity's sides take effect
        lp.leftMargin = lp.rightMargin = size;
        // Example: a 60 px ball with 40 px items gives side margins of 60, keeping the row clear
        // of the ball, and (60 - 40) / 2 = 10 above and below, which centres the row on the ball's
        // height.
        lp.topMargin = lp.bottomMargin = (size - itemSize) / 2;
        mRoot.addView(mMenu, lp);
    }

    public interface IFloatBallPermission {
        boolean onRequestFloatBallPermission();

        boolean hasFloatBallPermission(Context context);

        void requestFloatBallPermission(Activity activity);
    }
}
