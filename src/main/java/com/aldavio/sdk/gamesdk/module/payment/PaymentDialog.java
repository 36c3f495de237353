/*
 * Shows a payment web page in a full-screen dialog and turns the page's JavaScript calls into one
 * result for the caller. The constructor keeps the URL and listener and creates a PaymentHandler
 * and a PaymentWebListener bound to this dialog. onCreate builds the layout, attaches the web
 * clients and the payUtils bridge, then loads the URL. Each bridge call posts a result code to the
 * handler, which closes the dialog and calls onPayFail, onPaySuccess or onPayCancel. Those report
 * to resultListener, or show a toast when it is null.
 */
package com.aldavio.sdk.gamesdk.module.payment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;

import com.aldavio.sdk.gamesdk.module.manager.ModuleManager;
import com.aldavio.sdk.gamesdk.module.common.web.PayJsBridgeBase;
import com.aldavio.sdk.gamesdk.module.common.web.PayWebChromeClient;
import com.aldavio.sdk.gamesdk.module.common.web.PayWebViewClient;
import com.aldavio.sdk.gamesdk.module.common.web.WebEventListener;
import com.aldavio.sdk.gamesdk.module.common.web.WebViewBase;
import com.aldavio.sdk.msdk.api.callback.SIMResultListener;
import com.aldavio.sdk.msdk.utils.LayoutUtil;
import com.aldavio.sdk.msdk.utils.LoadingDialog;
import com.aldavio.sdk.msdk.utils.ToastUtils;

import java.util.List;

/**
 * 支付界面
 */
public class PaymentDialog extends Dialog {

    private PayWebChromeClient chromeClient = null;
    private PayWebViewClient webClient = null;
    /**
     * Package-visible so PaymentHandler can pass it to ModuleManager.onPayFinish.
     */
    Context context;
    SIMResultListener resultListener;
    private Handler handler;
    private String url;
    /**
     * Package-visible so PaymentHandler can stop loading on it; it stays null until onCreate runs.
     */
    WebViewBase webView;
    /**
     * Built in onCreate and rebuilt by showLoading if null; hideLoading and showLoadingMessage act
     * only while it is showing.
     */
    private LoadingDialog loadingDialog;
    private WebEventListener webListener;

    /**
     * @param url    交易或充值地址
     */
    public PaymentDialog(Context context, String url, SIMResultListener resultListener) {
        super(context);
        this.context = context;
        // The no-argument Handler constructor binds to the looper of the constructing thread, so
        // bridge calls made on the WebView's own thread are delivered back to that thread.
        handler = new PaymentHandler(this);
        webListener = new PaymentWebListener(this);
        this.url = url;
        this.resultListener = resultListener;
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getContext().setTheme(LayoutUtil.getIdByName("sim_Mdialog", "style", context));
        // Paired with onPayFinish in PaymentHandler, which runs only if the dialog is still
        // showing when a result arrives.
        ModuleManager.getInstance().onPayStart();

        /*在此实例化所需视图控件*/
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setBackgroundDrawable(null);
        webView = new WebViewBase(context);
        webView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        linearLayout.addView(webView);
        /*在此设置视图控件*/
        setContentView(linearLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        /*先对WebView添加监听与桥接方法再加载URL*/
        chromeClient = new PayWebChromeClient(context, webListener);
        webClient = new PayWebViewClient(context, webListener);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webClient);
        // Pages reach the bridge as window.payUtils; for example, payUtils.paySuccess() posts code
        // 1.
        webView.addJavascriptInterface(new PaymentJsBridge(context), "payUtils");
        webView.getSettings().setDomStorageEnabled(true);
        loadingDialog = new LoadingDialog(context);
        // The back key can cancel the loading overlay, but touches outside it do not.
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        webView.loadUrl(url);
        // A transparent WebView over the cleared LinearLayout background lets the dialog theme
        // show through.
        webView.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Inner class so its callbacks can reach webView and sendResultMessage; the constructor casts
     * the context to Activity, so the dialog must be built with an Activity.
     */
    public class PaymentJsBridge extends PayJsBridgeBase { // 桥接方法在此重写

        public PaymentJsBridge(Context context) {
            // webView already exists when onCreate builds this bridge, so the base class gets a
            // live view.
            super((Activity) context, webView);
        }

        @Override
        @JavascriptInterface
        public void payClose() {
            super.payClose();
            sendResultMessage(2);
        }

        @Override
        @JavascriptInterface
        public void paySuccess() {
            super.paySuccess();
            sendResultMessage(1);
        }

        @Override
        @JavascriptInterface
        public void payFail() {
            super.payFail();
            sendResultMessage(0);
        }

    }

    /**
     * Codes are 0 fail, 1 success, 2 cancel and 3 logged only; for any code, PaymentHandler first
     * stops the WebView and closes the dialog.
     */
    public void sendResultMessage(int resultCode) {
        handler.sendEmptyMessage(resultCode);
    }

    final void onPaySuccess() {
        if (resultListener != null) {
            resultListener.onSuccess(new Bundle());
        } else {
            ToastUtils.showToast(context, "支付成功");
        }
    }

    /**
     * Without a listener the result is only a toast; with one, failure and cancel both go to
     * onFail, told apart by code 203 versus 205.
     */
    void onPayFail(String errMsg) {
        if (resultListener != null) {
            resultListener.onFail(203, errMsg);
        } else {
            ToastUtils.showToast(context, errMsg);
        }
    }

    final void onPayCancel(String errMsg) {
        if (resultListener != null) {
            resultListener.onFail(205, errMsg);
        } else {
            ToastUtils.showToast(context, errMsg);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Checking for repeat count 0 opens one confirmation per press even when the key is held;
        // returning true keeps back from closing the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            new AlertDialog.Builder(context).setMessage("您确定要退出支付吗？")
                    .setCancelable(false).setPositiveButton("确定",
                    new ExitConfirmListener(this)).setNegativeButton("取消",
                    new ExitCancelListener(this)).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    final void showLoading() {
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(context);
        loadingDialog.show();
    }

    /**
     * Exceptions from dismiss are printed and swallowed, so teardown paths can call this at any
     * time.
     */
    final void hideLoading() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A call made while the overlay is hidden drops the message rather than storing it.
     */
    final void showLoadingMessage(String message) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.setMessage(message);
        }
    }

    /**
     * 检测是否有可处理该intent的应用
     *
     * @param context 上下文
     * @param intent  目标intent
     * @return true有应用可处理，false没有应用可处理
     */
    public static boolean canHandleIntent(Context context, Intent intent) {
        // Flags 0 leave out MATCH_DEFAULT_ONLY, so activities without the default category also
        // count.
        List<?> apps = context.getPackageManager().queryIntentActivities(intent, 0);
        if (apps.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

}
