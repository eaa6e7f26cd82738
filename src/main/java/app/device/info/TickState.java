package app.device.info;

import com.telsaria.jtrw.bean.AppMonitorRecodeBean;

/**
 * The tick's running state: the record of the watched app's current stay in front, null while the
 * app is away.
 */
public class TickState {
    /**
     * Set when a stay in front starts and cleared on the first second away. The same object is
     * also in the session's records.
     */
    public AppMonitorRecodeBean current;
}
