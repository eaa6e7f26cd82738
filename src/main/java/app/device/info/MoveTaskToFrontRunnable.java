package app.device.info;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Some systems drop the first moveTaskToFront while another app is still resuming: after a short
 * wait, moves the app's task to the front again if it is not on top yet.
 */
public class MoveTaskToFrontRunnable implements Runnable {
    public final FloatTaskView floatView;
    public final Context context;
    public final ActivityManager activityManager;
    public final ActivityManager.RunningTaskInfo taskInfo;

    public MoveTaskToFrontRunnable(FloatTaskView floatView, Context context, ActivityManager activityManager,
                                   ActivityManager.RunningTaskInfo taskInfo) {
        this.floatView = floatView;
        this.context = context;
        this.activityManager = activityManager;
        this.taskInfo = taskInfo;
    }

    @Override
    public void run() {
        try {
            // Blocks the calling thread for 0.5 s, so it must not run on the main thread.
            Thread.sleep(500L);
            // Only the top task is asked for.
            List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
            if (tasks.isEmpty() || tasks.get(0).topActivity == null
                    || !context.getPackageName().equals(tasks.get(0).topActivity.getPackageName())) {
                // Flags 0: only the task moves, without the home screen. A missing permission
                // throws and is caught below.
                activityManager.moveTaskToFront(taskInfo.id, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
