/*
 * Shows each chapter's title in an item_chapter row. Each bind gives the whole row a
 * ChapterClickListener holding the adapter, the row binding, the chapter and its position.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import app.databinding.ItemChapterBinding;
import app.ui.base.BaseRecyclerAdapter;

import com.tordato.comic.R;
import com.tordato.comic.mvvm.model.bean.ChapterList;

/** The chapter list of a comic; a tap on a row reaches the item click listener with its chapter. */
public final class ChapterListAdapter extends BaseRecyclerAdapter<ItemChapterBinding, ChapterList> {

    public ChapterListAdapter(Context context) {
        // Mask bit 2 means no list is given, so the adapter starts with its own empty list.
        super(context, null, 2);
    }

    @Override
    public ViewBinding createBinding(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot) {
        // The row is inflated detached so the binding is made first. It is attached by hand only
        // when asked.
        View view = layoutInflater.inflate(R.layout.item_chapter, viewGroup, false);
        if (attachToRoot) {
            viewGroup.addView(view);
        }
        return ItemChapterBinding.bind(view);
    }

    @Override
    public ViewBinding bindView(View view) {
        return ItemChapterBinding.bind(view);
    }

    @Override
    public void onBindItem(ViewBinding viewBinding, Object item, int i) {
        ItemChapterBinding binding = (ItemChapterBinding) viewBinding;
        ChapterList chapter = (ChapterList) item;
        binding.tvTitle.setText(chapter.getTitle());
        // The listener is rebuilt on every bind, so a recycled row reports the chapter and
        // position it shows now.
        binding.root.setOnClickListener(new ChapterClickListener(this, binding, chapter, i));
    }
}
