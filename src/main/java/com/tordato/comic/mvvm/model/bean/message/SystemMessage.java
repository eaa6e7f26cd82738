/*
 * A system message record. Every field comes from the constructor, and only the read flag can
 * change afterwards, through setRead.
 */
package com.tordato.comic.mvvm.model.bean.message;

import java.util.List;

/** A system message; the phrases in highlights are coloured inside the content. */
public final class SystemMessage {
    private String avatar;
    private String title;
    private String icon;
    private long time;
    /**
     * An int flag: setRead(1) marks the message read in place.
     */
    private int isRead;
    private String content;
    /**
     * The list reference is stored as given, so later changes the caller makes to that list show
     * through getHighlights.
     */
    private List<String> highlights;

    public SystemMessage(String avatar, String title, String icon, long time, int isRead, String content, List<String> highlights) {
        this.avatar = avatar;
        this.title = title;
        this.icon = icon;
        this.time = time;
        this.isRead = isRead;
        this.content = content;
        this.highlights = highlights;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    /** Epoch milliseconds. */
    public long getTime() {
        return time;
    }

    /** 1 when read. */
    public int isRead() {
        return isRead;
    }

    public void setRead(int isRead) {
        this.isRead = isRead;
    }

    public String getContent() {
        return content;
    }

    public List<String> getHighlights() {
        return highlights;
    }
}
