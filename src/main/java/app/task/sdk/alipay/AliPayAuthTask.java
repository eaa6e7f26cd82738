/*
 * Runs the payment SDK's authorisation on the page's auth string on whichever thread executes this
 * task. The SDK call blocks, so it runs off the main thread.
 */
package app.task.sdk.alipay;

import android.app.Activity;

import com.alipay.sdk.app.AuthTask;

import app.webview.contract.ActionCallback;

/** Runs the page's authorisation string through the payment SDK, off the main thread. */
public class AliPayAuthTask implements Runnable {
    public final Activity activity;
    public final String authInfo;
    public final ActionCallback callback;

    public AliPayAuthTask(Activity activity, String authInfo, ActionCallback callback) {
        this.activity = activity;
        this.authInfo = authInfo;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            new AuthTask(activity).authV2(authInfo, true);
        } catch (Exception e) {
            // Failures are only logged.
            e.printStackTrace();
        }
    }
}
