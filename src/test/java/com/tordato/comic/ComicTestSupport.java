/*
 * Gives each test a fresh local ComicServer, points AppState's server and web URLs at it, and
 * signs in a user for device "device-1". After each test it stops the server and clears the static
 * activity stack and toast. tap and await let tests reach the UI through the main looper.
 */
package com.tordato.comic;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.tordato.comic.mvvm.model.bean.UserInfo;

import org.json.JSONObject;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import app.server.ComicServer;
import app.state.AppState;
import app.tools.core.utils.ToastUtils;
import app.ui.util.ActivityStack;

/** Starts the comic server stand-in, signs a user in, points AppState at it. */
public abstract class ComicTestSupport {
    protected ComicServer server;
    protected String userId;

    @org.junit.Before
    public void startServer() throws Exception {
        server = new ComicServer();
        AppState.serverUrl = server.baseUrl;
        AppState.webUrl = server.baseUrl + "/home";
        // Signs in through the server object rather than over HTTP, so no activity has to run
        // before the test.
        JSONObject user = server.login(Collections.singletonMap("deviceId", "device-1")).getJSONObject("data");
        userId = user.getString("id");
        AppState.userInfo = new UserInfo(userId, user.getString("username"), user.getString("cover_img"));
    }

    @org.junit.After
    public void stopServer() {
        server.stop();
        // ActivityStack and ToastUtils hold static state, so without this cleanup one test's
        // activities and toast would carry into the next.
        ActivityStack.activities.clear();
        ToastUtils.toast = null;
    }

    /** A finger's tap at the middle of the view, through the window as the screen gets it. */
    protected static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Example: a 100x40 view at window position (10, 200) is tapped at (60, 220).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // Allows up to 500 rounds of 20 ms, about 10 seconds. The main looper is drained before
        // each check, so callbacks posted from background threads run first.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
