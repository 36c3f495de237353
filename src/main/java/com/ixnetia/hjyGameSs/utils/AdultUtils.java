package com.ixnetia.hjyGameSs.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ixnetia.hjyGameSs.listener.AdultListener;

/**
 * 成年判断；记住最近的监听，实名绑定成功后回调BindIdentify
 */
public class AdultUtils {
    private static AdultListener listener;
    public AdultUtils(Context context) {
    }

    public void isAdult(AdultListener l) {
        listener = l;
        String idCard = ConfigUtils.getIdCard();
        l.IsAdult(!TextUtils.isEmpty(idCard) && Integer.parseInt(AdultDialog.idCardToAge(idCard)) >= 18);
    }

    public void setAdultListener(boolean b) {
        if (listener != null) {
            listener.BindIdentify(b);
        }
    }
}
