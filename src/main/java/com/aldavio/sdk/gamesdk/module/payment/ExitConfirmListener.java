/*
 * Exit-prompt button handler: it dismisses the prompt first, then has the PaymentDialog given at
 * construction send result message 2.
 */
package com.aldavio.sdk.gamesdk.module.payment;

import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener {
    private final PaymentDialog dialog;

    ExitConfirmListener(PaymentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        d.dismiss();
        dialog.sendResultMessage(2);
    }
}
