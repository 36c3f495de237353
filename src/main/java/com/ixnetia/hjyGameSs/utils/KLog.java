/*
 * Error-level logging that prints only while ConfigUtils' debug mode is on.
 */
package com.ixnetia.hjyGameSs.utils;

import android.util.Log;

public class KLog {
    public static void e(String tag, String message) {
        if (ConfigUtils.isDebugMode()) {
            Log.e(tag, message);
        }
    }
}
