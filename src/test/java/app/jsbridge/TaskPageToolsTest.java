/*
 * Tests the payment task, page preferences, app lookup and launch, device facts and status-bar
 * helpers, each directly against Robolectric shadows. AliPayPayTask.run is called on the test
 * thread and logs its callbacks into a list. PayTask.answerPaid chooses whether payment reports
 * success, and the After method sets it back to unpaid so no test carries the answer into another.
 * The other tests set system settings, connectivity and package state on shadows and read them
 * back through DeviceInfoHelper and AppUtils.
 */
package app.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;

import com.alipay.sdk.app.PayTask;
import com.telsaria.jtrw.bean.PreferenceBean;
import com.telsaria.jtrw.impl.PayResultCallback;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.device.info.DeviceInfoHelper;
import app.task.sdk.alipay.AliPayPayTask;
import app.util.AppUtils;

/** The pieces under JsBridge: payment, page preferences, other apps, device facts, status bar. */
@RunWith(RobolectricTestRunner.class)
public class TaskPageToolsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void unpaid() {
        PayTask.answerPaid(false);
    }

    private static List<String> pay(Activity activity, String order) {
        // The callbacks have all arrived by the time run returns, so the list is complete when it
        // is handed back.
        final List<String> events = new ArrayList<>();
        new AliPayPayTask(activity, new PayResultCallback() {
            public void postPayStart() { events.add("start"); }
            public void postPayFinish() { events.add("paid"); }
            public void postPayError(String errorCode) { events.add("error " + errorCode); }
        }, order).run();
        return events;
    }

    @Test
    public void paymentStandInAnswersUnpaidUnlessTheTestSaysPaid() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // While unpaid, a well-formed order ends in error 6002, and an empty order ends in 4000.
        assertEquals("[start, error 6002]", pay(activity, "app_id=1&biz_content=x").toString());
        assertEquals("[start, error 4000]", pay(activity, "").toString());
        PayTask.answerPaid(true);
        assertEquals("[start, paid]", pay(activity, "app_id=1&biz_content=x").toString());
    }

    @Test
    public void pagePreferencesSaveReadAndClear() {
        AppUtils.putPreference(app, "k", "v");
        assertEquals("v", AppUtils.getPreference(app, "k", ""));
        // preferenceAction's path: the page's JSON (numbers too) into a PreferenceBean
        Map<String, Object> map = AppUtils.parseJsonToMap("{\"action\":0,\"key\":\"k\",\"value\":\"w\",\"jsToken\":\"t\",\"x\":{\"y\":[1]}}");
        PreferenceBean bean = AppUtils.fromJson(map, PreferenceBean.class);
        assertEquals("0", bean.getAction());
        assertEquals("k w t", bean.getKey() + " " + bean.getValue() + " " + bean.getJsToken());
        assertEquals("{y=[1]}", map.get("x").toString());
        // Text that is not JSON gives null rather than throwing.
        assertNull(AppUtils.parseJsonToMap("not json"));
        AppUtils.clearPreferences(app);
        // After clearing, the default "" comes back.
        assertEquals("", AppUtils.getPreference(app, "k", ""));
    }

    @Test
    public void deviceFactsAndOtherApps() throws Exception {
        assertTrue(DeviceInfoHelper.isPackageInstalled(app, app.getPackageName()));
        assertFalse(DeviceInfoHelper.isPackageInstalled(app, "no.such.app"));
        assertFalse(DeviceInfoHelper.isPackageInstalled(app, null));
        // For a package that is not installed, launchApp opens its market page instead.
        DeviceInfoHelper.launchApp(app, "no.such.app");
        assertEquals("market://details?id=no.such.app", shadowOf(app).getNextStartedActivity().getDataString());
        DeviceInfoHelper.launchApp(app, app.getPackageName());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(app.getPackageName(), started.getComponent().getPackageName());

        // ADB state is read from Settings.Global, where 1 means enabled.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.ADB_ENABLED, 1);
        assertTrue(DeviceInfoHelper.isAdbEnabled(app));
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.ADB_ENABLED, 0);
        assertFalse(DeviceInfoHelper.isAdbEnabled(app));

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Wi-Fi maps to 1, mobile LTE to 4 and no active network to 0.
        assertEquals(1, AppUtils.getNetType(app));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        assertEquals(4, AppUtils.getNetType(app));

        JSONObject info = new JSONObject(DeviceInfoHelper.buildDeviceInfoJson(app));
        assertEquals(app.getPackageName(), info.getString("appPackageName"));
        // The JSON values match direct calls to getAndroidId and getScreenSize.
        assertEquals(DeviceInfoHelper.getAndroidId(app), info.getString("androidId"));
        assertEquals(AppUtils.getScreenSize(app)[0], info.getInt("width"));
        // Still 4, because the LTE network set above is still the active one.
        assertEquals(4, info.getInt("netType"));
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(0, new JSONObject(DeviceInfoHelper.buildShortInfoJson(app)).getInt("netType"));
    }

    @Test
    public void statusBarColourAndTextMode() {
        Window window = Robolectric.buildActivity(Activity.class).setup().get().getWindow();
        // The activity is taken back from the window's context.
        DeviceInfoHelper.setStatusBarColor((Activity) window.getContext(), Color.RED);
        assertEquals(Color.RED, window.getStatusBarColor());
        // true sets SYSTEM_UI_FLAG_LIGHT_STATUS_BAR on the decor view, and false clears only that
        // bit.
        DeviceInfoHelper.setStatusBarDarkMode(window, true);
        assertTrue((window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        DeviceInfoHelper.setStatusBarDarkMode(window, false);
        assertEquals(0, window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
