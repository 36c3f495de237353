package com.aldavio.sdk.gamesdk.module.common.web;

import android.app.Activity;
import android.webkit.JavascriptInterface;

// No webView field: PaymentDialog.PaymentJsBridge passes the outer webView in super(..)
public class PayJsBridgeBase {
    public PayJsBridgeBase(Activity activity, WebViewBase webView) {
    }

    @JavascriptInterface
    public void payClose() {
    }

    @JavascriptInterface
    public void paySuccess() {
    }

    @JavascriptInterface
    public void payFail() {
    }
}
