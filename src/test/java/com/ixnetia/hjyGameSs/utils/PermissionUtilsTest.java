/*
 * Exercises PermissionUtils under Robolectric shadows. It covers which requested permissions are
 * still denied, how grant results are judged, the tips dialog that opens the app's settings page,
 * and the device id that falls back to ANDROID_ID without phone permission.
 */
package com.ixnetia.hjyGameSs.utils;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.ixnetia.hjyGameSs.SdkTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

public class PermissionUtilsTest extends SdkTestBase {
    @Test
    public void deniedPermissionsLeadToSettings() {
        shadowOf(app()).grantPermissions(CAMERA);
        // Only CAMERA is granted, so the other two come back in the order they were asked.
        assertEquals(Arrays.asList(READ_PHONE_STATE, RECORD_AUDIO), PermissionUtils.getDeniedPermissions(game, READ_PHONE_STATE, CAMERA, RECORD_AUDIO));
        // 0 is PERMISSION_GRANTED and -1 PERMISSION_DENIED; one denial fails the whole array.
        assertTrue(PermissionUtils.verifyPermissions(new int[]{0, 0}));
        assertFalse(PermissionUtils.verifyPermissions(new int[]{0, -1}));
        PermissionUtils.showTipsDialog(game);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(game).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + game.getPackageName(), settings.getDataString());
        // The positive button starts exactly one activity.
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void deviceIdFallsBackToAndroidId() {
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // READ_PHONE_STATE is not granted yet, so the telephony id is skipped.
        assertEquals("a1b2c3", PermissionUtils.getDeviceId(app()));
        shadowOf(app()).grantPermissions(READ_PHONE_STATE);
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        assertEquals("860000000000001", PermissionUtils.getDeviceId(app()));
    }
}
