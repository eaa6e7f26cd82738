package com.tordato.comic.mvvm.model.bean;

/** An ad of the wallet banner: its image and the link a tap opens. */
public final class AD {
    private String title;
    private String image;
    private String link;

    public String getTitle() {
        return title;
    }

    /**
     * The image shown in the banner; a tap opens link.
     */
    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }
}
