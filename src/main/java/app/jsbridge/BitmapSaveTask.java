/*
 * Bitmap-loaded callback that saves the image with AppUtils.saveBitmap only while the bridge's
 * activity is alive. Its ImageSaveResultListener then opens WeChat on success and passes the
 * result to the JavaScript callback named by callbackName.
 */
package app.jsbridge;

import android.content.Context;
import android.graphics.Bitmap;

import app.device.info.BitmapDecoder;

import app.util.AppUtils;

public class BitmapSaveTask implements BitmapDecoder.BitmapCallback {
    public final String callbackName;

    public final JsBridge owner;

    @Override
    public void onBitmapLoaded(Bitmap bitmap)
    {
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
        AppUtils.saveBitmap(applicationContext, bitmap, new ImageSaveResultListener(this));
    }

    public BitmapSaveTask(JsBridge owner, String callbackName) {
        this.owner = owner;
        this.callbackName = callbackName;
    }
}
