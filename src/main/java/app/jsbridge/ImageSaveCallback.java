/*
 * Receives the result of an image save started by BitmapSaveCallback and reports it twice: once as
 * a toast posted to the UI thread, and once as a call to the stored JavaScript callback.
 */
package app.jsbridge;

import android.content.Context;

import com.telsaria.jtrw.impl.OnSaveImageListener;

public class ImageSaveCallback implements OnSaveImageListener {
    public final Context context;
    public final BitmapSaveCallback bitmapSaveCallback;

    @Override
    public void onSaveFailure(String message)
    {
        bitmapSaveCallback.owner.activity.runOnUiThread(new SaveErrorToastTask(this, message));
        // The failure message goes to JavaScript, and appending an empty string turns a null
        // message into the text "null".
        bitmapSaveCallback.owner.callJsFunctionWithArg(bitmapSaveCallback.callbackName, message + "");
    }
    
    @Override
    public void onSaveSuccess(String uri)
    {
        // Success is reported only while the activity is open, and JavaScript then receives "1".
        if (bitmapSaveCallback.owner.activity == null || bitmapSaveCallback.owner.activity.isFinishing())
        {
            return;
        }
        bitmapSaveCallback.owner.activity.runOnUiThread(new ImageSavedToastTask(this));
        bitmapSaveCallback.owner.callJsFunctionWithArg(bitmapSaveCallback.callbackName, "1");
    }
    
    public ImageSaveCallback(BitmapSaveCallback bitmapSaveCallback, Context context)
    {
        this.bitmapSaveCallback = bitmapSaveCallback;
        this.context = context;
    }
}
