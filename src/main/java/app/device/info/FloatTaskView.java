/*
 * Builds a floating overlay that shows a title, an optional time and a back arrow. The user can
 * drag it vertically or tap it to bring this app's task to the front. The constructor inflates the
 * views and prepares WindowManager.LayoutParams but does not add the view to any window, and
 * onTouch calls updateViewLayout, so the view must already be added with layoutParams. All touch Y
 * values are measured from below the status bar.
 */
package app.device.info;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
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

    /**
     * If the inflater is null, every view field, layoutParams and windowManager stay null.
     */
    public FloatTaskView(Service service) {
        this.context = service;
        this.taskLaunched = false;
        LayoutInflater inflater = LayoutInflater.from(service);
        if (inflater != null) {
            this.statusBarHeight = DeviceInfoHelper.getStatusBarHeight(this.context);
            this.rootView = inflater.inflate(R.layout.mzq_task_layout_task_float, null);
            this.rootView.setOnTouchListener(this);
            this.timeLayout = (RelativeLayout) this.rootView.findViewById(R.id.rl_time);
            this.titleView = (TextView) this.rootView.findViewById(R.id.tv_title);
            this.timeView = (TextView) this.rootView.findViewById(R.id.tv_time);
            this.arrowView = (ImageView) this.rootView.findViewById(R.id.iv_arrow_back);
            LinearLayout linearLayout = (LinearLayout) this.rootView.findViewById(R.id.rl_float);
            this.layoutParams = new WindowManager.LayoutParams();
            this.windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
            // API 26 and higher require TYPE_APPLICATION_OVERLAY, and older versions use
            // TYPE_SYSTEM_ALERT. Both need the overlay permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                this.layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
            this.layoutParams.format = PixelFormat.RGBA_8888;
            // The window is not focusable, so key input goes to the windows behind it.
            this.layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            // With START|TOP gravity, layoutParams.x and y are offsets from the top-left corner.
            this.layoutParams.gravity = Gravity.START | Gravity.TOP;
            this.layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            this.layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
    }

    /**
     * ACTION_DOWN records the start point, ACTION_MOVE drags the window, and an ACTION_UP with no
     * movement counts as a tap.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP) {
                if (action == MotionEvent.ACTION_MOVE) {
                    this.rawX = motionEvent.getRawX();
                    this.rawY = motionEvent.getRawY() - ((float) this.statusBarHeight);
                    // Subtracting the point where the finger touched inside the view keeps that
                    // point under the finger while dragging.
                    int y = (int) (this.rawY - this.touchOffsetY);
                    // 100 dp converted to pixels and rounded. For example, density 2.75 gives
                    // 275.5, which becomes 275. Moves that would put the top at or above this line
                    // keep the old y, but the layout is still updated.
                    int minY = (int) ((this.context.getResources().getDisplayMetrics().density * 100.0f) + 0.5f);
                    if (y > minY) {
                        this.layoutParams.y = y;
                    }
                    this.windowManager.updateViewLayout(this.rootView, this.layoutParams);
                }
            } else if (this.downRawX == this.rawX && this.downRawY == this.rawY && this.clickEnabled) {
                ActivityManager activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
                // Checks up to 100 tasks and brings the first one whose top activity belongs to
                // this package to the front, then starts a MoveTaskToFrontRunnable for it on a new
                // thread.
                for (ActivityManager.RunningTaskInfo runningTaskInfo : activityManager.getRunningTasks(100)) {
                    if (runningTaskInfo.topActivity.getPackageName().equals(this.context.getPackageName())) {
                        activityManager.moveTaskToFront(runningTaskInfo.id, 0);
                        new Thread(new MoveTaskToFrontRunnable(this, this.context, activityManager, runningTaskInfo)).start();
                        break;
                    }
                }
                // Set even when no task matched.
                this.taskLaunched = true;
                return true;
            }
        } else {
            // getY is the touch position inside the view, used as the drag offset.
            this.touchOffsetY = motionEvent.getY();
            this.downRawX = motionEvent.getRawX();
            this.downRawY = motionEvent.getRawY() - ((float) this.statusBarHeight);
            this.rawX = motionEvent.getRawX();
            this.rawY = motionEvent.getRawY() - ((float) this.statusBarHeight);
        }
        // Returning true for every event keeps the MOVE and UP events of this gesture coming to
        // this listener.
        return true;
    }

    public void hideArrow() {
        this.arrowView.setVisibility(View.GONE);
    }

    /**
     * When time is empty, the time area, the time text and the arrow are all hidden.
     */
    public void setTitleAndTime(String title, String time) {
        this.titleView.setText(title);
        if (AppUtils.isNotEmpty(time)) {
            this.timeView.setText(time);
            return;
        }
        this.timeLayout.setVisibility(View.GONE);
        this.timeView.setVisibility(View.GONE);
        hideArrow();
    }
}
