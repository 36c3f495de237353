/*
 * Decides adulthood from the stored ID card and parks the caller's listener until real-name
 * binding finishes. The listener is static, so all instances share one waiting listener.
 * setAdultListener hands the result to it once and then clears it.
 */
package com.ixnetia.hjyGameSs.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ixnetia.hjyGameSs.listener.AdultListener;

/**
 * 成年判断；未成年（未实名）时记住监听，实名绑定成功后回调一次BindIdentify
 */
public class AdultUtils {
    private static AdultListener listener;
    public AdultUtils(Context context) {
    }

    public void isAdult(AdultListener adultListener) {
        String idCard = ConfigUtils.getIdCard();
        // An empty ID card counts as not adult; otherwise the age string from AdultDialog must
        // parse as an int, or parseInt throws.
        boolean adult = !TextUtils.isEmpty(idCard) && Integer.parseInt(AdultDialog.idCardToAge(idCard)) >= 18;
        // Each call replaces the waiting listener, so only the latest non-adult caller gets
        // BindIdentify.
        listener = adult ? null : adultListener;
        adultListener.IsAdult(adult);
    }

    public void setAdultListener(boolean isAdult) {
        AdultListener waiting = listener;
        listener = null;
        if (waiting != null) {
            waiting.BindIdentify(isAdult);
        }
    }
}
