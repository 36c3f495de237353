/*
 * Forwards each WebView load-progress value, from 0 to 100, to the WebEventListener given at
 * construction.
 */
package com.aldavio.sdk.gamesdk.module.common.web;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class PayWebChromeClient extends WebChromeClient {
    private final WebEventListener listener;

    public PayWebChromeClient(Context context, WebEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        listener.onProgressChanged(newProgress);
    }
}
