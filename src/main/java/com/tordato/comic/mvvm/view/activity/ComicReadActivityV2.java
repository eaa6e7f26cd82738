package com.tordato.comic.mvvm.view.activity;

/** The reader; its "comicId" and "chapterId" extras name the comic and the chapter. */
public final class ComicReadActivityV2 extends PageActivity {

    @Override
    String title() {
        return "阅读";
    }

    @Override
    String content() {
        // Each missing extra appears as "null" in the text.
        return "漫画 " + getIntent().getStringExtra("comicId") + " 章节 " + getIntent().getStringExtra("chapterId");
    }
}
