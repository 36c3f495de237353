/*
 * Puts a floating ball with a pop-up menu over the host app's activities and shows it only while
 * one of them is resumed. Only the first InitFloatBall call, made while homeApplication is still
 * null, does the setup: it stores the first activity and the application, registers the lifecycle
 * listener, and builds the ball and menu through floatInit and addFloatMenuItem. From then on the
 * listener keeps the shared resumed counter, showing the ball on each resume and hiding it on each
 * pause. isApplicationInForeground reads that same counter, and the menu actions open SDK screens
 * through the application context.
 */
package com.ixnetia.hjyGameSs.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;

import com.ixnetia.hjyGameSs.floatballLib.FloatBallManager;
import com.ixnetia.hjyGameSs.floatballLib.floatball.FloatBallCfg;
import com.ixnetia.hjyGameSs.floatballLib.menu.FloatMenuCfg;
import com.ixnetia.hjyGameSs.floatballLib.menu.MenuItem;
import com.ixnetia.hjyGameSs.floatballLib.utils.BackGroudSeletor;
import com.ixnetia.hjyGameSs.floatballLib.utils.DensityUtil;
import com.ixnetia.hjyGameSs.permission.FloatPermissionManager;
import com.ixnetia.hjyGameSs.ui.ShareActivity;
import com.ixnetia.hjyGameSs.ui.SuspendBoxActivity;
import com.ixnetia.hjyGameSs.ui.WebActivity;

public class FloatBallUtils {


    /**
     * Net count of resumes minus pauses across all activities. When activity B opens over A, A is
     * paused first (1 to 0) and B is then resumed (0 to 1), so the count briefly drops to zero
     * during a switch.
     */
    private static int resumed;

    /**
     * Set by the first InitFloatBall and also used as its "already initialised" check. Every menu
     * action builds its Intent and starts activities from it.
     */
    public static Application homeApplication;


    /**
     * Passed to the FloatBallManager constructor. Being static, it stays referenced for as long as
     * the class is loaded.
     */
    private static Activity firstActivity;

    /**
     * A single listener instance, registered once in InitFloatBall.
     */
    private static ActivityLifeCycleListener mActivityLifeCycleListener = new ActivityLifeCycleListener();
    private static FloatBallManager mFloatballManager;
    private static FloatPermissionManager mFloatPermissionManager;

    /**
     * Reloaded from SPDataUtils on each menu tap. An empty string, which is the read's default,
     * counts as not logged in.
     */
    private static String userid;

    public static class ActivityLifeCycleListener implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            ++resumed;
            // The resumed activity is passed to show, so the ball is shown again for whichever
            // activity has just come to the front.
            setFloatballVisible(activity, true);
            Log.e("GameSDK", getActivityName(activity) + "-show-" + resumed);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
            --resumed;
            // The ball is hidden on every pause, even when another activity is about to resume and
            // show it again.
            setFloatballVisible(activity, false);
            Log.e("GameSDK", getActivityName(activity) + "-hide-" + resumed);
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        private String getActivityName(Activity activity) {
            return activity.getClass().getCanonicalName();
        }
    }

    /**
     * Call this from an activity of the host app. Repeat calls do nothing because homeApplication
     * is already set.
     */
    public static void InitFloatBall(Activity activity) {
        if (homeApplication == null) {
            firstActivity = activity;
            homeApplication = activity.getApplication();
            homeApplication.registerActivityLifecycleCallbacks(mActivityLifeCycleListener);
            // floatInit reads homeApplication and firstActivity, so both must be assigned first.
            floatInit();
        }

    }

    private static void floatInit() {
        // The ball is 35 dp, anchored at the right-bottom corner and set to hide half of itself
        // later; the menu is 180 dp across with 35 dp items. DensityUtil converts the dp values to
        // pixels for this device.
        int ballSize = DensityUtil.dip2px(homeApplication, 35);
        Drawable ballIcon = BackGroudSeletor.getdrawble("ic_heard", homeApplication);
        FloatBallCfg ballCfg = new FloatBallCfg(ballSize, ballIcon, FloatBallCfg.Gravity.RIGHT_BOTTOM);
        ballCfg.setHideHalfLater(true);

        int menuSize = DensityUtil.dip2px(homeApplication, 180);
        int itemSize = DensityUtil.dip2px(homeApplication, 35);
        FloatMenuCfg menuCfg = new FloatMenuCfg(menuSize, itemSize);

        // The manager must exist before addFloatMenuItem runs, because that method adds the items
        // to it.
        mFloatballManager = new FloatBallManager(firstActivity, ballCfg, menuCfg);
        addFloatMenuItem();
    }

    /**
     * Menu order is giftItem, serviceItem, newsItem. Each action reads the stored userid when tapped rather
     * than at init, so a login after startup takes effect without rebuilding the menu.
     */
    private static void addFloatMenuItem() {
        MenuItem giftItem = new MenuItem(BackGroudSeletor.getdrawble("ic_liwu", homeApplication)) {
            @Override
            public void action() {
                 userid = SPDataUtils.getInstance().getString("userid", "");
                if (userid != null && !userid.isEmpty()) {
                    Intent intent = new Intent(homeApplication, SuspendBoxActivity.class);
                    // The launch goes through the application context, so FLAG_ACTIVITY_NEW_TASK
                    // is needed. Type 1 here and type 2 in newsItem are the only difference between
                    // the two SuspendBoxActivity entries.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("type",1).putExtra("gameId",ConfigUtils.getGameId());
                    homeApplication.startActivity(intent);
                    // The menu is closed only after the launch, so a tap that is turned away by
                    // the login check leaves the menu open.
                    mFloatballManager.closeMenu();
                }else {
                    ToastUtils.showShort("请先登录");
                }


            }
        };

        MenuItem serviceItem = new MenuItem(BackGroudSeletor.getdrawble("ic_kefu", homeApplication)) {
            @Override
            public void action() {
                userid = SPDataUtils.getInstance().getString("userid", "");
                if (userid != null && !userid.isEmpty()) {

                    // If starting WebActivity throws, the stack trace is printed and closeMenu is
                    // skipped.
                    try {

                        Intent intent = new Intent(homeApplication, WebActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        homeApplication.startActivity(intent);
                        mFloatballManager.closeMenu();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }
        };
        MenuItem newsItem = new MenuItem(BackGroudSeletor.getdrawble("ic_renwu", homeApplication)) {
            @Override
            public void action() {
                userid = SPDataUtils.getInstance().getString("userid", "");
                if (userid != null && !userid.isEmpty()) {
                    Intent intent = new Intent(homeApplication, SuspendBoxActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("type",2).putExtra("gameId",ConfigUtils.getGameId());
                    homeApplication.startActivity(intent);
                    mFloatballManager.closeMenu();
                }else {
                    ToastUtils.showShort("请先登录");
                }
            }
        };
        MenuItem shareItem = new MenuItem(BackGroudSeletor.getdrawble("ic_share", homeApplication)) {
            @Override
            public void action() {
                userid = SPDataUtils.getInstance().getString("userid", "");
                if (userid != null && !userid.isEmpty()) {
                    Intent intent = new Intent(homeApplication, ShareActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    homeApplication.startActivity(intent);
                    mFloatballManager.closeMenu();
                }else {
                    ToastUtils.showShort("请先登录");
                }

            }
        };
        mFloatballManager.addMenuItem(giftItem)
                .addMenuItem(serviceItem)
                .addMenuItem(newsItem);
    }



    /**
     * Creates the permission manager, asks it to apply for the permission or show the window for
     * this activity, and installs a callback into the ball manager. onRequestFloatBallPermission
     * uses the captured activity, while requestFloatBallPermission uses its own activity
     * parameter, which hides the outer one.
     */
    private static void setFloatPermission(final Activity activity) {
        mFloatPermissionManager = new FloatPermissionManager();
        mFloatPermissionManager.applyOrShowFloatWindow(activity);
        mFloatballManager.setPermission(new FloatBallManager.IFloatBallPermission() {
            @Override
            public boolean onRequestFloatBallPermission() {
                requestFloatBallPermission(activity);
                return true;
            }

            @Override
            public boolean hasFloatBallPermission(Context context) {
                return mFloatPermissionManager.checkPermission(context);
            }

            @Override
            public void requestFloatBallPermission(Activity activity) {
                mFloatPermissionManager.applyPermission(activity);
            }
        });
    }

    /**
     * show receives the activity and hide does not.
     */
    private static void setFloatballVisible(Activity activity, boolean show) {
        if (show)
            mFloatballManager.show(activity);
        else
            mFloatballManager.hide();
    }


    /**
     * Because the counter drops to zero between one activity's pause and the next one's resume, a
     * call made in that gap returns false.
     */
    public static boolean isApplicationInForeground(){
        return resumed>0;
    }


}
