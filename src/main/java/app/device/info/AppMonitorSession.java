/*
 * Holds the mutable state of one app-monitoring session: the observer that is told about its
 * outcome, a TickState, timers, counters and the collected records. Every field is public and is
 * read or written directly by other classes. The constructor sets only listener and state;
 * everything else keeps its default until callers assign it.
 */
package app.device.info;

import android.content.Context;
import android.os.CountDownTimer;

import com.telsaria.jtrw.bean.AppMonitorRecodeBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class AppMonitorSession {

    public CountDownTimer countDownTimer;
    public String appName;
    /**
     * Starts true, as does tryRecode; the numeric fields start at 0 and the references start at
     * null.
     */
    public boolean running = true;
    public String packageName;
    public List<AppMonitorRecodeBean> records = new ArrayList();
    public int totalCount;
    public long lastActiveTime;
    public Context context;
    public int pollCount;
    public int eventCount;
    public Observer listener;
    public Timer timer;
    public TickState state;
    public String taskId;
    public int time;
    public long timeOut;
    public boolean tryRecode = true;
    public int taskTime;
    public int offlineTime;
    public int totalTime;

    public AppMonitorSession(Observer observer) {
        this.listener = observer;
        this.state = new TickState();
    }
}
