/*
 * An immutable user record of id, name and cover image, set by the constructor and read through
 * getters.
 */
package com.tordato.comic.mvvm.model.bean;

/** The signed-in comic user. */
public final class UserInfo {
    /**
     * ServiceChatActivity reads this id, through AppState.userInfo, to build its text.
     */
    private String id;
    private String username;
    private String cover_img;

    public UserInfo(String id, String username, String cover_img) {
        this.id = id;
        this.username = username;
        this.cover_img = cover_img;
    }

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getCover_img() {
        return cover_img;
    }
}
