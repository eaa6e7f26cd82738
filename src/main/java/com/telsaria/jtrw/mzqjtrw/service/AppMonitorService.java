/*
 * Runs a timed session for one task while a client is bound. onBind builds a fresh
 * AppMonitorSession from intent extras and restores the remaining and total seconds from a saved
 * record in shared preferences when that record is under a minute old and belongs to the same
 * task. It then starts the session's once-a-second tick timer and, for a positive timeOut, its
 * countdown timer. When the overlay app-op is allowed it also shows a floating view with the title
 * and seconds. updateTimeOnMain and refreshFloatOnMain post view work to the main looper, and
 * onDestroy removes the view and cancels both timers the session holds.
 */
package com.telsaria.jtrw.mzqjtrw.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import app.util.AppUtils;
import app.config.AppConfig;
import app.device.info.AppMonitorSession;
import app.device.info.DeviceInfoHelper;
import app.device.info.FloatTaskView;
import app.device.info.Observer;
import app.device.info.PrivacyGuard;
import app.device.info.SessionTickTask;
import app.device.info.UnbindCountDownTimer;
import app.reward.task.ReturnButtonTask;
import app.reward.task.RewardCountdownTask;

import java.lang.reflect.Method;
import java.util.Timer;

import org.json.JSONObject;

import androidx.core.app.NotificationCompat;

/**
 * App监听服务
 **/
public class AppMonitorService extends Service implements Observer {

    /**
     * Replaced by a new session on every onBind; onDestroy cancels the timers of whichever session
     * is current.
     */
    public AppMonitorSession monitor;
    /**
     * Returned from onBind so a bound client can reach this instance through
     * MonitorBinder.service.
     */
    public MonitorBinder binder = new MonitorBinder();
    /**
     * Stays null when showFloat is false or the overlay check fails, which turns updateTimeOnMain
     * and refreshFloatOnMain into no-ops.
     */
    public FloatTaskView floatWindow;
    public String taskId;
    public long timeOut;
    public Context context;
    public String title;
    public String finishTitle;
    public boolean showFloat;
    public Handler mainHandler;

    @Override
    public IBinder onBind(Intent intent) {
        context = this;
        monitor = new AppMonitorSession(this);
        monitor.context = context;
        if (intent != null) {
            String packageName = intent.getStringExtra("packagename");
            taskId = intent.getStringExtra("taskid");
            // Defaults to 10 seconds when the caller sends no time extra.
            int time = intent.getIntExtra("time", 10);
            // 读取试玩记录中的剩余时间
            if (monitor.tryRecode) {
                // Both record reads depend on the session's own starting tryRecode value; the
                // intent's flag is copied onto the session only further down, after these reads.
                String record = AppUtils.getSharedString(monitor.context, "mzq_task_try_recode", "");
                if (AppUtils.isNotEmpty(record) && AppUtils.isNotEmpty(taskId)) {
                    try {
                        JSONObject object = new JSONObject(record);
                        String recordTaskId = object.getString("taskId");
                        long addTime = object.optLong("addTime");
                        // Only this task's record counts: older than 60 s it zeroes the time (a
                        // missing addTime reads as 0, so it also counts as stale), fresh it
                        // replaces the time.
                        if (taskId.equals(recordTaskId) && System.currentTimeMillis() - addTime > 60000L) {
                            time = 0;
                        } else if (taskId.equals(recordTaskId)) {
                            time = object.getInt("taskTime");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // 读取试玩记录中的累计时间
            int tryTimeTotal = 0;
            if (monitor.tryRecode) {
                String record = AppUtils.getSharedString(monitor.context, "mzq_task_try_recode", "");
                if (AppUtils.isNotEmpty(record) && AppUtils.isNotEmpty(taskId)) {
                    try {
                        JSONObject object = new JSONObject(record);
                        String recordTaskId = object.getString("taskId");
                        long addTime = object.optLong("addTime");
                        // The total survives only when the record is fresh and belongs to this
                        // task, matching the branch above: a record written 30 s ago for this task
                        // restores its totalTime, while one 90 s old leaves the total at 0 and
                        // also sets the remaining time to 0 above.
                        if (System.currentTimeMillis() - addTime <= 60000L && taskId.equals(recordTaskId)) {
                            tryTimeTotal = object.getInt("totalTime");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            this.title = intent.getStringExtra("title");
            this.finishTitle = intent.getStringExtra("finishTitle");
            this.timeOut = intent.getLongExtra("timeOut", 0);
            this.showFloat = intent.getBooleanExtra("showFloat", true);
            // Read under the key spelled tryReocde, defaulting to true.
            boolean tryRecode = intent.getBooleanExtra("tryReocde", true);
            monitor.time = time;
            monitor.totalTime = tryTimeTotal;
            monitor.taskId = taskId;
            monitor.packageName = packageName;
            monitor.timeOut = timeOut;
            monitor.tryRecode = tryRecode;
            // Ticks start immediately and repeat every 1000 ms on the Timer's own background
            // thread, not the main thread.
            if (monitor.timer == null) {
                monitor.timer = new Timer();
                monitor.timer.schedule(new SessionTickTask(monitor), 0L, 1000L);
            }
            if (monitor.timeOut > 0L) {
                // An older countdown is cancelled first so two countdowns never run against one
                // session.
                if (monitor.countDownTimer != null) {
                    monitor.countDownTimer.cancel();
                    monitor.countDownTimer = null;
                }
                monitor.countDownTimer = new UnbindCountDownTimer(monitor, monitor.timeOut, 1000L);
                monitor.countDownTimer.start();
            }
            if (showFloat) {
                PrivacyGuard.getInstance();
                boolean floatPermission = true;
                try {
                    // Any failure to get the app-ops service, find checkOp or invoke it counts as
                    // no permission, so the view is added only after a confirmed result; checkOp
                    // returning 0 (AppOpsManager.MODE_ALLOWED) is the only pass.
                    Object systemService = context.getSystemService("appops");
                    if (systemService != null) {
                        Method method = systemService.getClass().getMethod("checkOp", int.class, int.class, String.class);
                        // 24: 悬浮窗权限 OP_SYSTEM_ALERT_WINDOW
                        if (method == null || (Integer) method.invoke(systemService, 24,
                                Binder.getCallingUid(), context.getPackageName()) != 0) {
                            floatPermission = false;
                        }
                    } else {
                        floatPermission = false;
                    }
                } catch (Exception e) {
                    floatPermission = false;
                }
                //如果权限允许
                if (floatPermission) {
                    if (floatWindow == null) {
                        floatWindow = new FloatTaskView(this);
                    }
                    // The view is added only when it is neither shown nor attached, because
                    // WindowManager.addView throws for a view that already has a parent.
                    if (!floatWindow.rootView.isShown()) {
                        try {
                            if (floatWindow.rootView.getParent() == null) {
                                DisplayMetrics metrics = new DisplayMetrics();
                                floatWindow.windowManager.getDefaultDisplay().getMetrics(metrics);
                                WindowManager.LayoutParams params = floatWindow.layoutParams;
                                params.x = 0;
                                // Pinned to the left edge, halfway down the screen less an offset:
                                // on a 2340-pixel-high display with an offset of 100 the view sits
                                // at y = 1070.
                                params.y = metrics.heightPixels / 2 - DeviceInfoHelper.getVerticalOffset(floatWindow.context);
                                floatWindow.windowManager.addView(floatWindow.rootView, floatWindow.layoutParams);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // The label shows the resolved time, so a fresh record of 25 seconds shows 25S even if
            // the intent asked for 10; without a title a fixed default label is used.
            if (floatWindow != null) {
                if (AppUtils.isNotEmpty(title)) {
                    floatWindow.setTitleAndTime(title, time + "S");
                } else {
                    floatWindow.setTitleAndTime("\u79bb\u9886\u8d4f\u91d1\u8fd8\u5269", time + "S");
                }
                //隐藏小箭头
                floatWindow.hideArrow();
            }
        }
        // Returned even for a null intent, in which case the session holds no task data and no
        // timers are started.
        return binder;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removal needs both checks, since removeView throws for a view that was never attached or
        // is already detached.
        if (floatWindow != null && floatWindow.rootView.isShown()) {
            if (floatWindow.rootView.getParent() != null) {
                floatWindow.windowManager.removeView(floatWindow.rootView);
            }
        }
        // Cancelling here stops the tick and countdown threads, which would otherwise keep running
        // against a session whose service is gone.
        if (monitor != null) {
            if (monitor.timer != null) {
                monitor.timer.cancel();
                monitor.timer = null;
            }
            if (monitor.countDownTimer != null) {
                monitor.countDownTimer.cancel();
                monitor.countDownTimer = null;
            }
        }
    }


    /**
     * Gives bound clients direct access to the service instance, which works only for clients in
     * the same process.
     */
    public class MonitorBinder extends Binder {
        public AppMonitorService service = AppMonitorService.this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A failure to go foreground is logged and the service continues as an ordinary one.
        try {
            startForegroundNotification();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开服务前台
     */
    @SuppressLint("NewApi")
    public final void startForegroundNotification() {
        AppConfig config = AppConfig.getInstance();
        // With the config flag off the service never calls startForeground.
        if (!config.foregroundNotification) {
            return;
        }
        String app_name = DeviceInfoHelper.getAppLabel(this);
        // From API 26 a notification shows only on an existing channel.
        if (Build.VERSION.SDK_INT >= 26) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel("mzq_task_helper", app_name, NotificationManager.IMPORTANCE_LOW));
        }
        Intent nfIntent = new Intent();
        nfIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        nfIntent.setData(Uri.fromParts("package", getPackageName(), null));
        // Same channel id as the one created above, whose IMPORTANCE_LOW keeps the notification
        // without sound.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "mzq_task_helper");
        builder.setContentTitle(app_name);
        builder.setContentText(app_name + "\u6b63\u5728\u8fd0\u884c");
        int iconid = 0;
        try {
            // The app's own icon serves as the small icon; if the lookup fails iconid stays 0.
            iconid = getPackageManager().getPackageInfo(getPackageName(), 0).applicationInfo.icon;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        builder.setSmallIcon(iconid);
        Notification notification = builder.build();
        //设置为前台服务
        startForeground(1, notification);
    }

    /**
     * Posts a RewardCountdownTask carrying the given seconds to the main looper, so it may be
     * called from any thread, including a Timer thread.
     */
    public void updateTimeOnMain(int time) {
        if (floatWindow == null) {
            return;
        }
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(new RewardCountdownTask(AppMonitorService.this,time));
    }

    /**
     * Same pattern as updateTimeOnMain, posting a ReturnButtonTask instead.
     */
    public void refreshFloatOnMain() {
        if (floatWindow == null) {
            return;
        }
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(new ReturnButtonTask(AppMonitorService.this));
    }
}
