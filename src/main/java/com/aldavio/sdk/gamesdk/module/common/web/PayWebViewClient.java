/*
 * Relays page start and finish to a WebEventListener and routes navigations. http and https links
 * load in the WebView itself. Any other scheme becomes an ACTION_VIEW intent, started only if
 * PaymentDialog.canHandleIntent accepts it.
 */
package com.aldavio.sdk.gamesdk.module.common.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.aldavio.sdk.gamesdk.module.payment.PaymentDialog;

public class PayWebViewClient extends WebViewClient {
    private final Context context;
    private final WebEventListener listener;

    public PayWebViewClient(Context context, WebEventListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        listener.onPageStarted();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        listener.onPageFinished();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        // app-pay schemes (alipays://, weixin://) go to the app
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (PaymentDialog.canHandleIntent(context, intent)) {
            context.startActivity(intent);
        }
        // True is returned even when no app took the intent, so the WebView never tries to load
        // such a URL itself.
        return true;
    }
}
