/*
 * Robolectric tests for DownloadJob and DownloadRequestQueue against a local RangeFileServer: a
 * full download, a stop and resume from the partial file, and failures. job() gets a job from
 * AppUtils.getDownloadTask and attaches a JsBridge.ProgressCallback to it. The callback records
 * errors and finished downloads in events and keeps the last progress as "current/total". waitFor
 * is static and is reused by DownloadBridgeTest.
 */
package app.device.info;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import androidx.core.content.FileProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import app.jsbridge.JsBridge;
import app.util.AppUtils;

import app.FileProviderRoots;

@RunWith(RobolectricTestRunner.class)
public class DownloadEngineTest {
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final Context context = RuntimeEnvironment.getApplication();
    private RangeFileServer server;
    private byte[] data;
    /**
     * Written by the progress callback and polled by the waitFor loops.
     */
    private volatile String progress;

    @Before
    public void startServer() throws Exception {
        FileProviderRoots.reset();
        server = new RangeFileServer();
        data = server.data;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private String url(String path) {
        return server.url(path);
    }

    private DownloadJob job(String path) {
        DownloadJob job = AppUtils.getDownloadTask(context, url(path), 0);
        // The bridge sits on an activity that was never set up and has no web view; each override
        // records into this test's fields instead.
        job.listener = new JsBridge.ProgressCallback(new JsBridge(Robolectric.buildActivity(Activity.class).get(), null)) {
            @Override
            public void onError(String error) {
                events.add("error " + error);
            }

            @Override
            public void onFinished(String name, File file) {
                events.add("finished " + name + " " + file);
            }

            @Override
            public void onProgress(long current, long total) {
                progress = current + "/" + total;
            }
        };
        return job;
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls for up to 15 seconds, idling the main looper each round so that callbacks posted
        // to it run.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void downloadRunsToTheEndAndCanBeInstalledAndDeleted() throws Exception {
        DownloadJob job = job("/app.apk");
        // getDownloadTask registers the job in DownloadJob.instances under its url.
        assertSame(job, DownloadJob.instances.get(url("/app.apk")));
        assertEquals(new File(context.getFilesDir(), "mzq_app_tmp"), job.file.getParentFile());
        job.start();
        waitFor(() -> !events.isEmpty());
        assertEquals("finished " + url("/app.apk") + " " + job.file, events.get(0));
        assertArrayEquals(data, Files.readAllBytes(job.file.toPath()));
        assertEquals(data.length + "/" + data.length, progress);
        // A finished job leaves instances and reports COMPLETED.
        assertFalse(DownloadJob.instances.containsKey(url("/app.apk")));
        assertEquals("COMPLETED", job.getStatus());

        // The authority is the package name plus ".mzqTask.fileProvider", and the mzq_app_tmp
        // folder under filesDir appears under the same name in the URI.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".mzqTask.fileProvider", job.file);
        assertEquals("content://com.tordato.comic.mzqTask.fileProvider/mzq_app_tmp/" + job.fileName, uri.toString());

        AppUtils.deleteFiles(context, "mzq_app_tmp");
        assertFalse(job.file.getParentFile().exists());
        // Once its folder is deleted, the job's status falls back to UNKNOWN.
        assertEquals("UNKNOWN", job.getStatus());
    }

    @Test
    public void stopThenStartGoesOnFromTheBytesOnDisk() throws Exception {
        // The gate holds the server's response so the download cannot finish before stop().
        server.gate = new CountDownLatch(1);
        DownloadJob job = job("/resume.apk");
        job.start();
        waitFor(() -> progress != null);
        assertEquals("RUNNING", job.getStatus());
        job.stop();
        assertEquals("IDLE", job.getStatus());
        server.gate.countDown();
        // stop() marks the job IDLE at once; the test waits until the queue no longer lists the
        // task before it reads the partial file.
        waitFor(() -> !DownloadRequestQueue.getInstance().running.contains(job.taskId));
        // Unfinished bytes sit in a ".temp" file next to the target, and stopping sends no event.
        long partial = new File(job.file + ".temp").length();
        assertTrue(partial > 0 && partial < data.length);
        assertTrue(events.isEmpty());

        job.start();
        waitFor(() -> !events.isEmpty());
        assertEquals("finished " + url("/resume.apk") + " " + job.file, events.get(0));
        // The resumed request asks for the bytes from where the temp file ends; for example,
        // 150000 bytes on disk give "bytes=150000-".
        assertEquals("bytes=" + partial + "-", server.ranges.get(1));
        assertArrayEquals(data, Files.readAllBytes(job.file.toPath()));
    }

    @Test
    public void notFoundAndDroppedConnectionReachOnErrorAndLeaveInstances() throws Exception {
        DownloadJob missing = job("/missing");
        missing.start();
        waitFor(() -> !events.isEmpty());
        assertEquals("error 404 Not Found", events.get(0));
        assertFalse(DownloadJob.instances.containsKey(url("/missing")));
        // A 404 ends the job with status UNKNOWN and reports the server's status line as the
        // error.
        assertEquals("UNKNOWN", missing.getStatus());

        events.clear();
        server.drops = 1;
        DownloadJob dropped = job("/dropped.apk");
        dropped.start();
        waitFor(() -> !events.isEmpty());
        // With drops = 1, the server closes the connection after 150000 of the 300000 bytes, and
        // the error says how far the download got.
        assertEquals("error connection closed after 150000 of 300000 bytes", events.get(0));
        assertFalse(DownloadJob.instances.containsKey(url("/dropped.apk")));

        // Starting the same job again after the error completes it and writes the whole file.
        dropped.start();
        waitFor(() -> events.size() == 2);
        assertEquals("finished " + url("/dropped.apk") + " " + dropped.file, events.get(1));
        assertArrayEquals(data, Files.readAllBytes(dropped.file.toPath()));
    }
}
