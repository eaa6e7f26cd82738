package com.telsaria.jtrw.bean;

/** A payment's outcome as the page reads it: payStatus "1" paid, "0" not paid. */
public class AliPayInfoH5 {
    public String msg;
    public String payStatus;
    public String errorCode;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Pass "1" for paid or "0" for not paid.
     */
    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }
}
