package com.ixnetia.hjyGameSs.utils;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A full-screen dialog holding one WebView. The page's links open inside it.
 */
public class DialogWeb extends Dialog {

    public WebView webView;

    public DialogWeb(Activity activity, String url, int type) {
        this(activity, url, type, true);
    }

    /**
     * load false: the caller sets the WebView up and loads the page itself.
     */
    public DialogWeb(Activity activity, String url, int type, boolean load) {
        super(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new MyWebChromeClient(activity));
        setContentView(webView);
        if (load) {
            webView.loadUrl(url);
        }
    }
}
