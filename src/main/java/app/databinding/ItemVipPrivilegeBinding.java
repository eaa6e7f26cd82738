/*
 * Binds a VIP privilege item: a FrameLayout root with an icon, a title and a second image view,
 * found by id in bind and stored by the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.tordato.comic.R;

/** View binding of layout/item_vip_privilege.xml. */
public final class ItemVipPrivilegeBinding implements ViewBinding {
    public final FrameLayout root;
    public final ImageView ivIcon;
    public final TextView tvTitle;
    public final ImageView ivSvipPendant;

    /**
     * ivIcon and ivSvipPendant are both ImageViews, so swapping their arguments in bind would
     * compile yet bind them the other way round.
     */
    private ItemVipPrivilegeBinding(FrameLayout root, ImageView ivIcon, TextView tvTitle, ImageView ivSvipPendant) {
        this.root = root;
        this.ivIcon = ivIcon;
        this.tvTitle = tvTitle;
        this.ivSvipPendant = ivSvipPendant;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static ItemVipPrivilegeBinding bind(View view) {
        return new ItemVipPrivilegeBinding((FrameLayout) view,
                view.findViewById(R.id.ivIcon),
                view.findViewById(R.id.tvTitle),
                view.findViewById(R.id.ivSvipPendant));
    }
}
