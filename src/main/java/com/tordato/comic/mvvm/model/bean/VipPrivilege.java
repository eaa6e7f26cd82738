package com.tordato.comic.mvvm.model.bean;

/** A VIP privilege of the grid; vipStatus 0 means the user does not have it. */
public final class VipPrivilege {
    /**
     * Integer, so a privilege can come without an icon (null).
     */
    private Integer icon;
    private String title;
    private int vipStatus;

    public VipPrivilege(Integer icon, String title, int vipStatus) {
        this.icon = icon;
        this.title = title;
        this.vipStatus = vipStatus;
    }

    public Integer getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Only 0 has a meaning here: the user lacks this privilege.
     */
    public int getVipStatus() {
        return vipStatus;
    }
}
