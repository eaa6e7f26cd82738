/*
 * Binds the team-work layout: a frame layout found by id, and a header bound as
 * LayoutHeaderBinding from the view with id include. Callers use inflate for a new view tree, or
 * bind for one already inflated.
 */
package app.comic.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import com.tordato.comic.R;

/** View binding of layout/activity_team_work.xml. */
public final class ActivityTeamWorkBinding implements ViewBinding {
    public final LinearLayout root;
    public final FrameLayout fl;
    public final LayoutHeaderBinding include;

    private ActivityTeamWorkBinding(View root) {
        this.root = (LinearLayout) root;
        this.fl = root.findViewById(R.id.fl);
        // Fails with NullPointerException when no view has id include, since the header
        // constructor searches inside that view.
        this.include = LayoutHeaderBinding.bind(root.findViewById(R.id.include));
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ActivityTeamWorkBinding bind(View view) {
        return new ActivityTeamWorkBinding(view);
    }

    public static ActivityTeamWorkBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityTeamWorkBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attaching is left to the addView below, which needs a non-null parent.
        View view = inflater.inflate(R.layout.activity_team_work, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }
}
