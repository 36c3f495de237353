/*
 * Answer to one SDK call: a Bundle on success, or a code and message.
 */
package com.aldavio.sdk.msdk.api.callback;

import android.os.Bundle;

public interface SIMResultListener {
    void onSuccess(Bundle bundle);

    void onFail(int code, String msg);
}
