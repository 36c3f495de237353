/*
 * Receives the logged-in name together with the raw login data.
 */
package com.aldavio.sdk.msdk.api.callback;

public interface MLoginListener {
    void data(String name, String data);
}
