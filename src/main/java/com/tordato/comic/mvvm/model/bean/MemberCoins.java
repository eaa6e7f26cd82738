package com.tordato.comic.mvvm.model.bean;

/** The signed-in member's info with the coin balance. */
public final class MemberCoins {
    private String username;
    /**
     * Whole coins as an int; there is no fractional balance.
     */
    private int coin;

    public String getUsername() {
        return username;
    }

    public int getCoin() {
        return coin;
    }
}
