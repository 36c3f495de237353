/*
 * Callbacks through which a web client reports page loading and progress.
 */
package com.aldavio.sdk.gamesdk.module.common.web;

public interface WebEventListener {
    void onPageStarted();

    void onPageFinished();

    void onProgressChanged(int progress);
}
