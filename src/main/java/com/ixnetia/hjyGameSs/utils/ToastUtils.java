/*
 * Shows a short toast tied to SDKManager.activity, which must already be set.
 */
package com.ixnetia.hjyGameSs.utils;

import android.widget.Toast;

import com.ixnetia.hjyGameSs.SDKManager;

public class ToastUtils {
    public static void showShort(String message) {
        Toast.makeText(SDKManager.activity, message, Toast.LENGTH_SHORT).show();
    }
}
