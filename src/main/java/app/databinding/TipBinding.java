/*
 * Binds the tip layout: a FrameLayout root and the text view with id content, both found in bind.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.tordato.comic.R;

/** View binding of layout/tip.xml. */
public final class TipBinding implements ViewBinding {
    public final FrameLayout root;
    public final TextView content;

    private TipBinding(FrameLayout root, TextView content) {
        this.root = root;
        this.content = content;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static TipBinding bind(View view) {
        // Throws ClassCastException for a root that is not a FrameLayout. Without a content view,
        // the field is null.
        return new TipBinding((FrameLayout) view, view.findViewById(R.id.content));
    }
}
