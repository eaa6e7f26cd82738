/*
 * Robolectric tests for AppMonitorService and ScreenShotHelperService, built with the same extras
 * that JsBridge's intents carry. gameInFront adds a usage-stats entry so GAME is the recently used
 * app, and denyOverlay swaps in an app-ops object that makes the overlay check fail. bind creates
 * the monitor service and returns it through its binder, and await polls a condition while idling
 * the main looper. Every controller a test bind creates goes into started so tearDown can destroy
 * it; tearDown also turns AppConfig.foregroundNotification back off. The tests cover the float
 * countdown and return tap, time-out without a float, resuming a saved try record, the foreground
 * notification, and the helper window's clock.
 */
package com.telsaria.jtrw.mzqjtrw.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.config.AppConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import java.time.Duration;
import java.util.Collections;
import java.util.ArrayList;
import java.util.List;

/** The services, started with JsBridge's intents. */
@RunWith(RobolectricTestRunner.class)
public class MonitorServiceTest {
    /**
     * The package the monitor watches. gameInFront reports it in usage stats and bind passes it as
     * the packagename extra.
     */
    static final String GAME = "com.example.game";
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers that tests still own. tearDown destroys each one so no created service outlives
     * its test; a test that destroys one itself removes it first.
     */
    final List<ServiceController<?>> started = new ArrayList<>();

    @After
    public void tearDown() {
        for (ServiceController<?> c : started) c.destroy();
        // AppConfig.getInstance returns a shared object, so the flag that
        // foregroundNotificationOnlyWhenConfigured sets is cleared for later tests.
        AppConfig.getInstance().foregroundNotification = false;
    }

    /** An app-ops service without checkOp fails the services' overlay check. */
    void denyOverlay() {
        ((ShadowContextImpl) Shadow.extract(app.getBaseContext())).setSystemService(Context.APP_OPS_SERVICE, new Object());
    }

    /**
     * Adds one daily usage entry for GAME, last used at 5000 ms. Its interval runs to
     * Long.MAX_VALUE / 2, so it covers a query window of any current time.
     */
    void gameInFront() {
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(
                UsageStatsManager.INTERVAL_DAILY, UsageStatsBuilder.newBuilder().setPackageName(GAME)
                        .setFirstTimeStamp(0).setLastTimeStamp(Long.MAX_VALUE / 2).setLastTimeUsed(5000).build());
    }

    /** Binds with startMonitorService's intent. */
    AppMonitorService bind(int time, long timeOut) {
        // time is the countdown's start in seconds, shown as "4S" for 4. showFloat and tryReocde
        // turn on the float window and the try record that the tests then inspect.
        Intent intent = new Intent().putExtra("taskid", "t1").putExtra("packagename", GAME).putExtra("time", time)
                .putExtra("title", "Play").putExtra("timeOut", timeOut).putExtra("showFloat", true)
                .putExtra("tryReocde", true);
        // Only onCreate runs, not onStartCommand. onBind then hands back a MonitorBinder whose
        // service field gives the test the instance itself.
        ServiceController<AppMonitorService> c = Robolectric.buildService(AppMonitorService.class, intent).create();
        started.add(c);
        return ((AppMonitorService.MonitorBinder) c.get().onBind(intent)).service;
    }

    /**
     * Checks up to 100 times, sleeping 100 ms and idling the main looper between checks, about ten
     * seconds at most. It returns quietly on timeout, so callers assert afterwards.
     */
    static void await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void floatCountsDownWhileWatchedAppIsInFrontThenOffersReturn() throws Exception {
        // GAME is put in front before binding, so the countdown can run from its first tick.
        gameInFront();
        AppMonitorService service = bind(4, 0);
        assertNotNull(service.floatWindow.rootView.getParent());
        assertEquals("Play", service.floatWindow.titleView.getText().toString());
        // The float starts at the time extra: 4 becomes "4S".
        assertEquals("4S", service.floatWindow.timeView.getText().toString());
        List<String> shown = new ArrayList<>(); // every time text set from now on
        service.floatWindow.timeView.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) {}
            public void onTextChanged(CharSequence s, int a, int b, int c) { shown.add(s.toString()); }
            public void afterTextChanged(Editable e) {}
        });
        // Waits for the arrow, which appears together with the offer to return.
        await(() -> service.floatWindow.arrowView.getVisibility() == View.VISIBLE);
        // each tick lowers it by one (under load the first may come before the float exists), then the reward text
        assertTrue(shown.toString(), shown.size() > 2 && "[3S, 2S, 1S, 0S, 去领赏金]".endsWith(shown.toString().substring(1)));
        assertTrue(service.floatWindow.titleView.getText().toString().startsWith("点击返回"));
        // Once the countdown is over, the float accepts clicks.
        assertTrue(service.floatWindow.clickEnabled);
        // what checkTaskStatus and getAppTryReocde report
        assertEquals(4, service.monitor.taskTime);
        // Both counts equal the four seconds counted, and the first record names the watched
        // package.
        assertEquals(4, service.monitor.totalTime);
        assertEquals(GAME, service.monitor.records.get(0).packageName);
        // a tap on the return float brings the app's task to the front
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, "x.Main");
        // A running task with a top activity is supplied so that the tap has a task to bring
        // forward.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        View tap = service.floatWindow.rootView;
        // A DOWN and an UP at the same point, with no time between them, make a tap rather than a
        // drag.
        tap.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        tap.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(service.floatWindow.taskLaunched);
    }

    @Test
    public void withoutOverlayNoFloatButTheSessionRunsAndTimeOutUnbinds() throws Exception {
        // Collects the local broadcasts sent with the action named after MzqMsgReceiver.
        List<Intent> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("com.telsaria.jtrw.mzqjtrw.activity.MzqMsgReceiver"));
        denyOverlay();
        gameInFront();
        // A two-second countdown with a timeOut of 1500 and no overlay permission.
        AppMonitorService service = bind(2, 1500);
        // No float is made without the overlay permission, yet the monitor below still counts down
        // to zero.
        assertNull(service.floatWindow);
        await(() -> service.monitor.time == 0);
        assertEquals(0, service.monitor.time);
        // Advancing the looper clock two seconds lets the delayed time-out run. It broadcasts
        // unBindService true to the receiver registered above.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(received.get(0).getBooleanExtra("unBindService", false));
    }

    /**
     * Stores one JSON try record under mzq_task_try_recode in the hnmzqjtrwtasksdk preferences,
     * with addTime set age ms in the past. commit writes synchronously, so the next bind reads it.
     */
    void saveRecord(String taskId, long age) throws Exception {
        JSONObject o = new JSONObject().put("taskId", taskId).put("taskTime", 4).put("totalTime", 7)
                .put("addTime", System.currentTimeMillis() - age);
        app.getSharedPreferences("hnmzqjtrwtasksdk", Context.MODE_PRIVATE).edit()
                .putString("mzq_task_try_recode", o.toString()).commit();
    }

    @Test
    public void freshTryRecordResumesItsTimeAndStaleOneZeroesIt() throws Exception {
        // A record for t1 that is ten seconds old.
        saveRecord("t1", 10000);
        AppMonitorService fresh = bind(30, 0);
        // The fresh record replaces the requested 30 with its taskTime of 4, and totalTime carries
        // on from the saved 7.
        assertEquals("4S", fresh.floatWindow.timeView.getText().toString());
        assertTrue(fresh.monitor.totalTime >= 7);

        started.remove(0).destroy(); // its tick would overwrite the record
        // The same task's record at 61 seconds old gives a float that starts at "0S".
        saveRecord("t1", 61000);
        assertEquals("0S", bind(30, 0).floatWindow.timeView.getText().toString());
        started.remove(0).destroy();
        saveRecord("t2", 61000); // another task's record leaves this one's time
        assertEquals("30S", bind(30, 0).floatWindow.timeView.getText().toString());
    }

    @Test
    public void foregroundNotificationOnlyWhenConfigured() {
        // With the flag off by default, binding posts no foreground notification.
        assertNull(shadowOf(bind(5, 0)).getLastForegroundNotification());
        AppConfig.getInstance().foregroundNotification = true;
        assertNotNull(shadowOf(bind(5, 0)).getLastForegroundNotification());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted on this channel id, which the service creates.
        assertNotNull(nm.getNotificationChannel("mzq_task_helper"));
    }

    @Test
    public void helperWindowTicksWithTheTimeAndCloses() throws Exception {
        // openTaskHelper's intent
        Intent intent = new Intent(app, ScreenShotHelperService.class).putExtra("title", "Screenshot now");
        ServiceController<ScreenShotHelperService> c = Robolectric.buildService(ScreenShotHelperService.class, intent);
        // Unlike bind, this also runs onStartCommand with start id 1, as a started service would.
        ScreenShotHelperService service = c.create().startCommand(0, 1).get();
        assertNotNull(service.floatView.floatView.getParent());
        // Waits until the helper's clock shows a full date and time in yyyy-MM-dd HH:mm:ss form.
        await(() -> service.floatView.timeText.getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        String first = service.floatView.timeText.getText().toString();
        // A later change in the text shows that the clock ticks at least once more.
        await(() -> !service.floatView.timeText.getText().toString().equals(first));
        assertNotEquals(first, service.floatView.timeText.getText().toString());
        c.destroy(); // closeTaskHelper
        // Destroying the service removes the window and clears its timer.
        assertNull(service.floatView.floatView.getParent());
        assertNull(service.timer);

        denyOverlay();
        ServiceController<ScreenShotHelperService> denied = Robolectric.buildService(ScreenShotHelperService.class, intent);
        started.add(denied);
        // With the overlay denied, startCommand still completes but floatView stays null. This
        // controller is added to started so tearDown destroys it.
        assertNull(denied.create().startCommand(0, 1).get().floatView);
    }
}
