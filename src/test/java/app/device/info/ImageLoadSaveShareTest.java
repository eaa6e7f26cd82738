/*
 * Robolectric tests for image loading, saving and sharing. ImageLoader fetches PNGs from a local
 * HttpServer, AppUtils writes bitmaps to files or the gallery, and share intents carry the saved
 * images. The server records each requested path in requests. A request for /slow.png blocks until
 * slowRelease, so a test can keep the loader busy while it queues more work. Saves report through
 * a listener that records the reporting thread's name with each saved path.
 */
package app.device.info;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.*;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;

import app.util.AppUtils;

import com.sun.net.httpserver.HttpServer;
import com.telsaria.jtrw.impl.OnSaveImageListener;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.util.*;
import java.util.concurrent.*;

import app.FileProviderRoots;

/**
 * Native graphics make encoding, decoding and getPixel work on real pixels, which the colour
 * checks rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoadSaveShareTest {
    /**
     * A Vector, because the server thread appends to it while the test thread reads it.
     */
    public final List<String> requests = new Vector<>();
    private final CountDownLatch slowArrived = new CountDownLatch(1), slowRelease = new CountDownLatch(1);
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> saved = new Vector<>(), failed = new Vector<>();
    private final OnSaveImageListener listener = new OnSaveImageListener() {
        @Override
        public void onSaveSuccess(String path) {
            // The thread name lets a test tell which thread reported the save.
            saved.add(Thread.currentThread().getName() + "|" + path);
        }

        @Override
        public void onSaveFailure(String message) {
            failed.add(message);
        }
    };
    public HttpServer server;

    /** Serves a 6x4 red PNG; /missing* answers 404, /text* a page that is no image. */
    @Before
    public void startServer() throws Exception {
        FileProviderRoots.reset();
        byte[] png = png(6, 4, Color.RED);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(path);
            // Signals that the slow request has arrived, then holds it for up to 10 seconds until
            // it is released.
            if (path.equals("/slow.png")) {
                slowArrived.countDown();
                try {
                    slowRelease.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
            }
            // Paths starting with /text get a 200 with a body that is no image; paths starting
            // with /missing get a 404 that still carries the PNG.
            byte[] body = path.startsWith("/text") ? "not an image".getBytes() : png;
            exchange.sendResponseHeaders(path.startsWith("/missing") ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        // Releases any request still held on /slow.png before the server stops.
        slowRelease.countDown();
        server.stop(0);
    }

    @Test
    public void newestRequestRunsFirstAndRepeatsComeFromTheCache() throws Exception {
        ImageLoader loader = new ImageLoader();
        List<String> loaded = new ArrayList<>();
        loader.enqueue(context, url("/slow.png"), b -> loaded.add("slow"));
        // Waiting until the slow request arrives makes sure the loader is busy with it before a, b
        // and c are queued.
        assertTrue(slowArrived.await(5, TimeUnit.SECONDS));
        for (String name : "abc".split("")) loader.enqueue(context, url("/" + name + ".png"), b -> loaded.add(name));
        slowRelease.countDown();
        waitFor(() -> loaded.size() == 4);
        // After slow, the queued requests ran newest first (c, b, a), and the callbacks ran in the
        // same order.
        assertEquals(Arrays.asList("/slow.png", "/c.png", "/b.png", "/a.png"), requests);
        assertEquals("[slow, c, b, a]", loaded.toString());

        // From memory, then (memory emptied) from the cache folder.
        for (int i = 0; i < 2; i++) {
            Bitmap[] again = new Bitmap[1];
            loader.enqueue(context, url("/a.png"), b -> again[0] = b);
            waitFor(() -> again[0] != null);
            assertEquals(Color.RED, again[0].getPixel(5, 3));
            // Clearing the memory cache makes the second pass read from the cache folder; neither
            // pass reaches the server, so requests stays at 4.
            BitmapLoader.cache.memoryCache.evictAll();
        }
        assertEquals(4, requests.size());
    }

    @Test
    public void failedUrlReachesNoSave() throws Exception {
        ImageLoader loader = new ImageLoader();
        BitmapDecoder.BitmapCallback save = b -> AppUtils.saveBitmap(context, b, listener);
        loader.enqueue(context, url("/missing.png"), save);
        waitFor(() -> requests.size() == 1);
        loader.enqueue(context, url("/text.png"), save);
        waitFor(() -> requests.size() == 2);
        boolean[] done = new boolean[1];
        // Queued last, the ok load's callback marks the point at which the saves are checked.
        loader.enqueue(context, url("/ok.png"), b -> done[0] = true);
        waitFor(() -> done[0]);
        // Both failing loads still reach saveBitmap, which reports a failure each time instead of
        // writing.
        assertTrue(saved.isEmpty());
        assertEquals(2, failed.size());
        // File.list returns null for a folder that does not exist, so nothing was ever saved.
        assertNull(picturesDir().list());
    }

    @Test
    public void saveBitmapToGalleryWritesARealImageOnAWorker() throws Exception {
        // An opaque RGB_565 bitmap is saved as a JPEG, 7 pixels wide, in Pictures/comic.
        Bitmap opaque = Bitmap.createBitmap(7, 5, Bitmap.Config.RGB_565);
        opaque.eraseColor(Color.BLUE);
        AppUtils.saveBitmapToGallery(context, opaque, listener);
        waitFor(() -> saved.size() == 1);
        String[] where = saved.get(0).split("\\|");
        // The success callback runs on a thread other than the test's.
        assertNotEquals(Thread.currentThread().getName(), where[0]);
        File file = new File(where[1]);
        assertEquals(picturesDir(), file.getParentFile());
        BitmapFactory.Options options = new BitmapFactory.Options();
        assertEquals(7, BitmapFactory.decodeFile(file.getPath(), options).getWidth());
        assertEquals("image/jpeg", options.outMimeType);

        // Transparent images (Base64 with a data-url prefix) stay PNG; invalid Base64 fails.
        String base64 = "data:image/png;base64," + Base64.encodeToString(png(6, 4, Color.TRANSPARENT), 0);
        assertTrue(AppUtils.saveBitmap(context, AppUtils.decodeBase64Bitmap(base64)).endsWith(".png"));
        AppUtils.saveBitmap(context, AppUtils.decodeBase64Bitmap("%%not base64%%"), listener);
        // The two-argument saveBitmap above returns its path without calling the listener, so only
        // the invalid Base64 adds to the counts: one save and one failure.
        assertEquals(Arrays.asList(1, 1), Arrays.asList(saved.size(), failed.size()));
    }

    @Test
    public void shareIntentsCarryTheSavedImage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap image = Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.GREEN);
        // The bitmap is saved first, and the saved file is then shared through the system share
        // sheet.
        AppUtils.shareImage(activity, new File(AppUtils.saveBitmap(activity, image)));
        assertSystemShare(activity, Color.GREEN);
        // shareBitmapToWx and shareBitmapToCircle take the bitmap itself; the circle share puts
        // the title in the Kdescription extra.
        AppUtils.shareBitmapToWx(activity, image);
        assertWeChatShare(activity, "ShareImgUI", Color.GREEN);
        AppUtils.shareBitmapToCircle(activity, image, "title");
        assertEquals("title", assertWeChatShare(activity, "ShareToTimeLineUI", Color.GREEN).getStringExtra("Kdescription"));
    }

    /** The next started intent: the share sheet, or the WeChat screen, with an image of that colour. */
    public static void assertSystemShare(Activity activity, int color) throws Exception {
        assertColor(activity, assertWeChatShare(activity, null, color).getParcelableExtra(Intent.EXTRA_INTENT), color);
    }

    public static Intent assertWeChatShare(Activity activity, String screen, int color) throws Exception {
        // Waits until some activity start has been recorded, idling the main looper between
        // checks.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // With no screen name the intent is returned unchecked, and assertSystemShare checks the
        // image inside the chooser's EXTRA_INTENT instead.
        if (screen == null) return intent;
        assertEquals("com.tencent.mm/.ui.tools." + screen, intent.getComponent().flattenToShortString());
        assertColor(activity, intent, color);
        return intent;
    }

    private static void assertColor(Activity activity, Intent send, int color) throws Exception {
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image has to come through the app's image provider, and pixel (1, 1) is read back
        // through the content resolver to check its colour.
        assertEquals(AppUtils.IMAGE_PROVIDER_AUTHORITY, uri.getAuthority());
        assertEquals(color, BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(uri)).getPixel(1, 1));
    }

    public String url(String path) {
        // The server was bound to port 0, so the port the system picked is read back here.
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public static File picturesDir() {
        // Gallery saves are looked for in Pictures/comic on external storage.
        return new File(Environment.getExternalStorageDirectory(), "Pictures/comic");
    }

    public static byte[] png(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Encoded as PNG so the image can be served, decoded and embedded as Base64.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Polls for up to 10 seconds, idling the main looper each round so posted callbacks run.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
