package com.ixnetia.hjyGameSs.utils;

import android.content.Context;

public class StoreUtils {
    /**
     * The uToken of the saved session, "" when nobody is logged in.
     */
    public static String getAccessToken(Context context) {
        return SPDataUtils.getInstance().getString("uToken", "");
    }
}
