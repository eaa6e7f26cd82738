/*
 * An immutable pair of a chapter's id and title, set once by the constructor and exposed only
 * through getters.
 */
package com.tordato.comic.mvvm.model.bean;

/** A chapter of a comic. */
public final class ChapterList {
    private String id;
    private String title;

    public ChapterList(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
