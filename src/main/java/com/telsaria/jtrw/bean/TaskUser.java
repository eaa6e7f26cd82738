package com.telsaria.jtrw.bean;

/** The task platform's user, as the user-save answer gives it. */
public class TaskUser {
    /**
     * Kept as a string; compare it with equals.
     */
    public String id;
}
