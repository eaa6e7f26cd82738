/*
 * Binds a VIP update item: bind casts the row to FrameLayout, which throws ClassCastException for
 * any other root, and finds its icon, title and corner-label views by id.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.tordato.comic.R;

/** View binding of layout/item_vip_update.xml. */
public final class ItemVipUpdateBinding implements ViewBinding {
    public final FrameLayout root;
    public final ImageView ivIcon;
    public final TextView tvTitle;
    public final ImageView ivCornerLabels;

    /**
     * ivIcon and ivCornerLabels share the ImageView type, so keep bind's argument order or they
     * silently swap.
     */
    private ItemVipUpdateBinding(FrameLayout root, ImageView ivIcon, TextView tvTitle, ImageView ivCornerLabels) {
        this.root = root;
        this.ivIcon = ivIcon;
        this.tvTitle = tvTitle;
        this.ivCornerLabels = ivCornerLabels;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static ItemVipUpdateBinding bind(View view) {
        return new ItemVipUpdateBinding((FrameLayout) view,
                view.findViewById(R.id.ivIcon),
                view.findViewById(R.id.tvTitle),
                view.findViewById(R.id.ivCornerLabels));
    }
}
