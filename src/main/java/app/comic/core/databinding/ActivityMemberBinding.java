/*
 * Holds typed references to the member layout's views, found once by id when the binding is built.
 * Either inflate the layout through inflate or wrap an already inflated view with bind. Both paths
 * end in the private constructor, which binds the header part as its own LayoutHeaderBinding.
 */
package app.comic.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.shulin.tools.widget.banner.Banner;
import com.tordato.comic.R;

/** View binding of layout/activity_member.xml. */
public final class ActivityMemberBinding implements ViewBinding {
    public final LinearLayout root;
    /**
     * Wraps the view with id include, and header lookups run inside that subtree. If the root has
     * no such view, the header constructor throws NullPointerException.
     */
    public final LayoutHeaderBinding include;
    public final Banner banner;
    public final TextView tvName;
    public final TextView tvCoin;
    public final TextView tvError;
    public final Button btnRetry;
    public final Button btnService;

    private ActivityMemberBinding(View root) {
        // The cast throws ClassCastException unless the layout's root is a LinearLayout.
        this.root = (LinearLayout) root;
        this.include = LayoutHeaderBinding.bind(root.findViewById(R.id.include));
        this.banner = root.findViewById(R.id.banner);
        this.tvName = root.findViewById(R.id.tv_name);
        this.tvCoin = root.findViewById(R.id.tv_coin);
        this.tvError = root.findViewById(R.id.tv_error);
        this.btnRetry = root.findViewById(R.id.btn_retry);
        this.btnService = root.findViewById(R.id.btn_service);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ActivityMemberBinding bind(View view) {
        return new ActivityMemberBinding(view);
    }

    public static ActivityMemberBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityMemberBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent lets its layout params apply, while false keeps the inflater from
        // attaching. Attaching is done by hand below, so a true flag with a null parent throws
        // NullPointerException.
        View view = inflater.inflate(R.layout.activity_member, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }
}
