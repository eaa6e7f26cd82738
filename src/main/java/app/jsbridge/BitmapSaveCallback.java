/*
 * Receives a decoded bitmap and saves it with AppUtils.saveBitmap while the bridge's activity is
 * still open. The save result goes to an ImageSaveCallback, which shows a toast and reports to the
 * JavaScript function named by callbackName.
 */
package app.jsbridge;

import android.content.Context;
import android.graphics.Bitmap;

import app.device.info.BitmapDecoder;

import app.util.AppUtils;

public class BitmapSaveCallback implements BitmapDecoder.BitmapCallback {
    public final String callbackName;
    public final JsBridge owner;

    @Override
    public void onBitmapLoaded(Bitmap bitmap)
    {
        // A null or finishing activity means the page is gone, so the bitmap is dropped without
        // saving or calling JavaScript.
        if (owner.activity == null)
        {
            return;
        }
        if (owner.activity.isFinishing())
        {
            return;
        }
        Context applicationContext = owner.activity.getApplicationContext();
        String description = "saveImageForUrl-" + bitmap;
        ImageSaveCallback imageSaveCallback = new ImageSaveCallback(this, applicationContext);
        AppUtils.saveBitmap(applicationContext, bitmap, imageSaveCallback);
    }

    public BitmapSaveCallback(JsBridge owner, String callbackName) {
        this.owner = owner;
        this.callbackName = callbackName;
    }
}
