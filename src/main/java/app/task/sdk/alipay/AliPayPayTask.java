/*
 * Runs one payment. It announces the start, blocks on payV2, and reduces the answer to its
 * resultStatus. Only "9000" reports a finish; anything else reports an error carrying that status.
 */
package app.task.sdk.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.telsaria.jtrw.impl.PayResultCallback;

import java.util.Map;

/** Pays the page's order string through the payment SDK, off the main thread, and tells the callback. */
public class AliPayPayTask implements Runnable {
    public final Activity activity;
    public final PayResultCallback callback;
    public final String orderInfo;

    public AliPayPayTask(Activity activity, PayResultCallback callback, String orderInfo) {
        this.activity = activity;
        this.callback = callback;
        this.orderInfo = orderInfo;
    }

    @Override
    public void run() {
        callback.postPayStart();
        String status;
        try {
            Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
            // A null answer or a missing key gives "", which leads to postPayError("").
            status = AliPayTaskHolder.statusOf(result);
        } catch (Exception e) {
            // A thrown exception becomes the status, which is its message, or "null" when the
            // message is null.
            status = "" + e.getMessage();
        }
        if (AliPayTaskHolder.STATUS_SUCCESS.equals(status)) {
            callback.postPayFinish();
        } else {
            callback.postPayError(status);
        }
    }
}
