package com.telsaria.jtrw.mzqjtrw.bean;

/**
 * The monitor's state as checkTaskStatus reports it: serviceStatus 1 running, 2 stopped or another
 * task, 3 not bound; the times in seconds.
 */
public class TaskStatusBean {
    public int serviceStatus;
    public String msg;
    public int taskTime;
    public int offlineTime;
    public int totalTime;
    public boolean isClick;
}
