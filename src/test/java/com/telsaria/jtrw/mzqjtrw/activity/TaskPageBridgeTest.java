/*
 * Drives each JavaScript-facing method of JsBridge directly from Java, as the task pages call
 * them, against a freshly opened MzqJtrwWebActivity. Effects are read back from Robolectric
 * shadows: evaluated JavaScript, started intents and for-result requests, window flags, toasts,
 * the package manager, usage stats and app ops. Asynchronous work is posted to the main looper, so
 * the helpers idle it before reading anything. AppConfig is a shared singleton whose fields the
 * tests set, and tearDown clears it after each test.
 */
package com.telsaria.jtrw.mzqjtrw.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.*;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import app.config.AppConfig;
import app.device.info.AppMonitorSession;
import app.jsbridge.JsBridge;
import app.server.TaskServer;
import app.track.TrackingUtils;

import org.json.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.regex.*;

/** The bridge's jobs as the task page calls them. */
@RunWith(RobolectricTestRunner.class)
public class TaskPageBridgeTest {
    /**
     * Prefix for the page URL and for the links that the tests expect to come back unchanged.
     */
    private static final String H5 = "http://127.0.0.1/h5/";
    private final Application app = RuntimeEnvironment.getApplication();
    private MzqJtrwWebActivity page;
    private JsBridge bridge;

    @Before
    public void setUp() {
        page = open();
        bridge = page.jsBridge;
    }

    @After
    public void tearDown() {
        // Drops the shared AppConfig instance on which tests set appId and userId.
        AppConfig.instance = null;
    }

    /**
     * Each call builds a new, fully set-up page with its own bridge and the url extra.
     */
    private MzqJtrwWebActivity open() {
        Intent intent = new Intent(app, MzqJtrwWebActivity.class).putExtra("url", H5 + "order");
        return Robolectric.buildActivity(MzqJtrwWebActivity.class, intent).setup().get();
    }

    /**
     * Idles first so posted callbacks have run, then returns only the most recent evaluated
     * script.
     */
    private String js() {
        idle();
        return shadowOf((WebView) page.webView).getLastEvaluatedJavascript();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pops the next activity the application started, or null when none is queued; several calls
     * below use it only for its idle.
     */
    private Intent started() {
        idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private String data() {
        return started().getDataString();
    }

    /**
     * FLAG_SYSTEM in flags makes the package count as a system app for the app-list methods.
     */
    private void install(String pkg, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        (info.applicationInfo = new ApplicationInfo()).flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Without such an entry, a view intent for that URI resolves to nothing in the shadow package
     * manager.
     */
    private void resolves(String uri) {
        ResolveInfo info = new ResolveInfo();
        (info.activityInfo = new ActivityInfo()).packageName = "com.market";
        info.activityInfo.name = "Market";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
    }

    @Test
    public void pageControl() {
        WebView web = (WebView) page.webView;
        assertSame(bridge, shadowOf(web).getJavascriptInterface("jsBridge"));
        // Two history entries let the first goBack step back inside the page instead of closing
        // it.
        shadowOf(web).pushEntryToHistory("a");
        shadowOf(web).pushEntryToHistory("b");
        bridge.goBack();
        bridge.refresh();
        bridge.setActivityResult(3);
        bridge.notScreen();
        bridge.setStatusBarColor("#FF0000");
        bridge.setStatusBarTextColor(0);
        started();
        // Expected: one back step, one reload, result code 3, and the page still open.
        assertEquals("1 1 3 false", shadowOf(web).getGoBackInvocations() + " " + shadowOf(web).getReloadInvocations()
                + " " + shadowOf(page).getResultCode() + " " + page.isFinishing());
        int secure = android.view.WindowManager.LayoutParams.FLAG_SECURE, light = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        Window window = page.getWindow();
        // notScreen sets FLAG_SECURE and text colour 0 sets the light-status-bar flag; allowScreen
        // and colour 1 clear both.
        assertEquals(secure, window.getAttributes().flags & secure);
        assertEquals(light, window.getDecorView().getSystemUiVisibility() & light);
        assertEquals(Color.RED, window.getStatusBarColor());
        bridge.allowScreen();
        bridge.setStatusBarTextColor(1);
        started();
        // & binds tighter than |, so both masked values must be zero.
        assertEquals(0, window.getAttributes().flags & secure | window.getDecorView().getSystemUiVisibility() & light);
        assertTrue(bridge.getSystemBarHeight() > 0);

        bridge.openLink(H5 + "a");
        assertEquals(H5 + "a", data());
        // No activity handles that scheme, so nothing is queued and the next started intent is the
        // browser's.
        bridge.openLink("weixin://x"); // nothing handles it
        bridge.browser(H5 + "b");
        assertEquals(H5 + "b", data());
        bridge.showToast("hi");
        assertEquals("hi", ShadowToast.getTextOfLatestToast());

        bridge.startPage(H5 + "myOrder");
        bridge.goCreditFunc("{\"url\":\"" + H5 + "credit\",\"result\":7}");
        bridge.goCreditFunc("{\"symbol\":\"backPressIntercept\",\"url\":\"x\"}");
        bridge.openSobot(H5 + "s");
        // The backPressIntercept call adds no for-result start: the credit page, with request code
        // 7 taken from its result field, comes right after the SobotMainActivity start.
        for (String want : new String[]{"0 SobotMainActivity " + H5 + "s", "7 MzqJtrwWebActivity " + H5 + "credit",
                "0 MzqJtrwWebActivity " + H5 + "myOrder"}) { // latest first
            ShadowActivity.IntentForResult next = shadowOf(page).getNextStartedActivityForResult();
            assertEquals(want, next.requestCode + " " + next.intent.getComponent().getShortClassName().replaceAll(".*\\.", "")
                    + " " + next.intent.getStringExtra("url"));
        }

        bridge.goBack(); // no history left: the page closes
        started();
        assertTrue(page.isFinishing());
        // All three calls close their pages; only finishMeRecode is checked for its result code.
        MzqJtrwWebActivity second = open(), third = open(), fourth = open();
        second.jsBridge.finishMeRecode(5);
        third.jsBridge.finishMe();
        fourth.jsBridge.finishPage();
        assertEquals(5, shadowOf(second).getResultCode());
        assertTrue(second.isFinishing() && third.isFinishing() && fourth.isFinishing());
    }

    @Test
    public void storageAndLog() throws Exception {
        bridge.putInt("n", 4);
        bridge.putString("s", "t");
        bridge.putBoolean("b", true);
        assertEquals("4 t true", bridge.getInt("n") + " " + bridge.getString("s") + " " + bridge.getBoolean("b"));
        // Action 0 writes the key and answers through callBackJava with the same jsToken and the
        // request's fields; action 1 then reads the stored value back under token t2.
        bridge.preferenceAction("{\"action\":\"0\",\"key\":\"k\",\"value\":\"v\",\"jsToken\":\"t1\"}");
        assertEquals("(function(){callBackJava('{\"jsToken\":\"t1\",\"result\":{\"key\":\"k\",\"value\":\"v\",\"action\":\"0\"}}')})()", js());
        bridge.preferenceAction("{\"action\":\"1\",\"key\":\"k\",\"jsToken\":\"t2\"}");
        assertTrue(js(), js().contains("t2\",\"result\":{\"key\":\"k\",\"value\":\"v\""));
        assertNull(bridge.getUserInfo());
        // getUserInfo reads the mzq_task_info key of the same store and gives null until that key
        // is set.
        bridge.putString("mzq_task_info", "{}");
        assertEquals("{}", bridge.getUserInfo());
        bridge.clearPreferencesCache();
        // After clearing, the defaults come back: 0, an empty string (hence the two spaces), false
        // and null.
        assertEquals("0  false null", bridge.getInt("n") + " " + bridge.getString("k") + " " + bridge.getBoolean("b") + " " + bridge.getUserInfo());

        AppConfig.getInstance().appId = "app1";
        AppConfig.getInstance().userId = "u9";
        // Both answers carry values from AppConfig as they stand at call time.
        assertEquals("app1", new JSONObject(bridge.getThirdConfigInfo()).getString("appId"));
        bridge.getAppInfo("{\"paramName\":\"userInfo\",\"jsToken\":\"t3\"}");
        assertTrue(js(), js().contains("callBackJava('{\"jsToken\":\"t3\",\"result\":{\"userId\":\"u9\",\"appId\":\"app1\"}}')"));

        bridge.setCurrentWebUrl(H5 + "x");
        assertEquals(H5 + "x", bridge.getWebUrl());
        bridge.addOperateStep("a");
        bridge.addOperateStepTime("b");
        // Steps are kept as lines, and the timed step gets a month-day time prefix.
        assertTrue(bridge.getOperateStep(), bridge.getOperateStep().matches("(?s).*\na\n\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d b"));
        // Clearing the recorded events makes the error report the first entry.
        TrackingUtils.events.clear();
        bridge.reportError("t7", "no file");
        TrackingUtils.Event event = TrackingUtils.events.get(0);
        assertEquals("mzq_task_error {\"taskId\":\"t7\",\"errorMsg\":\"no file\"}", event.name + " " + event.data);
        assertEquals("", bridge.getClipContent());
        bridge.copyToClipboard("code 123");
        assertEquals("code 123", bridge.getClipContent());
    }

    @Test
    public void otherApps() {
        install("u.app", 0);
        install("s.app", ApplicationInfo.FLAG_SYSTEM);
        // Empty, "null" and null names answer 2, an installed package answers 1, and a missing one
        // answers 0.
        assertEquals("2 2 2 1 0", bridge.checkApkExist("") + " " + bridge.checkApkExist("null") + " " + bridge.checkApkExist(null)
                + " " + bridge.checkApkExist("u.app") + " " + bridge.checkApkExist("no.app"));
        // Only installed names are returned, in the order they were asked for.
        assertEquals("[\"u.app\",\"s.app\"]", bridge.checkApkListExist("[\"no.app\",\"u.app\",\"s.app\"]"));
        // The answer is s.app, which is both the first installed name in the list and the system
        // one.
        assertEquals("s.app", bridge.getMarketPackageNameForList("[\"no.app\",\"s.app\",\"u.app\"]"));
        String all = bridge.getAllAppList(), other = bridge.getAllOtherAppList(), sys = bridge.getAllSystemAppList();
        assertTrue(all.contains("\"packageName\":\"u.app\"") && all.contains("s.app"));
        assertTrue(other.contains("u.app") && !other.contains("s.app") && sys.contains("s.app") && !sys.contains("u.app"));

        bridge.openAPP("no.app");
        // A package that is not installed opens its market details page instead.
        assertEquals("market://details?id=no.app", data());
        bridge.deleteApp("u.app");
        assertEquals(Intent.ACTION_DELETE, started().getAction());
        assertTrue(bridge.goAppSettingDetials("u.app"));
        assertEquals("package:u.app", data());
        bridge.goSystemSetting("");
        assertEquals(Settings.ACTION_SETTINGS, started().getAction());
        bridge.goSystemSetting(Manifest.permission.SYSTEM_ALERT_WINDOW);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, started().getAction());
        bridge.goSystemSetingForAction(Settings.ACTION_WIFI_SETTINGS);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, started().getAction());

        bridge.openMarketSearch("kw");
        // With no resolver entry the search starts nothing; registering one for the market URI
        // lets it go through.
        assertNull(started()); // nothing handles a market or web search
        resolves("market://search?q=kw");
        bridge.openMarketSearch("kw");
        assertEquals("market://search?q=kw", data());
        // When a market package is given, the intent is aimed at that package; with an empty
        // keyword it opens that package's details page.
        bridge.openMarketSearch("com.market", "kw");
        assertEquals("com.market", started().getPackage());
        bridge.openMarketSearch("com.market", "");
        assertEquals("market://details?id=com.market", data());
        String play = "https://play.google.com/store/apps/details?id=u.app";
        resolves(play);
        // The details request goes to the web link once that link resolves.
        bridge.openAppMarketDetails("u.app", "");
        assertEquals(play, data());

        bridge.openQQGroup("abc");
        // The group key ends the link URL-encoded, since k%3Dabc is k=abc.
        assertTrue(data().endsWith("k%3Dabc"));
        // An empty number only shows a toast, and started() is called here only for its idle.
        bridge.openQQLinkMan("");
        started();
        assertEquals("QQ号不存在，请联系客服!", ShadowToast.getTextOfLatestToast());
        bridge.openQQLinkMan("10001");
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=10001", data());
        // The messaging app is not installed in the test, so a toast asks for it, and openWxScan
        // falls back to its market page.
        bridge.toMiniProgram("wx123", "pages/a", "gh_1");
        started();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        bridge.openWxScan();
        assertEquals("market://details?id=com.tencent.mm", data());
        // The shared text is wrapped in an outer intent under EXTRA_INTENT.
        bridge.shareSystemText("share me");
        assertEquals("share me", ((Intent) started().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void deviceInfo() throws Exception {
        AppConfig.getInstance().userId = "u9";
        JSONObject all = new JSONObject(bridge.getDeviceInfo());
        // Every key of the full JSON must also come back, as a string, from the single-key lookup.
        assertTrue(all.length() >= 19);
        for (java.util.Iterator<String> keys = all.keys(); keys.hasNext(); ) {
            String key = keys.next();
            assertEquals(key, all.get(key).toString(), bridge.getDeviceInfo(key));
        }
        AppConfig config = AppConfig.getInstance();
        assertEquals(config.getOaid(app) + config.getCacheOaId(app), bridge.getDeviceInfo("oaId") + bridge.getDeviceInfo("cacheOaid"));
        assertEquals("u9", bridge.getDeviceInfo("mzqId"));
        assertEquals("false", bridge.getDeviceInfo("simulatorFlag"));
        // An emulator-style fingerprint flips simulatorFlag to true.
        org.robolectric.shadows.ShadowBuild.setFingerprint("generic/sdk_gphone64/emu64a:15");
        assertEquals("true", bridge.getDeviceInfo("simulatorFlag"));
        // Unknown and null keys both answer the empty string.
        assertEquals("", bridge.getDeviceInfo("nothing") + bridge.getDeviceInfo(null));
        assertEquals(all.getInt("width"), new JSONObject(bridge.getDeviceInfoSimple()).getInt("width"));
        JSONObject host = new JSONObject(bridge.getHostAppInfi());
        assertEquals(app.getPackageName() + " 1", host.getString("appPackageName") + " " + host.getInt("mzqSdkversionCode"));
        assertEquals(all.getInt("netType"), bridge.getNetType());

        // The window starts a minute back so that the added daily stats fall inside the query.
        long t = System.currentTimeMillis() - 60000;
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                UsageStatsBuilder.newBuilder().setPackageName("com.game").setFirstTimeStamp(t + 1).setLastTimeStamp(t + 9000)
                        .setLastTimeUsed(t + 5000).setTotalTimeInForeground(3000).build());
        // totalTime is the foreground time, 3000 ms; a package with no stats answers null.
        assertEquals(3000, new JSONObject(bridge.getAppRuningTime("com.game", t)).getLong("totalTime"));
        assertNull(bridge.getAppRuningTime("other.app", t));
        JSONObject use = new JSONArray(bridge.getAppUseStatus(t)).getJSONObject(0);
        // lastRuningTime is the stat's last-used time, t + 5000.
        assertEquals("com.game " + (t + 5000) + " 3000", use.get("packageName") + " " + use.get("lastRuningTime") + " " + use.get("totalTime"));
    }

    @Test
    public void permissions() {
        String phone = Manifest.permission.READ_PHONE_STATE;
        assertFalse(bridge.checkAppPermission(phone));
        bridge.requestAppPermission(phone, "onPerm");
        idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        // Fakes the user denying the request: -1 is PERMISSION_DENIED. The result goes back
        // through the key Activity uses for permission results, with the bridge's own request
        // code.
        Intent data = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{-1});
        shadowOf(page).internalCallDispatchActivityResult("@android:requestPermissions:", asked.requestCode, -1, data);
        // The bridge answers by calling the named JavaScript function with permissionStatus "0".
        assertTrue(js(), js().contains("onPerm('") && js().contains("\"permissionStatus\":\"0\""));
        shadowOf(app).grantPermissions(phone);
        assertTrue(bridge.checkAppPermission(phone));
        // Robolectric's checkOp allows every app-op: the overlay counts as granted
        assertTrue(bridge.checkFloatPermission() && bridge.checkAppPermission(Manifest.permission.SYSTEM_ALERT_WINDOW));
        bridge.goSetFloatPermission("");
        // Whatever goSetFloatPermission starts for a result must not use request code 1001.
        assertNotEquals(1001, shadowOf(page).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void errorAnswers() {
        JsBridge none = new JsBridge(null, null);
        // With both constructor arguments null, the two service starts answer 7, and
        // openTaskHelper and checkApkExist answer 2, even for this app's own package.
        assertEquals("7 7 2 2", none.startMonitorService("t", "p", 5) + " " + none.startCountDownService("t", 5, "x")
                + " " + none.openTaskHelper("x") + " " + none.checkApkExist(app.getPackageName()));
        // The system bar height is 0, and the three string answers together make only {}.
        assertEquals("0 {}", none.getSystemBarHeight() + " " + none.getHostAppInfi() + none.getAllAppList() + none.getDeviceInfo("x"));

        // Denying the usage-stats op makes an otherwise valid monitor start answer 2.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        // Argument checks come first: an empty task id gives 3, an empty package 4, and a zero
        // time 5.
        assertEquals("3 4 5 2", bridge.startMonitorService("", "p", 5) + " " + bridge.startMonitorService("t", "", 5)
                + " " + bridge.startMonitorService("t", "p", 0) + " " + bridge.startMonitorService("t", "p", 5));
        assertEquals("3 5", bridge.startCountDownService("", 5, "x") + " " + bridge.startCountDownService("t", 0, "x"));
        // Once the page is finishing, openTaskHelper answers 3 and getNetType answers 0.
        page.finish();
        assertEquals("3 0", bridge.openTaskHelper("x") + " " + bridge.getNetType());
    }

    @Test // the monitor's timeout reaches the page, which stops the monitor as stopMonitorService does
    public void monitorTimeOutStopsTheMonitor() throws Exception {
        // Starting with the app's own package answers 0, and after idling the bound service holds
        // a running monitor and a float window.
        assertEquals(0, bridge.startMonitorService("T1", app.getPackageName(), 60, "限时", 2500));
        idle();
        AppMonitorSession session = bridge.serviceBinder.service.monitor;
        View floatView = bridge.serviceBinder.service.floatWindow.rootView;
        // serviceStatus is 1 while the monitor runs and 3 after the timeout.
        assertEquals(1, new JSONObject(bridge.checkTaskStatus("T1")).getInt("serviceStatus"));
        // Three seconds of looper time passes the timeout given above. The page then unbinds, the
        // float window leaves its parent, and the monitor's timer is cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(bridge.serviceBound);
        assertEquals(3, new JSONObject(bridge.checkTaskStatus("T1")).getInt("serviceStatus"));
        assertNull(floatView.getParent());
        assertNull(session.timer);
    }

    @Test // the stand-in's pages call only methods JsBridge offers to JavaScript
    public void serverPagesCallBridgeMethods() throws Exception {
        TaskServer server = new TaskServer("a", "b");
        try {
            for (String name : new String[]{"order", "mission", "myOrder", "myMission"}) {
                InputStream in = new URL(server.baseUrl + "/h5/" + name).openStream();
                // The \A delimiter makes Scanner return the whole page as one token, and the
                // pattern catches each jsBridge.name( call in it.
                Matcher calls = Pattern.compile("jsBridge\\.(\\w+)\\(").matcher(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                in.close();
                int n = 0;
                for (; calls.find(); n++) {
                    boolean offered = false;
                    // getMethods lists public methods, including inherited ones; a name counts
                    // only if some overload carries @JavascriptInterface.
                    for (Method m : JsBridge.class.getMethods()) {
                        offered |= m.getName().equals(calls.group(1)) && m.isAnnotationPresent(JavascriptInterface.class);
                    }
                    assertTrue(name + " calls " + calls.group(1), offered);
                }
                // Each page must make at least three bridge calls, so an empty or wrong page
                // fails.
                assertTrue(n >= 3);
            }
        } finally {
            // Stopping in finally shuts the server down even when an assertion fails.
            server.stop();
        }
    }
}
