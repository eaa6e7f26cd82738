/*
 * Builds a floating overlay view that shows a title and a time text and can be dragged vertically.
 * The constructor inflates the layout and prepares window params for a non-focusable overlay
 * anchored top-left with wrap-content size, but does not add the view. The view must be added to
 * the window manager before the first move, because onTouch calls updateViewLayout. During a drag,
 * the spot where the finger landed inside the view stays under the finger.
 */
package app.device.info;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsaria.jtrw.mzqjtrw.R;

public class ScreenshotFloatView implements View.OnTouchListener {

    public float downRawX;
    public float touchOffsetY;
    public float lastRawX;
    public Context context;
    public WindowManager windowManager;
    public View floatView;
    public TextView timeText;
    public String title;
    public WindowManager.LayoutParams layoutParams;
    public int statusBarHeight;

    public ScreenshotFloatView(Context context, String titleText) {
        this.context = context;
        this.title = titleText;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // A null inflater leaves every view and window field null.
        if (layoutInflater != null) {
            statusBarHeight = DeviceInfoHelper.getStatusBarHeight(this.context);
            floatView = layoutInflater.inflate(R.layout.mzq_task_screenshot_helper, null);
            floatView.setOnTouchListener(this);
            TextView titleTextView = floatView.findViewById(R.id.tv_title);
            titleTextView.setText(this.title);
            timeText = floatView.findViewById(R.id.tv_time);
            LinearLayout floatLinearLayout = floatView.findViewById(R.id.rl_float);
            layoutParams = new WindowManager.LayoutParams();
            windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
            // Android 8.0 and later require TYPE_APPLICATION_OVERLAY for app overlays instead of
            // TYPE_SYSTEM_ALERT. Both types need the overlay permission that OverlayPermission
            // checks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }

            layoutParams.format = PixelFormat.RGBA_8888;
            // FLAG_NOT_FOCUSABLE lets key input and touches outside the view go to the window
            // underneath.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            // Top-left gravity makes layoutParams.x and y offsets from the top-left corner, which
            // the vertical drag math relies on.
            layoutParams.gravity = Gravity.START | Gravity.TOP;
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // getY is measured from the view's own top, so it is the grab offset kept for the
                // whole drag.
                touchOffsetY = event.getY();
                downRawX = event.getRawX();
                event.getRawY();
                lastRawX = event.getRawX();
                event.getRawY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                lastRawX = event.getRawX();
                float rawY = event.getRawY();
                // only the vertical position follows the finger
                layoutParams.y = (int) (rawY - statusBarHeight - touchOffsetY);
                windowManager.updateViewLayout(floatView, layoutParams);
                break;
            }
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                break;
            }
        }
        // Returning true consumes every event, so the view's own click handling never sees them.
        return true;
    }
}
