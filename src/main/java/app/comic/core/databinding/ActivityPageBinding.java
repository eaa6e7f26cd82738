/*
 * Gives typed access to the page layout's header and its content text view, looked up by id once
 * in the constructor. inflate builds the view tree and then goes through bind.
 */
package app.comic.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.tordato.comic.R;

/** View binding of layout/activity_page.xml. */
public final class ActivityPageBinding implements ViewBinding {
    public final LinearLayout root;
    public final LayoutHeaderBinding include;
    public final TextView tvContent;

    private ActivityPageBinding(View root) {
        this.root = (LinearLayout) root;
        // The header is bound from the view with id include, so header lookups search only that
        // subtree.
        this.include = LayoutHeaderBinding.bind(root.findViewById(R.id.include));
        this.tvContent = root.findViewById(R.id.tv_content);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ActivityPageBinding bind(View view) {
        return new ActivityPageBinding(view);
    }

    public static ActivityPageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityPageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching; the view is attached by addView only when attachToParent
        // asks for it.
        View view = inflater.inflate(R.layout.activity_page, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }
}
