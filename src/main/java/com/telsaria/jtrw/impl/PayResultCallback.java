package com.telsaria.jtrw.impl;

/** Outcome of one payment, told by AliPayPayTask. */
public interface PayResultCallback {
    void postPayStart();

    void postPayFinish();

    /**
     * errorCode is a string, like AliPayInfoH5's errorCode field.
     */
    void postPayError(String errorCode);
}
