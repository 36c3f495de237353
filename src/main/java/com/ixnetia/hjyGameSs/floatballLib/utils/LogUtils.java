package com.ixnetia.hjyGameSs.floatballLib.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "GameSDK";

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void i(String message) {
        Log.i(TAG, message);
    }
}
