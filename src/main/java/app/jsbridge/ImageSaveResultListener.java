/*
 * Handles the image-save result started by BitmapSaveTask. A failure passes its message unchanged
 * to the JavaScript callback. A success on a live activity launches WeChat on the UI thread and
 * then sends "1" to that callback.
 */
package app.jsbridge;

import com.telsaria.jtrw.impl.OnSaveImageListener;

public class ImageSaveResultListener implements OnSaveImageListener {
    public final BitmapSaveTask bitmapSaveTask;

    public ImageSaveResultListener(BitmapSaveTask bitmapSaveTask) {
        this.bitmapSaveTask = bitmapSaveTask;
    }

    @Override
    public void onSaveFailure(String message) {
        bitmapSaveTask.owner.callJsFunctionWithArg(bitmapSaveTask.callbackName, message);
    }

    @Override
    public void onSaveSuccess(String uri) {
        if (bitmapSaveTask.owner.activity == null || bitmapSaveTask.owner.activity.isFinishing()) {
            return;
        }
        if (bitmapSaveTask.owner.activity != null) {
            bitmapSaveTask.owner.activity.runOnUiThread(new LaunchWeChatTask(bitmapSaveTask.owner));
        }
        bitmapSaveTask.owner.callJsFunctionWithArg(bitmapSaveTask.callbackName, "1");
    }
}
