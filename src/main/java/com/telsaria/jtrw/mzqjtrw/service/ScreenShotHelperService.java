/*
 * Shows a floating ScreenshotFloatView with a caption from the title extra while started, if the
 * overlay app-op check passes, and runs a ScreenShotTimerTask once a second alongside it.
 * onStartCommand adds the view and starts the timer at most once, and onDestroy removes the view
 * and cancels the timer. onBind returns null, so the service can only be started, not bound.
 */
package com.telsaria.jtrw.mzqjtrw.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import app.device.info.DeviceInfoHelper;
import app.device.info.PrivacyGuard;
import app.device.info.ScreenShotTimerTask;
import app.device.info.ScreenshotFloatView;

import java.lang.reflect.Method;
import java.util.Timer;

public class ScreenShotHelperService extends Service {
    public ScreenshotFloatView floatView;
    public Timer timer;
    public Context context;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (floatView!=null && floatView.floatView.isShown()){
            if (floatView.floatView.getParent() != null) {
                floatView.windowManager.removeView(floatView.floatView);
            }
        }
        if (timer!=null){
            timer.cancel();
            timer=null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        context=this;
        if (intent!=null){
            String message=intent.getStringExtra("title");
            PrivacyGuard.getInstance();
            boolean floatPermission = true;
            try {
                Object systemService = context.getSystemService("appops");
                if (systemService != null) {
                    // The same reflective checkOp call as in AppMonitorService: a missing service,
                    // a missing method, an exception or a non-zero mode leaves the view unshown.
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
           if (floatPermission){
                // The view is built once with the first start's title; later starts with another
                // title reuse it unchanged.
                if (floatView==null){
                    floatView=new ScreenshotFloatView(this,message);
                }
                if (!floatView.floatView.isShown()){
                    try {
                        if (floatView.floatView.getParent() == null) {
                            DisplayMetrics metrics = new DisplayMetrics();
                            floatView.windowManager.getDefaultDisplay().getMetrics(metrics);
                            WindowManager.LayoutParams params = floatView.layoutParams;
                            params.x = 0;
                            params.y = metrics.heightPixels / 2 - DeviceInfoHelper.getVerticalOffset(floatView.context);
                            floatView.windowManager.addView(floatView.floatView, floatView.layoutParams);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The timer starts only on a start that finds the view not shown, and only if
                    // none runs yet, so repeated starts never stack timers.
                    if (timer==null){
                        ScreenShotTimerTask task=new ScreenShotTimerTask(this);
                        timer=new Timer();
                        timer.schedule(task,0,1000);
                    }
                }
            }
        }
        // Returns the Service default, which for current targets is START_STICKY; a restart then
        // delivers a null intent, which the null check skips.
        return super.onStartCommand(intent, flags, startId);
    }
}
