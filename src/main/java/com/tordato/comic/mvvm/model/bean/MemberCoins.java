package com.tordato.comic.mvvm.model.bean;

/** The signed-in member's info with the coin balance; timestamp is the one the request sent. */
public final class MemberCoins {
    private String id;
    private String username;
    private int coin;
    private String timestamp;

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public int getCoin() {
        return coin;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
