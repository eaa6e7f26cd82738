/*
 * Binds the submit-success layout's back text view and frame layout by id. Unlike the layouts that
 * include a header, the back control here is looked up directly from the root.
 */
package app.comic.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.tordato.comic.R;

/** View binding of layout/activity_submit_success.xml. */
public final class ActivitySubmitSuccessBinding implements ViewBinding {
    public final LinearLayout root;
    public final TextView btnBack;
    public final FrameLayout fl;

    private ActivitySubmitSuccessBinding(View root) {
        // Throws ClassCastException unless the root view is a LinearLayout. Any id not found
        // leaves its field null.
        this.root = (LinearLayout) root;
        this.btnBack = root.findViewById(R.id.btn_back);
        this.fl = root.findViewById(R.id.fl);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ActivitySubmitSuccessBinding bind(View view) {
        return new ActivitySubmitSuccessBinding(view);
    }

    public static ActivitySubmitSuccessBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivitySubmitSuccessBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so the parent only supplies layout params. addView then
        // attaches the view when attachToParent is true.
        View view = inflater.inflate(R.layout.activity_submit_success, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }
}
