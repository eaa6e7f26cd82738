package com.tordato.comic.mvvm.model.bean;

/** A row of the VIP update list: icon, title and an optional corner label image. */
public final class VipUpdateBean {
    private final int icon;
    private final String title;
    /**
     * Null when the row has no corner label, which is why this is an Integer while icon is a plain
     * int.
     */
    private final Integer cornerLabels;

    public VipUpdateBean(int icon, String title, Integer cornerLabels) {
        this.icon = icon;
        this.title = title;
        this.cornerLabels = cornerLabels;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public Integer getCornerLabels() {
        return cornerLabels;
    }
}
