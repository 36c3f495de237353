package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay client SDK's PayTask (a billing service that can't be had here).
 * payV2 answers resultStatus "6001" (not paid) unless a test has called setPaid(true).
 * Nothing in the product calls setPaid.
 */
public class PayTask {

    private static boolean paid;

    public static void setPaid(boolean p) {
        paid = p;
    }

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        return result;
    }
}
