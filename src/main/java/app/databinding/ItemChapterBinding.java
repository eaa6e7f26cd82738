/*
 * Binds the chapter item layout, whose root is its only view, so root and tvTitle both refer to
 * that one TextView.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.tordato.comic.R;

/** View binding of layout/item_chapter.xml. */
public final class ItemChapterBinding implements ViewBinding {
    public final TextView root;
    public final TextView tvTitle;

    private ItemChapterBinding(TextView root, TextView tvTitle) {
        this.root = root;
        this.tvTitle = tvTitle;
    }

    @Override
    public TextView getRoot() {
        return root;
    }

    public static ItemChapterBinding bind(View view) {
        // Any view that is not a TextView fails here with ClassCastException.
        return new ItemChapterBinding((TextView) view,
                (TextView) view);
    }
}
