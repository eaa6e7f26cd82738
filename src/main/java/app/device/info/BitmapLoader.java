/*
 * Each loader is one job: run looks up the decoder's path in the static cache shared by all
 * loaders, then tries the file in the cache folder, then the network. run blocks on file and
 * network I/O, and a Handler on the main looper carries the result back to the callback.
 */
package app.device.info;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.util.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/**
 * Loads the decoder's url: from the memory cache, else from the cached file, else over HTTP
 * (the bytes are then kept in the cache folder). The decoded bitmap goes to the decoder's
 * callback on the main thread; for a url that fails to load or decode it gets null, so the save
 * that follows fails and says so.
 */
public class BitmapLoader implements Runnable {
    public static final ImageCache cache = new ImageCache();

    public final TaskScheduler scheduler;
    public final BitmapDecoder decoder;
    public final Context context;

    public BitmapLoader(TaskScheduler scheduler, BitmapDecoder decoder, Context context) {
        this.scheduler = scheduler;
        this.decoder = decoder;
        this.context = context;
    }

    @Override
    public void run() {
        final String url = decoder.path;
        Bitmap bitmap = cache.memoryCache.get(url);
        if (bitmap == null) {
            // The cache file name is the url's MD5 as 32 lowercase hex digits, so the same url
            // always maps to the same file.
            String fileName = md5(url);
            byte[] data = cache.loadFileBytes(context, fileName);
            // A zero-length array counts as a miss, so an empty cache file leads to a fresh
            // download.
            boolean fromFile = data.length > 0;
            if (!fromFile) {
                data = fetch(url);
            }
            // decode is skipped when fetch returned null, and the null bitmap then takes the
            // logging branch.
            bitmap = data == null ? null : decoder.decode(data);
            if (bitmap == null) {
                Log.w("BitmapLoader", "no image at " + url);
            } else {
                // Only downloaded bytes are written, and only after they decode, so bytes that
                // fail to decode never reach the cache folder.
                if (!fromFile) {
                    writeFile(new File(AppUtils.getCacheDir(context), fileName), data);
                }
                cache.putBitmap(url, bitmap);
            }
        }
        // Copied to a final local so the anonymous Runnable can capture it. The callback runs once
        // per run, whether the memory cache hit or not.
        final Bitmap result = bitmap;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                decoder.callback.onBitmapLoaded(result);
            }
        });
    }

    private static byte[] fetch(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // 15000 ms each, so connecting and each read may wait up to 15 seconds.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Any status other than 200, such as 404 or 206, gives null, as does any exception
            // below. The finally block still disconnects.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.w("BitmapLoader", "HTTP " + connection.getResponseCode() + ": " + url);
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // Copies the body in chunks of at most 8192 bytes until read returns -1; for example,
            // a 20000-byte body may arrive as 8192, 8192 and 3616.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (Exception e) {
            Log.w("BitmapLoader", "load failed: " + url, e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void writeFile(File file, byte[] data) {
        try {
            FileOutputStream out = new FileOutputStream(file);
            out.write(data);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String md5(String text) {
        try {
            StringBuilder name = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                // %02x on a byte prints its unsigned value as two digits, for example -1 as ff and
                // 10 as 0a.
                name.append(String.format("%02x", b));
            }
            return name.toString();
        } catch (Exception e) {
            // If the digest is unavailable, the name falls back to the url's hashCode in decimal,
            // which may be negative.
            return String.valueOf(text.hashCode());
        }
    }
}
