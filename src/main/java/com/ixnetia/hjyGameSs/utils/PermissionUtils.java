/*
 * Helpers for Android runtime permissions and a device id lookup. isPermissionsGranted requests
 * whatever getDeniedPermissions reports. The answer then arrives through the activity's permission
 * callback, where verifyPermissions can check the grant results. showTipsDialog and
 * startAppSettings offer a way out when permissions are refused.
 */
package com.ixnetia.hjyGameSs.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    /**
     * Sent with the settings screen opened by startAppSettings, so the activity can recognise the
     * return in onActivityResult.
     */
    public static final int SETTING_REQUEST_CODE = 1111;

    public static List<String> getDeniedPermissions(Context context, String... permissions) {
        List<String> deniedPermissionList = new ArrayList<>();
        for (String perm : permissions) {
            // Only PERMISSION_DENIED entries are collected, in the order given and with any
            // duplicates kept. An empty argument list gives an empty list.
            if (ContextCompat.checkSelfPermission(context, perm) == PackageManager.PERMISSION_DENIED) {
                deniedPermissionList.add(perm);
            }
        }
        return deniedPermissionList;
    }

    /**
     * Activity.requestPermissions exists from API 23 onward, which is what this annotation marks.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean isPermissionsGranted(Activity activity, int requestCode, String... permissions) {
        // Returns true only when nothing is denied. A false return means a request is now pending,
        // and its outcome arrives later under requestCode.
        boolean flag = true;
        List<String> deniedList = getDeniedPermissions(activity, permissions);
        if (null != deniedList && deniedList.size() > 0) {
            activity.requestPermissions(deniedList.toArray(new String[deniedList.size()]), requestCode);

            flag = false;
        }
        return flag;
    }

    /**
     * An empty array returns true.
     */
    public static boolean verifyPermissions(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void showTipsDialog(final Activity activity) {
        DialogUtils.showPermissionTipsDialog(activity);
    }

    public static void startAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" URI opens the details page of this app in particular.
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, SETTING_REQUEST_CODE);
    }



    /**
     * Takes the id from DeviceIdUtil and falls back to ANDROID_ID only when that returns null. An
     * empty string is returned as it is.
     */
    public static String getDeviceId(Context context){
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
        String deviceId = DeviceIdUtil.getDeviceId(context);
        if (deviceId == null){
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceId;
    }


}
