package com.telsaria.jtrw.impl;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

/** The chrome client's events, handed on by the task web view; false keeps the default handling. */
public interface ChromeClientCallback {
    /**
     * The order is message, then url, the reverse of onJsConfirm.
     */
    boolean onJsAlert(String message, String url);

    boolean onJsConfirm(String url, String message);

    void onProgressChanged(int progress);

    /**
     * Returning true means the callee must answer filePathCallback, even with null.
     */
    boolean showFileChooser(ValueCallback<Uri[]> filePathCallback, Intent fileChooserParams);

    void openFileChooser(ValueCallback<Uri> uploadMsg);
}
