package com.telsaria.jtrw.bean;

/** The page's preferenceAction request: action "0" saves value under key, "1" reads it. */
public class PreferenceBean {
    /**
     * Only "0" and "1" are meaningful; value matters only when saving.
     */
    public String action;
    public String key;
    public String value;
    public String jsToken;

    public String getAction() {
        return action;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getJsToken() {
        return jsToken;
    }
}
