/*
 * Saves a bitmap through AppUtils.saveBitmap and reports either the saved path or a failure reason
 * to an optional listener, on whatever thread runs it.
 */
package app.device.info;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import app.util.AppUtils;

import com.telsaria.jtrw.impl.OnSaveImageListener;

public class SaveImageTask implements Runnable {
    public final Bitmap bitmap;
    public final Context context;
    public final OnSaveImageListener listener;

    public SaveImageTask(Context context, Bitmap bitmap, OnSaveImageListener listener) {
        this.context = context;
        this.bitmap = bitmap;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            String path = AppUtils.saveBitmap(this.context, this.bitmap);
            // A null or empty path is reported as the failure "path=null".
            if (!TextUtils.isEmpty(path)) {
                if (this.listener != null) {
                    this.listener.onSaveSuccess(path);
                }
            } else if (this.listener != null) {
                this.listener.onSaveFailure("path=null");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (this.listener != null) {
                // Any exception is reported as a failure with its message; concatenating with ""
                // turns a missing message into "null".
                this.listener.onSaveFailure("" + e.getMessage());
            }
        }
    }
}
