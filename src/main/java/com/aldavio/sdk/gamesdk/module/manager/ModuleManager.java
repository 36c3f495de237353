/*
 * Eagerly built singleton with one flag, set by onPayStart and cleared by onPayFinish. Starts are
 * not counted, so one finish clears it.
 */
package com.aldavio.sdk.gamesdk.module.manager;

import android.content.Context;

public class ModuleManager {
    private static final ModuleManager instance = new ModuleManager();
    private boolean paying; // 支付界面是否打开

    private ModuleManager() {
    }

    public static ModuleManager getInstance() {
        return instance;
    }

    public void onPayStart() {
        paying = true;
    }

    public void onPayFinish(Context context) {
        paying = false;
    }
}
