package com.telsaria.jtrw.bean;

/**
 * One stay of the watched app in front: when it was opened (ms) and how long it ran (s).
 */
public class AppMonitorRecodeBean {
    public String packageName;
    /**
     * This is in milliseconds while runTime is in seconds, so convert before combining them.
     */
    public long openAppTime;
    public int runTime;
}
