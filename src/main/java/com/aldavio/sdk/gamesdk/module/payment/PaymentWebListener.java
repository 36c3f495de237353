/*
 * Maps page events onto the PaymentDialog's loading display. A start shows it, a finish hides it,
 * and progress becomes its text, so 45 shows "45%".
 */
package com.aldavio.sdk.gamesdk.module.payment;

import com.aldavio.sdk.gamesdk.module.common.web.WebEventListener;

class PaymentWebListener implements WebEventListener {
    private final PaymentDialog dialog;

    PaymentWebListener(PaymentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPageStarted() {
        dialog.showLoading();
    }

    @Override
    public void onPageFinished() {
        dialog.hideLoading();
    }

    @Override
    public void onProgressChanged(int progress) {
        dialog.showLoadingMessage(progress + "%");
    }
}
