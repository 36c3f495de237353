/*
 * Finishes a payment dialog when a result code arrives on the looper the dialog was built on.
 * Every message stops the WebView and, if the dialog still shows, dismisses it and calls
 * ModuleManager.onPayFinish; then the code selects the callback.
 */
package com.aldavio.sdk.gamesdk.module.payment;

import android.os.Handler;
import android.os.Message;

import com.aldavio.sdk.gamesdk.module.manager.ModuleManager;
import com.aldavio.sdk.msdk.utils.LogUtil;

class PaymentHandler extends Handler {

    final PaymentDialog dialog;

    PaymentHandler(PaymentDialog paymentDialog) {
        dialog = paymentDialog;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            if (dialog.webView != null) {
                dialog.webView.stopLoading();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A second message after dismissal skips dismiss and onPayFinish but still runs the switch
        // below.
        if (dialog.isShowing()) {
            dialog.dismiss();
            ModuleManager.getInstance().onPayFinish(dialog.context);
        }
        // Codes other than 0 to 3 trigger no callback.
        switch (msg.what) {
            case 0:/*支付失败*/
                dialog.onPayFail("支付失败");
                break;
            case 1:/*支付成功*/
                dialog.onPaySuccess();
                break;
            case 2:/*支付取消*/
                dialog.onPayCancel("支付取消");
                break;
            case 3:/*支付跳转*/
                LogUtil.w("支付跳转");
                break;
        }
    }

}
