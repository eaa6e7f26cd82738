/*
 * Holds an in-memory bitmap cache sized to one eighth of the heap limit, and reads whole files
 * from the cache directory into byte arrays. Both public methods are synchronized on the instance,
 * so file reads and cache inserts from different threads run one at a time.
 */
package app.device.info;

import androidx.collection.LruCache;

import android.content.Context;
import android.graphics.Bitmap;

import app.util.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ImageCache {

    public LruCache<String, Bitmap> memoryCache;

    public ImageCache() {
        //强引用
        final int maxMemory = (int) Runtime.getRuntime().maxMemory() / 8;
        memoryCache = new BitmapLruCache(maxMemory);
    }

    public synchronized byte[] loadFileBytes(Context context, String fileName) {
        byte[] data = {};
        // The file is read only when AppUtils.checkFile accepts the name. Otherwise the initial
        // empty array is returned.
        if (AppUtils.checkFile(context, fileName)) {
            File file = new File(AppUtils.getCacheDir(context), fileName);
            // A missing file is created empty, so the read below yields zero bytes instead of a
            // FileNotFoundException.
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                FileInputStream inputStream = new FileInputStream(file);
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[512];
                int n;
                // Copies in 512-byte chunks until read returns -1. data is assigned only after the
                // whole copy, so any failure leaves it empty.
                while ((n = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, n);
                }
                data = outputStream.toByteArray();
                outputStream.close();
                inputStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    public synchronized void putBitmap(String key, Bitmap bm) {
        // Existing entries are kept: a second put for the same key is ignored rather than
        // replacing the bitmap.
        if (memoryCache.get(key) == null) {
            memoryCache.put(key, bm);
        }
    }

}
