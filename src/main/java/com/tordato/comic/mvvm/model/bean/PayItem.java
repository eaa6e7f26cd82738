package com.tordato.comic.mvvm.model.bean;

/** A purchasable pack: gold (type 1) or VIP, with its price. */
public final class PayItem {
    /**
     * 1 means gold; any other value is a VIP pack.
     */
    private int type;
    private String title;
    /**
     * Kept as text; parse it before doing arithmetic.
     */
    private String price;
    /**
     * Null when the pack is tied to no book.
     */
    private storyExt story_ext;

    public PayItem(int type, String title, String price, storyExt story_ext) {
        this.type = type;
        this.title = title;
        this.price = price;
        this.story_ext = story_ext;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public storyExt getStory_ext() {
        return story_ext;
    }

    /** The book a VIP pack is tied to, if any. */
    public static final class storyExt {
        private final String name;

        public storyExt(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
