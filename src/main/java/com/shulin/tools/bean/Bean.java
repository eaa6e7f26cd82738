package com.shulin.tools.bean;

/** A comic server answer: {"code": ..., "msg": ..., "data": ...}; code 200 is success. */
public final class Bean<T> {
    private int code;
    private String msg;
    private T data;

    /**
     * Compare this with 200 before reading data.
     */
    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
