package com.ixnetia.hjyGameSs.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixnetia.hjyGameSs.SDKManager;

/**
 * The saved session (uid, userid, username, uToken), kept in the preferences of the activity the SDK was
 * initialised with.
 */
public class SPDataUtils {
    private static final SPDataUtils instance = new SPDataUtils();

    public static SPDataUtils getInstance() {
        return instance;
    }

    private SharedPreferences preferences() {
        return SDKManager.activity.getSharedPreferences("hjy_sdk_data", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public void savaString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }
}
