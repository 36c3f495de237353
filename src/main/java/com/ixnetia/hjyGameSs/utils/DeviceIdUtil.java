package com.ixnetia.hjyGameSs.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class DeviceIdUtil {
    /**
     * The phone's device id, null when it can't be read (no telephony or no READ_PHONE_STATE permission).
     */
    public static String getDeviceId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? null : tm.getDeviceId();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
