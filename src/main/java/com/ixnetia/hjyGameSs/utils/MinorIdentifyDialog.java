/*
 * Prepares a fixed play-time notice once in the constructor. Back presses and outside touches
 * can't dismiss it, only its button can, and each show call builds a new dialog from the same
 * builder.
 */
package com.ixnetia.hjyGameSs.utils;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 未成年防沉迷提示
 */
public class MinorIdentifyDialog {
    private final AlertDialog.Builder builder;

    public MinorIdentifyDialog(Context context) {
        builder = new AlertDialog.Builder(context)
                .setTitle("防沉迷提示")
                .setMessage("您已认证为未成年人。根据国家防沉迷规定，未成年人仅可在周五、周六、周日和法定节假日每日20时至21时进行游戏，其他时间无法登录游戏。")
                .setCancelable(false)
                .setPositiveButton("确定", null);
    }

    public void show() {
        builder.show();
    }
}
