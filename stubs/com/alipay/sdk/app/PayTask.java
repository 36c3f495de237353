package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import platformserver.PlatformServer;

/**
 * Stand-in for the Alipay client SDK's PayTask (a billing service that can't be had here).
 * payV2 answers resultStatus "6001" (not paid) unless a test has called setPaid(true); when paid it
 * first sends the platform stand-in a notice of the order it was given (out_trade_no and
 * total_amount of orderInfo), as Alipay tells the merchant. Nothing in the product calls setPaid.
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
        if (paid) {
            Map<String, String> order = new HashMap<>();
            for (String pair : orderInfo.split("&")) {
                order.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
            PlatformServer.notifyPaid(order.get("out_trade_no"), order.get("total_amount"));
        }
        return result;
    }
}
