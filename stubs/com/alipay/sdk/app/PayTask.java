package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk:alipaysdk-android): the payment service
 * can't be had (billing), so every order answers unpaid with the SDK's "network error" status
 * 6002, and an empty order 4000. Only a test's own call to answerPaid(true) makes it answer paid
 * (9000).
 */
public class PayTask {
    private static volatile boolean paid;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** For tests only: whether orders from now on answer paid. */
    public static void answerPaid(boolean answerPaid) {
        paid = answerPaid;
    }

    public synchronized Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        if (orderInfo == null || orderInfo.isEmpty()) {
            return result("4000", "订单支付失败");
        }
        // Even 9000 carries an empty result, unlike the SDK's signed response.
        return paid ? result("9000", "") : result("6002", "网络连接出错");
    }

    static Map<String, String> result(String status, String memo) {
        Map<String, String> map = new HashMap<>();
        map.put("resultStatus", status);
        map.put("memo", memo);
        map.put("result", "");
        return map;
    }
}
