/*
 * Callbacks that TimoMenu forwards from its dialog's show and dismiss events.
 */
package com.ixnetia.hjyGameSs.menuview;

public interface TimoMenuListener {
    void onShow();

    void onDismiss();
}
