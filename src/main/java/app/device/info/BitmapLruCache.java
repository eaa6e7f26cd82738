package app.device.info;

import android.graphics.Bitmap;

public class BitmapLruCache extends r.e.f<String, Bitmap> {
    /**
     * maxSize is counted in bytes, because sizes come from getByteCount.
     */
    public BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    @Override
    public int d(String key, Bitmap value) {
        return value.getByteCount();
    }
}
