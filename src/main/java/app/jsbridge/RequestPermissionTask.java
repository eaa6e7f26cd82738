/*
 * Runnable that requests one permission through the PrivacyGuard singleton. It hands the outcome
 * to a PermissionResultListener, which reports it to the JavaScript function named by
 * callbackName.
 */
package app.jsbridge;

import android.app.Activity;

import app.device.info.PrivacyGuard;

public class RequestPermissionTask implements Runnable {
    public final JsBridge owner;
    public final String callbackName;
    public final String permission;

    @Override
    public void run() {
        // A finishing activity gets no request, so JavaScript is never called back.
        if (owner.activity.isFinishing()) {
            return;
        }
        PrivacyGuard manager = PrivacyGuard.getInstance();
        Activity activity = owner.activity;
        PermissionResultListener listener = new PermissionResultListener(this);
        manager.requestPermissions(activity, manager.createHandler(permission), listener);
    }

    /**
     * The argument order is permission, then callbackName.
     */
    public RequestPermissionTask(JsBridge owner, String permission, String callbackName) {
        this.owner = owner;
        this.permission = permission;
        this.callbackName = callbackName;
    }
}
