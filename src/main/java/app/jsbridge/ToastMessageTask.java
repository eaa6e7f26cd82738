/*
 * Runnable that shows the given message as a toast, using the bridge activity's application
 * context.
 */
package app.jsbridge;

import app.util.AppUtils;

public class ToastMessageTask implements Runnable {
    public final JsBridge owner;
    public final String message;

    @Override
    public void run() {
        AppUtils.showToast(owner.activity.getApplicationContext(), message);
    }

    public ToastMessageTask(JsBridge owner, String message) {
        this.owner = owner;
        this.message = message;
    }
}
