package com.alipay.sdk.app;

import android.app.Activity;

import java.util.Map;

/**
 * Stand-in for the Alipay SDK's AuthTask: the service can't be had, so every authorisation answers
 * the SDK's "network error" status 6002 (an empty request 4000).
 */
public class AuthTask {
    private final Activity activity;

    public AuthTask(Activity activity) {
        this.activity = activity;
    }

    public synchronized Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        if (authInfo == null || authInfo.isEmpty()) {
            return PayTask.result("4000", "授权失败");
        }
        // isShowLoading is ignored here, unlike the SDK.
        return PayTask.result("6002", "网络连接出错");
    }
}
