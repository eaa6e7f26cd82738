/*
 * Binds the web-view layout: the WebView found by id, and a header bound from the view with id
 * include. inflate builds the tree without attaching it, then hands it to bind.
 */
package app.comic.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import com.tordato.comic.R;

/** View binding of layout/activity_web_view.xml. */
public final class ActivityWebViewBinding implements ViewBinding {
    public final LinearLayout root;
    public final LayoutHeaderBinding include;
    public final WebView webView;

    private ActivityWebViewBinding(View root) {
        // Throws ClassCastException unless the root is a LinearLayout.
        this.root = (LinearLayout) root;
        // Header lookups run inside the include view. A missing include view throws
        // NullPointerException.
        this.include = LayoutHeaderBinding.bind(root.findViewById(R.id.include));
        this.webView = root.findViewById(R.id.web_view);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ActivityWebViewBinding bind(View view) {
        return new ActivityWebViewBinding(view);
    }

    public static ActivityWebViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityWebViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.activity_web_view, parent, false);
        // Attaching needs a non-null parent, otherwise addView throws NullPointerException.
        if (attachToParent) parent.addView(view);
        return bind(view);
    }
}
