/*
 * Progress dialog preset with a fixed loading message until setMessage replaces it.
 */
package com.aldavio.sdk.msdk.utils;

import android.app.ProgressDialog;
import android.content.Context;

@SuppressWarnings("deprecation")
public class LoadingDialog extends ProgressDialog {
    public LoadingDialog(Context context) {
        super(context);
        setMessage("加载中...");
    }
}
