package com.tordato.comic.mvvm.model.bean;

/** An entry of the "my" page; subBg and dotVisibility are left as they are when null. */
public final class MyFragmentItem {
    private int icon;
    private String title;
    private String subTitle;
    /**
     * Boxed so that null can mean leaving the background unchanged.
     */
    private Integer subBg;
    /**
     * Boxed for the same reason; when set, it is View.VISIBLE, INVISIBLE or GONE.
     */
    private Integer dotVisibility;

    public MyFragmentItem(int icon, String title, String subTitle, Integer subBg, Integer dotVisibility) {
        this.icon = icon;
        this.title = title;
        this.subTitle = subTitle;
        this.subBg = subBg;
        this.dotVisibility = dotVisibility;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    /** Background resource of the subtitle. */
    public Integer getSubBg() {
        return subBg;
    }

    /** A View visibility constant for the dot. */
    public Integer getDotVisibility() {
        return dotVisibility;
    }
}
