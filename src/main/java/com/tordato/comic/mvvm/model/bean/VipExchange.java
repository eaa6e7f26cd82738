package com.tordato.comic.mvvm.model.bean;

/** A VIP offer bought with coins: title, coin price, the three sub titles and the new-user flag (1 = new user). */
public final class VipExchange {
    private String title;
    /**
     * Price of the offer, in coins.
     */
    private int redeem_coin;
    private String sub_title_a;
    private String sub_title_b;
    private String sub_title_c;
    private int is_new;

    public String getTitle() {
        return title;
    }

    public int getRedeem_coin() {
        return redeem_coin;
    }

    public String getSub_title_a() {
        return sub_title_a;
    }

    public String getSub_title_b() {
        return sub_title_b;
    }

    public String getSub_title_c() {
        return sub_title_c;
    }

    /**
     * Returns the raw int flag rather than a boolean: 1 marks a new user, so compare against 1.
     */
    public int isNew() {
        return is_new;
    }
}
