/*
 * Logs errors and info under one tag, but only while ConfigUtils reports debug mode; otherwise
 * these calls do nothing.
 */
package com.ixnetia.hjyGameSs.floatballLib.utils;

import android.util.Log;

import com.ixnetia.hjyGameSs.utils.ConfigUtils;

public class LogUtils {
    private static final String TAG = "GameSDK";

    public static void e(String message) {
        if (ConfigUtils.isDebugMode()) {
            Log.e(TAG, message);
        }
    }

    public static void i(String message) {
        if (ConfigUtils.isDebugMode()) {
            Log.i(TAG, message);
        }
    }
}
