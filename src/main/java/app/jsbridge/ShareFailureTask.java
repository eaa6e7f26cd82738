/*
 * Runnable that shows the fixed share-failed toast on the activity of the host's bridge.
 */
package app.jsbridge;

import app.util.AppUtils;

public final class ShareFailureTask implements Runnable {
    public final SaveImageHost listener;

    @Override
    public final void run() {
        AppUtils.showToast(this.listener.bridge.activity, "分享失败,图片加载失败");
    }

    public ShareFailureTask(SaveImageHost host) {
        this.listener = host;
    }
}
