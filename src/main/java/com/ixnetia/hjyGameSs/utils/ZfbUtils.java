/*
 * One instance holds the activity, order string and listener given to the constructor. StartPay
 * starts a thread that runs the payment and posts one ZfbPayEvent, 1 or 2, to the listener through
 * a main-looper Handler.
 */
package com.ixnetia.hjyGameSs.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Pays an order string with the Alipay client off the main thread and reports the result on it.
 */
public class ZfbUtils {

    private Activity activity;
    private String orderInfo;
    private ZfbPayEventListener listener;

    public ZfbUtils(Activity activity, String orderInfo, ZfbPayEventListener listener) {
        this.activity = activity;
        this.orderInfo = orderInfo;
        this.listener = listener;
    }

    public void StartPay() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 waits until the Alipay flow ends, which is why it runs on this thread; any
                // resultStatus except "9000", a missing one included, maps to 2.
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                // 9000 = 支付成功
                final int code = "9000".equals(result.get("resultStatus")) ? 1 : 2;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.ZfbPayEvent(new ZfbPayEvent(code));
                    }
                });
            }
        }).start();
    }

    public interface ZfbPayEventListener {
        void ZfbPayEvent(ZfbPayEvent event);
    }
}
