/*
 * Drives PaymentDialog under Robolectric and records each SIMResultListener callback as a string
 * in events, so assertions compare plain text. Each test opens a dialog with show() and triggers a
 * result through the page's JS bridge, the back key or sendResultMessage. It then runs the main
 * looper with idle() and checks the recorded callback and that the dialog has closed.
 */
package com.aldavio.sdk.gamesdk.module.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;

import com.aldavio.sdk.msdk.api.callback.SIMResultListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PaymentDialogTest {
    /**
     * JUnit builds a new test instance for every test method, so the activity and the events list
     * are fresh and empty in each test.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();

    private PaymentDialog show() {
        PaymentDialog dialog = new PaymentDialog(activity, "https://pay.game.example/order", new SIMResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                events.add("onSuccess");
            }

            @Override
            public void onFail(int code, String msg) {
                events.add(code + " " + msg);
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Runs every message queued on the main looper, so work the dialog posts there has happened
     * before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pageResultsReachGameAndClose() {
        String[] expected = {"onSuccess", "203 支付失败", "205 支付取消"};
        // One dialog per outcome. events keeps growing across the loop, so events.get(i) is the
        // callback from the i-th dialog: success first, then 203 failure, then 205 cancel.
        for (int i = 0; i < 3; i++) {
            PaymentDialog dialog = show();
            // PaymentJsBridge is an inner class, so the qualified new binds the bridge to this
            // particular dialog.
            PaymentDialog.PaymentJsBridge bridge = dialog.new PaymentJsBridge(activity);
            if (i == 0) bridge.paySuccess();
            else if (i == 1) bridge.payFail();
            else bridge.payClose();
            idle();
            assertEquals(expected[i], events.get(i));
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void backAsksAndConfirmingCancels() {
        PaymentDialog dialog = show();
        // A true return means the back key was consumed: the dialog stays open and asks for
        // confirmation instead of closing.
        assertTrue(dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定要退出支付吗？", shadowOf(ask).getMessage().toString());
        assertTrue(dialog.isShowing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("[205 支付取消]", events.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void jumpAndUnknownCodesCloseSilently() {
        // Codes 3 and 9 must both close the dialog without calling the listener, so events has to
        // stay empty after both passes.
        for (int code : new int[]{3, 9}) {
            PaymentDialog dialog = show();
            dialog.sendResultMessage(code);
            idle();
            assertFalse(dialog.isShowing());
        }
        assertTrue(events.isEmpty());
    }
}
