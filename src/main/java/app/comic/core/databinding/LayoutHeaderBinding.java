/*
 * Binds the shared header layout: a FrameLayout root with a back text view and a title text view.
 * The screen bindings build it through bind on their include view, so its id lookups stay inside
 * the header.
 */
package app.comic.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.tordato.comic.R;

/** View binding of layout/layout_header.xml. */
public final class LayoutHeaderBinding implements ViewBinding {
    public final FrameLayout root;
    public final TextView btnBack;
    public final TextView tvTitle;

    private LayoutHeaderBinding(View root) {
        // Casting throws ClassCastException for a root that is not a FrameLayout. A null root
        // passes the cast but then fails with NullPointerException at the first findViewById.
        this.root = (FrameLayout) root;
        this.btnBack = root.findViewById(R.id.btn_back);
        this.tvTitle = root.findViewById(R.id.tv_title);
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static LayoutHeaderBinding bind(View view) {
        return new LayoutHeaderBinding(view);
    }

    public static LayoutHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.layout_header, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }
}
