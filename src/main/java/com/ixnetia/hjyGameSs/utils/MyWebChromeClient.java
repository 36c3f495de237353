package com.ixnetia.hjyGameSs.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Replaces the WebView's JavaScript alert, confirm, prompt and beforeunload dialogs with a native
 * two-button dialog titled with the page URL.
 */
public class MyWebChromeClient extends WebChromeClient {

    private Context context;
    public MyWebChromeClient(Context c){
        this.context = c;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // The view is only ever made visible here, never hidden, so any hiding has to be done by
        // the caller before loading.
        if(newProgress ==100){
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        show(message,url,result,context);
        // Returning true means this client owns the dialog, so the page's script waits until
        // result.confirm() or result.cancel() is called.
        return true;
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        show(message,url,result,context);
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        show(message,url,result,context);
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        show(message,url,result,context);
        return true;
    }
    /**
     * The context must be able to show a dialog, which in practice means an Activity.
     */
    private void show(String message, String url, final JsResult result, Context context){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setTitle(url);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                result.confirm();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                result.cancel();
            }
        });
        builder.create().show();
    }



}
