package app.device.info;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import app.util.AppUtils;

import com.telsaria.jtrw.impl.OnSaveImageListener;

/**
 * Saves a bitmap and reports the result to the listener, which may be null.
 */
public class SaveImageTask implements Runnable {
    public final Bitmap bitmap;
    public final Context context;
    public final OnSaveImageListener listener;

    public SaveImageTask(Context context2, Bitmap bitmap2, OnSaveImageListener onSaveImageListener) {
        this.context = context2;
        this.bitmap = bitmap2;
        this.listener = onSaveImageListener;
    }

    @Override
    public void run() {
        try {
            String n = AppUtils.saveBitmap(this.context, this.bitmap);
            // An empty or null path is reported as a failure, not as success.
            if (!TextUtils.isEmpty(n)) {
                if (this.listener != null) {
                    this.listener.onSaveSuccess(n);
                }
            } else if (this.listener != null) {
                this.listener.onSaveFailure("path=null");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (this.listener != null) {
                // The concatenation keeps a null message from becoming an NPE.
                this.listener.onSaveFailure("" + e.getMessage());
            }
        }
    }
}
