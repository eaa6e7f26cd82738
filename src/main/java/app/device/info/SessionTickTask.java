package app.device.info;

import android.content.Context;

import app.util.AppUtils;

import com.telsaria.jtrw.bean.AppMonitorRecodeBean;

import org.json.JSONObject;

import java.util.TimerTask;

/**
 * The session's second: while the watched package is in front (or always, when there is none) the
 * task time counts down, else the second counts as offline. Reports the time to the listener, keeps
 * the try record, and ends once the time is used up.
 */
public class SessionTickTask extends TimerTask {
    public final AppMonitorSession session;

    public SessionTickTask(AppMonitorSession session) {
        this.session = session;
    }

    @Override
    public void run() {
        AppMonitorSession s = session;
        long now = System.currentTimeMillis();
        // The timer's first run comes at once, before a second has passed: it counts nothing.
        if (s.pollCount++ == 0) {
            return;
        }
        boolean watched = AppUtils.isNotEmpty(s.packageName);
        // With a watched package, a second counts only if that package was the latest used within
        // the past minute. A null front package counts as away.
        if (!watched || s.packageName.equals(frontPackage(s.context, now))) {
            // The time left stops at zero and never goes negative.
            if (s.time > 0) {
                s.time--;
                s.taskTime++;
            }
            s.lastActiveTime = now;
            if (watched) {
                AppMonitorRecodeBean record = s.state.current;
                if (record == null) {
                    record = new AppMonitorRecodeBean();
                    record.packageName = s.packageName;
                    record.openAppTime = now;
                    s.state.current = record;
                    s.records.add(record);
                }
                record.runTime++;
            }
        } else {
            s.offlineTime++;
            // Clearing the record means the next second in front opens a new record, so each stay
            // is recorded separately.
            s.state.current = null;
        }
        // Counts every second after the first run, whether in front or away. For example, 30
        // seconds in front and 5 away give 35.
        s.totalTime++;
        // Rewritten every second, so the saved record is at most one second old.
        if (s.tryRecode && AppUtils.isNotEmpty(s.taskId)) {
            saveTryRecord(s, now);
        }
        if (s.listener != null) {
            s.listener.updateTimeOnMain(s.time);
            if (s.time <= 0) {
                s.listener.refreshFloatOnMain();
            }
        }
        // cancel stops further runs of this task. A new session needs a new task.
        if (s.time <= 0) {
            s.running = false;
            cancel();
        }
    }

    /** The package used last within the past minute, or null. */
    public static String frontPackage(Context context, long now) {
        AppUsageRecord front = null;
        for (AppUsageRecord record : DeviceInfoHelper.getUsageStats(context, now - 60000L)) {
            // Records with no last running time are skipped. On a tie, the first record found is
            // kept.
            if (record.lastRunningTime > 0 && (front == null || record.lastRunningTime > front.lastRunningTime)) {
                front = record;
            }
        }
        return front == null ? null : front.packageName;
    }

    /** The record the service reads on its next bind: the time left and the total so far. */
    public static void saveTryRecord(AppMonitorSession s, long now) {
        try {
            JSONObject object = new JSONObject();
            object.put("taskId", s.taskId);
            // The value stored as taskTime is the time left (s.time), not the taskTime counter.
            object.put("taskTime", s.time);
            object.put("totalTime", s.totalTime);
            object.put("addTime", now);
            // apply writes in the background. Any failure while building the record is only
            // logged.
            s.context.getSharedPreferences("hnmzqjtrwtasksdk", Context.MODE_PRIVATE).edit()
                    .putString("mzq_task_try_recode", object.toString()).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
