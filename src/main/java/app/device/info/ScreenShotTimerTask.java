package app.device.info;

import android.os.Handler;
import android.os.Looper;

import com.telsaria.jtrw.mzqjtrw.service.ScreenShotHelperService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimerTask;

/**
 * Each second puts the current date and time on the helper window's time line, so that a
 * screenshot shows when it was taken.
 */
public class ScreenShotTimerTask extends TimerTask {
    public final ScreenShotHelperService service;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ScreenShotTimerTask(ScreenShotHelperService service) {
        this.service = service;
    }

    @Override
    public void run() {
        ScreenshotFloatView view = service.floatView;
        // Returns quietly until the float view and its time text exist, so the timer may start
        // before the window does.
        if (view == null || view.timeText == null) {
            return;
        }
        String text = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        // Posted to the main looper because views may only be touched from the UI thread.
        mainHandler.post(new TimeTextUpdateTask(view, text));
    }
}
