/*
 * Runs a countdown for an AppMonitorSession. When it finishes, it sends a local broadcast whose
 * intent carries unBindService=true. onTick does nothing, so only the end of the countdown has an
 * effect.
 */
package app.device.info;

import android.content.Intent;
import android.os.CountDownTimer;

import com.telsaria.jtrw.mzqjtrw.service.AppMonitorService;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class UnbindCountDownTimer extends CountDownTimer {
    public final AppMonitorSession session;

    @Override
    public void onFinish() {
        Observer observer = this.session.listener;
        if (observer != null) {
            // The session's observer is assumed to be an AppMonitorService, which supplies the
            // application context.
            AppMonitorService service = (AppMonitorService) observer;
            Intent intent = new Intent("com.telsaria.jtrw.mzqjtrw.activity.MzqMsgReceiver");
            intent.putExtra("unBindService", true);
            // LocalBroadcastManager delivers only to receivers registered in this process.
            LocalBroadcastManager.getInstance(service.getApplicationContext()).sendBroadcast(intent);
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    public UnbindCountDownTimer(AppMonitorSession session, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.session = session;
    }
}
