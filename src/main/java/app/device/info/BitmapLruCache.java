/*
 * Bitmap memory cache whose capacity is counted in bytes, because each entry is weighed by its
 * bitmap's byte count.
 */
package app.device.info;

import androidx.collection.LruCache;

import android.graphics.Bitmap;

public class BitmapLruCache extends LruCache<String, Bitmap> {
    public BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount();
    }
}
