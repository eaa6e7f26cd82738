package com.telsaria.jtrw.impl;

/** The task page's web view as the bridge and the page's listeners drive it. */
public interface IWebView {
    boolean canGoBack();

    void goBack();

    void reload();

    void evaluateJavascript(String js);

    void clearWebCache();

    /**
     * The task view blocks network images from here until onPageFinished.
     */
    void onPageStarted(String url);

    void onPageFinished(String url);
}
