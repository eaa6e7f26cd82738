package com.telsaria.jtrw.impl;

/** The web client's events, handed on by the task web view. */
public interface ClientCallback {
    void onPageFinished(String url);

    void onPageStarted(String url);

    /**
     * The request-based error path calls this one; the other overload, with description first,
     * serves the older path.
     */
    void onReceivedError(int errorCode, String description, String failingUrl);

    void onReceivedHttpError(String url, String description, int statusCode);

    boolean shouldOverrideUrlLoading(String url);

    void onReceivedError(String description, int errorCode, String failingUrl);
}
