/*
 * Dialog button handler that only dismisses its dialog and sends no payment result.
 */
package com.aldavio.sdk.gamesdk.module.payment;

import android.content.DialogInterface;

class ExitCancelListener implements DialogInterface.OnClickListener {
    ExitCancelListener(PaymentDialog dialog) {
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        d.dismiss();
    }
}
