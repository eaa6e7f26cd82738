/*
 * Binds the item_my_fragment layout: bind passes the row view as both root and cl, then the icon,
 * name, dot and subtitle views found by id.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tordato.comic.R;

/** View binding of layout/item_my_fragment.xml. */
public final class ItemMyFragmentBinding implements ViewBinding {
    public final ConstraintLayout root;
    /**
     * Always the same ConstraintLayout as root.
     */
    public final ConstraintLayout cl;
    public final ImageView ivIcon;
    public final TextView tvName;
    /**
     * A plain View, so the view at this id may be of any class.
     */
    public final View vDot;
    public final TextView tvSubTitle;

    /**
     * Keep bind's argument order: tvName and tvSubTitle share a type, so swapping them still
     * compiles.
     */
    private ItemMyFragmentBinding(ConstraintLayout root, ConstraintLayout cl, ImageView ivIcon, TextView tvName, View vDot, TextView tvSubTitle) {
        this.root = root;
        this.cl = cl;
        this.ivIcon = ivIcon;
        this.tvName = tvName;
        this.vDot = vDot;
        this.tvSubTitle = tvSubTitle;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static ItemMyFragmentBinding bind(View view) {
        // Throws ClassCastException when the row is not a ConstraintLayout.
        return new ItemMyFragmentBinding((ConstraintLayout) view,
                (ConstraintLayout) view,
                view.findViewById(R.id.ivIcon),
                view.findViewById(R.id.tvName),
                view.findViewById(R.id.vDot),
                view.findViewById(R.id.tvSubTitle));
    }
}
