/*
 * Robolectric tests for the helpers in app.common: analytics reports, IP lookup against a local
 * ComicServer page, the timed removal of a tip view, the login flags raised by server codes, and
 * the login request sent through the WeChat SDK. The tests read static state shared across the
 * app, such as TrackingUtils.events, AppState, LoginManager's flags and App's api field. Each test
 * clears or restores the parts it checks.
 */
package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tordato.comic.R;
import com.tordato.comic.mvvm.model.bean.Config;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.databinding.TipBinding;
import app.server.ComicServer;
import app.state.AppState;
import app.track.TrackingUtils;
import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class CommonJobsTest {

    @Test
    public void reportsReachTheAnalyticsWithTheirDataAndCommonParams() throws Exception {
        // The events list is static and shared, so it is cleared first; that makes indexes 0 and 1
        // the two reports made here.
        TrackingUtils.events.clear();
        AnalyticsReporter.reportClick("findNoteClick", "7");
        AnalyticsReporter.reportAdShow("launcherAd");
        TrackingUtils.Event click = TrackingUtils.events.get(0);
        assertEquals("blindBoxClick", click.name);
        // Each report stores its value under the name passed in, next to the common "os"
        // parameter.
        assertEquals("7", click.data.getString("findNoteClick"));
        assertEquals("android", click.data.getString("os"));
        TrackingUtils.Event ad = TrackingUtils.events.get(1);
        assertEquals("KsAdShow", ad.name);
        assertEquals("launcherAd", ad.data.getString("launcherAd"));
    }

    @Test
    public void ipLocatorAppliesTheRegexesToTheServersIpPage() throws Exception {
        ComicServer server = new ComicServer();
        server.setLocation("127.0.0.1", "广东", "深圳");
        AtomicInteger calls = new AtomicInteger();
        try {
            String url = server.baseUrl + "/ip";
            // The two patterns capture the text after the labels on the server's page, which
            // setLocation filled with the province and the city.
            AppState.config = new Config(new Config.IpRegular(url, "省份:(\\S+?) ", "城市:(\\S+?)<"));
            new IpLocator(() -> { calls.incrementAndGet(); return Unit.INSTANCE; }).run();
            assertEquals("广东", AppState.province);
            assertEquals("深圳", AppState.city);

            // When the province pattern finds nothing, both fields end up null, even though the
            // city pattern would still match.
            AppState.config = new Config(new Config.IpRegular(url, "nothing:(x)", "城市:(\\S+?)<"));
            new IpLocator(() -> { calls.incrementAndGet(); return Unit.INSTANCE; }).run();
            assertNull(AppState.province);
            assertNull(AppState.city);

            // With no regex config nothing is looked up, yet the callback still runs, which gives
            // three calls over the three runs.
            AppState.config = new Config(null);
            new IpLocator(() -> { calls.incrementAndGet(); return Unit.INSTANCE; }).run();
            assertNull(AppState.province);
            assertEquals(3, calls.get());
        } finally {
            server.stop();
        }
    }

    @Test
    public void tipLeavesItsContainerThreeSecondsAfterItsAnimation() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        TipBinding tip = TipBinding.bind(LayoutInflater.from(activity).inflate(R.layout.tip, container, false));
        container.addView(tip.root);
        // The 10 ms animation ends long before the first two-second idle. The tip is still
        // attached after two seconds and gone after four, which brackets the three-second delay.
        tip.content.animate().translationY(-50f).setDuration(10).setListener(new ViewRemoveListener(tip, container)).start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, container.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, container.getChildCount());
        // Removing the tip also resets the content's translation to zero.
        assertEquals(0f, tip.content.getTranslationY(), 0f);
    }

    @Test
    public void onlyCode1022RaisesTheLoginFlags() {
        // The flags are static, so they are reset before checking that codes 500 and 200 leave
        // both of them down.
        LoginManager.errorFlag = false;
        LoginManager.resultFlag = false;
        ErrorCodeListener.INSTANCE.onError(500, "x");
        ResultCodeListener.INSTANCE.onResult(200, "x");
        assertFalse(LoginManager.errorFlag || LoginManager.resultFlag);
        ErrorCodeListener.INSTANCE.onError(1022, "x");
        ResultCodeListener.INSTANCE.onResult(1022, "x");
        assertTrue(LoginManager.errorFlag && LoginManager.resultFlag);
    }

    @Test
    public void wechatLoginSendsAnAuthRequestThatNoWeChatReceives() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TrackingUtils.events.clear();
        // the registered api, watched: what the click sends and what WeChat's SDK answers
        IWXAPI real = com.tordato.comic.app.App.getWxApi(activity);
        List<Object> sent = new ArrayList<>();
        // App keeps its api in a static field. Swapping in a proxy lets the test see every sendReq
        // while the real api still gives the answers.
        Field field = com.tordato.comic.app.App.class.getDeclaredField("wxApi");
        field.setAccessible(true);
        field.set(null, Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (p, m, a) -> {
            Object answer = m.invoke(real, a);
            // Records the request, then the value that sendReq returned.
            if (m.getName().equals("sendReq")) Collections.addAll(sent, a[0], answer);
            return answer;
        }));
        try {
            new WechatLoginClick(activity).onClick(new FrameLayout(activity));
        } finally {
            // Restored in finally, so later tests get the unwrapped api even if the click throws.
            field.set(null, real);
        }
        assertEquals("click", TrackingUtils.events.get(0).name);
        assertEquals("snsapi_userinfo", ((SendAuth.Req) sent.get(0)).scope);
        // Under Robolectric no WeChat app is installed, so sendReq returns false and no screen is
        // started.
        assertEquals(false, sent.get(1));
        assertFalse(real.isWXAppInstalled());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
