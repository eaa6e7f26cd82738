package com.tordato.comic.mvvm.model.bean;

/** One record of the user's currency ledger: what it was for, the amount (negative when spent), when. */
public final class VipCurrencyDetails {
    private String title;
    /**
     * Signed, so summing the records gives the net change.
     */
    private int coin;
    private String create_time;

    public String getTitle() {
        return title;
    }

    public int getCoin() {
        return coin;
    }

    public String getCreate_time() {
        return create_time;
    }
}
