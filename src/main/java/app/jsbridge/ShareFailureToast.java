/*
 * Runnable that shows the same share-failure toast as ShareFailureTask, but with a context passed
 * in directly instead of a host.
 */
package app.jsbridge;

import android.content.Context;

import app.util.AppUtils;

public final class ShareFailureToast implements Runnable {
    public final Context context;

    @Override
    public final void run() {
        AppUtils.showToast(this.context, "分享失败,图片加载失败");
    }

    public ShareFailureToast(Context context) {
        this.context = context;
    }
}
