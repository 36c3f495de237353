package com.ixnetia.hjyGameSs.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * The overlay ("draw over other apps") permission.
 */
public class FloatPermissionManager {

    /**
     * True when the permission is held; otherwise opens its settings page and returns false.
     */
    public boolean applyOrShowFloatWindow(Activity activity) {
        if (checkPermission(activity)) {
            return true;
        }
        applyPermission(activity);
        return false;
    }

    public boolean checkPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public void applyPermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName())));
        }
    }
}
