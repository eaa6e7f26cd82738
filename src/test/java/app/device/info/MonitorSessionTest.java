/*
 * Tests a countdown session under Robolectric by calling SessionTickTask.run by hand, one call per
 * tick, instead of using a timer. Each session gets an observer that logs its calls into a list,
 * so a test can compare the whole call order as one string. bringToFront adds usage stats that
 * make a package the most recently used one. savedRecord reads the JSON record the session writes
 * to shared preferences. The time left, the counters, the log and the stored record together show
 * when the session counts task time, when it counts offline time and when it stops.
 */
package app.device.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MonitorSessionTest {
    static final String GAME = "com.example.game";

    final Application app = RuntimeEnvironment.getApplication();
    final List<String> calls = new ArrayList<>();
    /**
     * Starting stamp for the usage entries. Each bringToFront call raises it by 1000, to 2000 and
     * then 3000, so the latest call always holds the newest lastTimeUsed.
     */
    long lastUsed = 1000;

    /**
     * Sets the session's fields directly. The observer writes "time N" for each time update and
     * "return" for each float refresh.
     */
    AppMonitorSession session(String pkg, int time, boolean tryRecode) {
        AppMonitorSession s = new AppMonitorSession(new Observer() {
            @Override
            public void updateTimeOnMain(int time) {
                calls.add("time " + time);
            }

            @Override
            public void refreshFloatOnMain() {
                calls.add("return");
            }
        });
        s.context = app;
        s.packageName = pkg;
        s.taskId = "t1";
        s.time = time;
        s.tryRecode = tryRecode;
        return s;
    }

    /** Makes pkg the most recently used app in the usage stats. */
    void bringToFront(String pkg) {
        lastUsed += 1000;
        // Each call adds another daily entry rather than replacing one, so the front app is the
        // entry with the highest lastTimeUsed. The first and last stamps give the entry a very
        // wide span.
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(
                UsageStatsManager.INTERVAL_DAILY, UsageStatsBuilder.newBuilder().setPackageName(pkg)
                        .setFirstTimeStamp(0).setLastTimeStamp(Long.MAX_VALUE / 2).setLastTimeUsed(lastUsed).build());
    }

    String savedRecord() {
        // Returns null until the session has stored a record.
        return app.getSharedPreferences("hnmzqjtrwtasksdk", Context.MODE_PRIVATE).getString("mzq_task_try_recode", null);
    }

    @Test
    public void tickCountsDownOnlyWhileWatchedAppIsInFront() throws Exception {
        // The session counts down from 2 and, because tryRecode is true, stores a record for each
        // stay in front.
        AppMonitorSession s = session(GAME, 2, true);
        SessionTickTask tick = new SessionTickTask(s);
        bringToFront(GAME);
        tick.run(); // the timer's first run comes at once: no second has passed
        assertEquals(2, s.time);
        assertEquals(null, savedRecord());
        tick.run();
        assertEquals(1, s.time);
        JSONObject record = new JSONObject(savedRecord());
        assertEquals("t1", record.getString("taskId"));
        assertEquals(1, record.getInt("taskTime"));
        assertEquals(1, record.getInt("totalTime"));

        // Puts the test app itself in front. The next tick leaves time at 1 and raises offlineTime
        // instead.
        bringToFront(app.getPackageName());
        tick.run();
        assertEquals(1, s.time);
        assertEquals(1, s.offlineTime);

        bringToFront(GAME);
        // Trace of the ticks: the first counted nothing, the second took time to 1, the third was
        // offline and the fourth takes time to 0. So taskTime is 2, from the second and fourth
        // ticks, and totalTime is 3 because the offline tick also counts.
        tick.run();
        assertEquals(0, s.time);
        assertEquals(2, s.taskTime);
        assertEquals(3, s.totalTime);
        // "time 1" appears twice, once for the counted tick and once for the offline tick, which
        // reports the unchanged time. The first tick logged nothing. Reaching 0 adds "return" and
        // clears running.
        assertEquals("[time 1, time 1, time 0, return]", calls.toString());
        assertFalse(s.running);
        // one record per stay in front
        assertEquals(2, s.records.size());
        assertEquals(1, s.records.get(0).runTime);
    }

    @Test
    public void countdownWithoutPackageNeedsNoUsageStatsAndKeepsNoRecordUnasked() {
        // With no package there is nothing to look up. Two runs take time from 1 to 0, because the
        // first run counts nothing.
        AppMonitorSession s = session(null, 1, false);
        SessionTickTask tick = new SessionTickTask(s);
        tick.run();
        tick.run();
        assertEquals(0, s.time);
        assertEquals("[time 0, return]", calls.toString());
        assertTrue(s.records.isEmpty());
        assertEquals(null, savedRecord());
    }
}
