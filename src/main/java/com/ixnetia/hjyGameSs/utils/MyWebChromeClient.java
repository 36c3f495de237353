/*
 * WebChromeClient that makes the WebView visible once loading reaches 100 and sends all four
 * JavaScript dialog kinds (alert, beforeunload, confirm, prompt) to one native AlertDialog built
 * by show. Each handler returns true, which tells WebView this class handles the dialog. The
 * JsResult must then be settled by confirm or cancel, which the dialog's buttons and cancel
 * listener do.
 */
package com.ixnetia.hjyGameSs.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

public class MyWebChromeClient extends WebChromeClient {

    /**
     * Used to build each dialog and, for prompts, the text field.
     */
    private Context context;
    public MyWebChromeClient(Context context){
        this.context = context;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Nothing here hides the view; it is only made visible, once progress equals 100.
        if(newProgress ==100){
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        show(message,url,result,context,null);
        return true;
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        // For beforeunload, confirm lets the page navigate away and cancel keeps it.
        show(message,url,result,context,null);
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        show(message,url,result,context,null);
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // Only prompts pass defaultValue; the other three handlers pass null, and no field is
        // created for them.
        show(message,url,result,context,defaultValue);
        return true;
    }
    /**
     * The context must be able to show a dialog, which in practice means an Activity. A prompt
     * gets a text field holding defaultValue, and its text is the answer. Closing the dialog with
     * the back key or a touch outside cancels.
     */
    private void show(String message, String url, final JsResult result, Context context, String defaultValue){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setTitle(url);
        // JsPromptResult extends JsResult, so this instanceof check is what selects the prompt
        // path with its text field.
        final EditText input = result instanceof JsPromptResult ? new EditText(context) : null;
        if (input != null) {
            input.setText(defaultValue);
            builder.setView(input);
        }
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (input != null) {
                    ((JsPromptResult) result).confirm(input.getText().toString());
                } else {
                    result.confirm();
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling a prompt gives the script null; cancelling a confirm gives it false.
                result.cancel();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                result.cancel();
            }
        });
        builder.create().show();
    }



}
