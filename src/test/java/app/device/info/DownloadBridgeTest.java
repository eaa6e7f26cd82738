/*
 * Robolectric tests for the download methods that JsBridge offers a page: downloadApk,
 * getDownloadStatus, downloadStop, installApk and the delete methods, run against a local
 * RangeFileServer. The bridge reports progress by evaluating JavaScript on its web view. A proxy
 * web view therefore records each script, and awaitStatus waits on those records. job() reaches
 * the DownloadJob behind the bridge's downloader, and through it the downloaded file.
 */
package app.device.info;

import static app.device.info.DownloadEngineTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.telsaria.jtrw.impl.IWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import app.jsbridge.JsBridge;

import app.FileProviderRoots;

@RunWith(RobolectricTestRunner.class)
public class DownloadBridgeTest {
    private final List<String> js = new CopyOnWriteArrayList<>();
    private RangeFileServer server;
    private Activity activity;
    private JsBridge bridge;

    @Before
    public void setUp() throws Exception {
        // Done before any file URI is built, so the provider resolves this test's folders.
        FileProviderRoots.reset();
        server = new RangeFileServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        IWebView webView = (IWebView) Proxy.newProxyInstance(IWebView.class.getClassLoader(),
                new Class<?>[]{IWebView.class}, (proxy, method, args) -> {
                    // Backslashes are stripped so that the escaped JSON in each script can be
                    // matched with plain quotes.
                    if (method.getName().equals("evaluateJavascript")) js.add(((String) args[0]).replace("\\", ""));
                    // Methods returning boolean answer false; every other method answers null.
                    return method.getReturnType() == boolean.class ? false : null;
                });
        bridge = new JsBridge(activity, webView);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String awaitStatus(String status) throws Exception {
        // Waits for a call to the "cb" function with that status, then returns the first recorded
        // script that carries it.
        waitFor(() -> js.stream().anyMatch(call -> call.startsWith("(function(){cb(") && call.contains("\"status\":\"" + status + "\"")));
        return js.stream().filter(call -> call.contains("\"status\":\"" + status + "\"")).findFirst().get();
    }

    private DownloadJob job() {
        return (DownloadJob) bridge.downloader;
    }

    @Test
    public void downloadApkRunsToTheEnd() throws Exception {
        String url = server.url("/app.apk");
        bridge.downloadApk(url, "cb");
        String call = awaitStatus("2");
        // The final report has equal current and total progress of 300000 bytes, the size of the
        // served file.
        assertTrue(call, call.contains("\"currentProgress\":300000") && call.contains("\"totalProgress\":300000"));
        assertArrayEquals(server.data, Files.readAllBytes(job().file.toPath()));
        assertEquals("2", bridge.getDownloadStatus(url));
    }

    @Test
    public void downloadApkPausesAndResumesAndDownloadStopStops() throws Exception {
        server.gate = new CountDownLatch(1);
        String url = server.url("/pause.apk");
        bridge.downloadApk(url, "cb");
        // Progress above zero shows the transfer has started, while the gate keeps the server from
        // finishing it.
        waitFor(() -> bridge.downloadStatus.getCurrentProgress() > 0);
        assertEquals("1", bridge.getDownloadStatus(url));
        // A second downloadApk on the running url pauses it: the callback reports status "0" and
        // getDownloadStatus then answers "3". The third call resumes the download to "2".
        bridge.downloadApk(url, "cb");
        server.gate.countDown();
        awaitStatus("0");
        assertEquals("3", bridge.getDownloadStatus(url));
        bridge.downloadApk(url, "cb");
        awaitStatus("2");
        assertArrayEquals(server.data, Files.readAllBytes(job().file.toPath()));

        js.clear();
        server.gate = new CountDownLatch(1);
        bridge.downloadApk(server.url("/stop.apk"), "cb");
        waitFor(() -> bridge.downloadStatus.getCurrentProgress() > 0);
        // downloadStop, called while the gate holds the response, ends the job and leaves no file
        // behind.
        bridge.downloadStop();
        server.gate.countDown();
        awaitStatus("0");
        assertFalse(job().file.exists());
    }

    @Test
    public void notFoundAndDroppedConnectionReportStatus3() throws Exception {
        String missing = server.url("/missing");
        bridge.downloadApk(missing, "cb");
        assertTrue(awaitStatus("3").contains("\"errorMsg\":\"404 Not Found\""));
        // A failed job leaves DownloadJob.instances, so the same url can be started again.
        assertFalse(DownloadJob.instances.containsKey(missing));

        js.clear();
        // drops = 1 cuts one connection short; the retry on the same url then runs to the end.
        server.drops = 1;
        String dropped = server.url("/dropped.apk");
        bridge.downloadApk(dropped, "cb");
        assertTrue(awaitStatus("3").contains("connection closed"));
        assertFalse(DownloadJob.instances.containsKey(dropped));
        bridge.downloadApk(dropped, "cb");
        awaitStatus("2");
    }

    @Test
    public void installApkOpensTheInstallerAndDeleteMethodsRemoveFiles() throws Exception {
        String url = server.url("/install.apk");
        bridge.downloadApk(url, "cb");
        awaitStatus("2");
        bridge.installApk("com.example.app");
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // The URI uses the app's FileProvider authority and the mzq_app_tmp root, and the flag
        // lets the installer read it.
        assertEquals("content://com.tordato.comic.mzqTask.fileProvider/mzq_app_tmp/" + job().fileName,
                intent.getData().toString());
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        File file = job().file;
        assertTrue(bridge.deleteApkFile(url));
        assertFalse(file.exists());

        File other = new File(activity.getFilesDir(), "other.txt");
        assertTrue(other.createNewFile());
        bridge.deleteFile(other.getPath());
        assertFalse(other.exists());

        assertTrue(new File(file.getParentFile(), "left.apk").createNewFile());
        // deleteCacheApkFile removes the whole download folder, including files it did not
        // download.
        assertTrue(bridge.deleteCacheApkFile());
        assertFalse(file.getParentFile().exists());
    }
}
