/*
 * A WebView that switches JavaScript on as soon as it is constructed.
 */
package com.aldavio.sdk.gamesdk.module.common.web;

import android.content.Context;
import android.webkit.WebView;

public class WebViewBase extends WebView {
    public WebViewBase(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }
}
