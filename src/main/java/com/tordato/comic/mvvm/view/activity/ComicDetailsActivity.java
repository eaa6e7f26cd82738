package com.tordato.comic.mvvm.view.activity;

/** A comic's details screen; its "id" extra names the comic. */
public final class ComicDetailsActivity extends PageActivity {

    @Override
    String title() {
        return "漫画详情";
    }

    @Override
    String content() {
        // Without the extra the text reads "漫画 null", because Java string concatenation prints
        // null.
        return "漫画 " + getIntent().getStringExtra("id");
    }
}
