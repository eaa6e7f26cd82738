package app.device.info;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.AppUtils;

import com.telsaria.jtrw.mzqjtrw.R;

/**
 * Draggable overlay window that brings the app's task to the front when tapped.
 */
public class FloatTaskView implements View.OnTouchListener {
    public ImageView arrowView;
    public boolean clickEnabled;
    public Context context;
    public float downRawX;
    public float downRawY;
    public WindowManager.LayoutParams layoutParams;
    public float rawX;
    public float rawY;
    public View rootView;
    public int statusBarHeight;
    public boolean taskLaunched;
    public RelativeLayout timeLayout;
    public TextView timeView;
    public TextView titleView;
    public float touchOffsetY;
    public WindowManager windowManager;

    public FloatTaskView(Service service) {
        this.context = service;
        this.taskLaunched = false;
        LayoutInflater from = LayoutInflater.from(service);
        if (from != null) {
            this.statusBarHeight = DeviceInfoHelper.getStatusBarHeight(this.context);
            this.rootView = from.inflate(R.layout.mzq_task_layout_task_float, null);
            this.rootView.setOnTouchListener(this);
            this.timeLayout = (RelativeLayout) this.rootView.findViewById(R.id.rl_time);
            this.titleView = (TextView) this.rootView.findViewById(R.id.tv_title);
            this.timeView = (TextView) this.rootView.findViewById(R.id.tv_time);
            this.arrowView = (ImageView) this.rootView.findViewById(R.id.iv_arrow_back);
            LinearLayout linearLayout = (LinearLayout) this.rootView.findViewById(R.id.rl_float);
            this.layoutParams = new WindowManager.LayoutParams();
            this.windowManager = (WindowManager) this.context.getSystemService("window");
            // API 26 and up allow only TYPE_APPLICATION_OVERLAY (2038) for overlays; older
            // versions use TYPE_SYSTEM_ALERT (2003).
            if (Build.VERSION.SDK_INT >= 26) {
                this.layoutParams.type = 2038;
            } else {
                this.layoutParams.type = 2003;
            }
            WindowManager.LayoutParams layoutParams2 = this.layoutParams;
            layoutParams2.format = 1;
            // FLAG_NOT_FOCUSABLE, so keys and focus stay with the app underneath. Gravity is
            // top-start, so y is measured from the top.
            layoutParams2.flags = 8;
            layoutParams2.gravity = 8388659;
            layoutParams2.width = -2;
            layoutParams2.height = -2;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        if (action != 0) {
            if (action != 1) {
                if (action == 2) {
                    this.rawX = motionEvent.getRawX();
                    // Raw Y minus the status bar height matches the window coordinate space.
                    this.rawY = motionEvent.getRawY() - ((float) this.statusBarHeight);
                    int i = (int) (this.rawY - this.touchOffsetY);
                    // The view is never dragged above 100dp from the top, e.g. 300px at density
                    // 3.0.
                    int i2 = (int) ((this.context.getResources().getDisplayMetrics().density * 100.0f) + 0.5f);
                    if (i > i2) {
                        this.layoutParams.y = i;
                    }
                    this.windowManager.updateViewLayout(this.rootView, this.layoutParams);
                }
            } else if (this.downRawX == this.rawX && this.downRawY == this.rawY && this.clickEnabled) {
                Context context2 = this.context;
                ActivityManager activityManager = (ActivityManager) context2.getSystemService("activity");
                // Scans up to 100 running tasks for this app's package and moves the first match
                // to the front.
                for (ActivityManager.RunningTaskInfo runningTaskInfo : activityManager.getRunningTasks(100)) {
                    if (runningTaskInfo.topActivity.getPackageName().equals(context2.getPackageName())) {
                        activityManager.moveTaskToFront(runningTaskInfo.id, 0);
                        new Thread(new MoveTaskToFrontRunnable(this, context2, activityManager, runningTaskInfo)).start();
                        break;
                    }
                }
                this.taskLaunched = true;
                return true;
            }
        } else {
            // The finger's offset inside the view keeps the view from jumping under the finger
            // while dragging.
            this.touchOffsetY = motionEvent.getY();
            this.downRawX = motionEvent.getRawX();
            this.downRawY = motionEvent.getRawY() - ((float) this.statusBarHeight);
            this.rawX = motionEvent.getRawX();
            this.rawY = motionEvent.getRawY() - ((float) this.statusBarHeight);
        }
        return true;
    }

    public void hideArrow() {
        this.arrowView.setVisibility(8);
    }

    /**
     * An empty time string hides the time row and the arrow.
     */
    public void setTitleAndTime(String str, String str2) {
        this.titleView.setText(str);
        if (AppUtils.isNotEmpty(str2)) {
            this.timeView.setText(str2);
            return;
        }
        this.timeLayout.setVisibility(8);
        this.timeView.setVisibility(8);
        hideArrow();
    }
}
