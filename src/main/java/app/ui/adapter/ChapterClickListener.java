/*
 * Handles a click on one chapter row. It keeps the adapter, row binding, chapter and position
 * captured when the row was bound. On click it logs the view through TrackingUtils, then passes
 * all four to the adapter's item click listener.
 */
package app.ui.adapter;

import android.view.View;

import app.databinding.ItemChapterBinding;
import app.ui.base.BaseRecyclerAdapter;

import com.tordato.comic.mvvm.model.bean.ChapterList;

import app.track.TrackingUtils;

public final class ChapterClickListener implements View.OnClickListener {

    public final ChapterListAdapter adapter;
    public final ItemChapterBinding binding;
    public final ChapterList chapter;
    public final int position;

    public ChapterClickListener(ChapterListAdapter chapterListAdapter, ItemChapterBinding itemChapterBinding, ChapterList chapterList, int i) {
        this.adapter = chapterListAdapter;
        this.binding = itemChapterBinding;
        this.chapter = chapterList;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        TrackingUtils.trackClick(view);
        BaseRecyclerAdapter.OnItemClickListener<ItemChapterBinding, ChapterList> onItemClickListener = this.adapter.clickListener;
        // The adapter's listener is read at click time, so a listener set after the row was bound
        // still gets the click. With none set, the click is only tracked.
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(view, this.binding, this.chapter, this.position);
        }
    }
}
