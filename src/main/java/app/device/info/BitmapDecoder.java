/*
 * Decodes image bytes into a Bitmap in two passes. The first pass reads only the header to learn
 * the MIME type, and the second decodes the pixels with a smaller pixel config picked from that
 * type. decode does not use the stored path or callback.
 */
package app.device.info;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapDecoder implements ImageSource {
    public BitmapCallback callback;
    public String path;

    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    public BitmapDecoder(String path, BitmapCallback callback) {
        this.callback = callback;
        this.path = path;
    }

    public Bitmap decode(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        // JPEG uses RGB_565 and PNG uses ARGB_4444, each 2 bytes per pixel instead of 4. PNG keeps
        // an alpha channel, and any other type keeps the default config.
        if (options.outMimeType != null && options.outMimeType.equals("image/jpeg")) {
            options.inPreferredConfig = Bitmap.Config.RGB_565;
        } else if (options.outMimeType != null && options.outMimeType.equals("image/png")) {
            options.inPreferredConfig = Bitmap.Config.ARGB_4444;
        }
        // Must be reset, or the second decode would again return only bounds and no Bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
