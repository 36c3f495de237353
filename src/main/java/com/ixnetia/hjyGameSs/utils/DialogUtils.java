/*
 * Builds and shows a permission notice on the given activity. The negative button only closes it,
 * and the positive one passes the same activity to PermissionUtils.startAppSettings, which is why
 * the parameter is final for the inner listener.
 */
package com.ixnetia.hjyGameSs.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class DialogUtils {
    /**
     * Explains that a permission is missing and offers the app's settings page.
     */
    public static void showPermissionTipsDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("权限提示")
                .setMessage("缺少游戏运行所需的权限，请在“设置-应用-权限”中打开。")
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionUtils.startAppSettings(activity);
                    }
                })
                .show();
    }
}
