/*
 * Robolectric tests that drive MzqJtrwWebActivity against a local TaskServer. setUp points the
 * AppConfig singleton at that server and clears the TaskStarter running flags, so each test starts
 * a task from the same state. startTaskPage launches the page with a taskType extra. It then waits
 * for BaseThreadPool's executor to drain and idles the main looper, so both the background request
 * and the UI work it posts are done before any assertion. The tests check the mission URL the page
 * loads, the failure toast when the server is down, back-press interception through jsBridge, and
 * the payment and permission replies the bridge evaluates as JavaScript.
 */
package com.telsaria.jtrw.mzqjtrw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import app.config.AppConfig;
import app.device.info.BaseThreadPool;
import app.device.info.TaskStarter;
import app.server.TaskServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The task page: its start through the task server, and the bridge it gives the page. */
@RunWith(RobolectricTestRunner.class)
public class TaskPageTest {
    /**
     * A new server is made for each test. tearDown stops it, and
     * serverDownShowsTheFailureAndThePageStays stops it early so the request cannot connect.
     */
    private TaskServer server;

    @Before
    public void setUp() throws Exception {
        server = new TaskServer("YOUR_APP_ID", "YOUR_APP_KEY");
        // Clearing the instance makes getInstance build a new AppConfig, so values from an earlier
        // test, such as doTaskUrl, are not carried into this one.
        AppConfig.instance = null;
        AppConfig config = AppConfig.getInstance();
        config.serverUrl = server.baseUrl;
        config.appId = "YOUR_APP_ID";
        config.appKey = "YOUR_APP_KEY";
        config.thirdUserId = "u1";
        // Both flags are static, so they are reset here to keep a start from an earlier test from
        // carrying over.
        TaskStarter.typeOneRunning = TaskStarter.typeTwoRunning = false;
        // These permissions are granted before any page starts, so a check the page makes for them
        // passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        // Runs after every test, including the one that has already stopped the server.
        server.stop();
    }

    private MzqJtrwWebActivity startTaskPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MzqJtrwWebActivity.class).putExtra("taskType", 1);
        MzqJtrwWebActivity page = Robolectric.buildActivity(MzqJtrwWebActivity.class, intent).setup().get();
        // Checks up to 100 times at 50 ms, about five seconds at most. It stops as soon as the
        // executor has no active thread and no queued task.
        for (int i = 0; i < 100 && BaseThreadPool.executor.getActiveCount() + BaseThreadPool.executor.getQueue().size() > 0; i++) {
            Thread.sleep(50);
        }
        // The executor is not shut down, so this simply blocks for up to 200 ms, giving a task
        // that has just left the queue time to post its result.
        BaseThreadPool.executor.awaitTermination(200, TimeUnit.MILLISECONDS);
        // Runs the main-thread work the background task posted, such as loading the URL or showing
        // a toast.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void taskStartRegistersAndLoadsTheMissionPage() throws Exception {
        MzqJtrwWebActivity page = startTaskPage();
        String url = shadowOf((WebView) page.webView).getLastLoadedUrl();
        // The URL must be the server's base address plus the mission path and a query string. The
        // message argument shows the actual URL if it is not.
        assertTrue(url, url.startsWith(server.baseUrl + "/h5/mission?"));
        assertEquals(url, page.pageUrl);
        assertEquals(url, AppConfig.getInstance().doTaskUrl);
    }

    @Test
    public void serverDownShowsTheFailureAndThePageStays() throws Exception {
        // With the server stopped before the page starts, the registration request fails to
        // connect.
        server.stop();
        MzqJtrwWebActivity page = startTaskPage();
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast != null && toast.startsWith("0-")); // the connection's failure
        assertEquals(false, page.isFinishing());
        // After the failure the page stays open and its progress bar is hidden.
        assertEquals(android.view.View.GONE, page.progressBar.getVisibility());
    }

    @Test
    public void urlExtraLoadsAndBackInterceptKeepsThePage() {
        // A url extra instead of taskType loads that address directly, so there is no executor to
        // wait for.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MzqJtrwWebActivity.class).putExtra("url", server.baseUrl + "/h5/order");
        MzqJtrwWebActivity page = Robolectric.buildActivity(MzqJtrwWebActivity.class, intent).setup().get();
        assertEquals(server.baseUrl + "/h5/order", shadowOf((WebView) page.webView).getLastLoadedUrl());
        // While interception is on, onBackPressed leaves the activity open; turning it off lets
        // the next back press finish it.
        page.jsBridge.setBackPressIntercept(true);
        page.onBackPressed();
        assertEquals(false, page.isFinishing());
        page.jsBridge.setBackPressIntercept(false);
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void paymentThroughTheBridgeAnswersUnpaid() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MzqJtrwWebActivity.class).putExtra("url", server.baseUrl + "/h5/order");
        MzqJtrwWebActivity page = Robolectric.buildActivity(MzqJtrwWebActivity.class, intent).setup().get();
        // The bridge's JSON reply is the message; it must contain status 1.
        assertTrue(page.jsBridge.checkAliPaySdk(), page.jsBridge.checkAliPaySdk().contains("\"status\":1"));
        page.jsBridge.payByAli("app_id=1&biz_content=x", "onPay");
        // The payment reply comes back asynchronously. This polls up to 100 times at 20 ms, idling
        // the looper each time, until some JavaScript has been evaluated.
        for (int i = 0; i < 100 && shadowOf((WebView) page.webView).getLastEvaluatedJavascript() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String js = shadowOf((WebView) page.webView).getLastEvaluatedJavascript();
        // The reply wraps a call to onPay with a quoted argument in an immediately invoked
        // function, and must report payStatus "0" along with 6002.
        assertTrue(js, js.startsWith("(function(){onPay('") && js.contains("\"payStatus\":\"0\"") && js.contains("6002"));
        // READ_PHONE_STATE was granted in setUp, so a single looper idle yields a reply to onPerm
        // with permissionStatus "1".
        page.jsBridge.requestAppPermission(Manifest.permission.READ_PHONE_STATE, "onPerm");
        shadowOf(Looper.getMainLooper()).idle();
        js = shadowOf((WebView) page.webView).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("onPerm") && js.contains("\"permissionStatus\":\"1\""));
    }
}
