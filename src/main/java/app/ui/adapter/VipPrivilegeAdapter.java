/*
 * Binds VIP privilege items. Each item shows an icon when one is given and a title colored by VIP
 * status. A pendant image appears on items from position 6 onward.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import app.databinding.ItemVipPrivilegeBinding;
import app.ui.base.BaseRecyclerAdapter;

import com.tordato.comic.R;
import com.tordato.comic.mvvm.model.bean.VipPrivilege;

import kotlin.jvm.internal.Intrinsics;

public final class VipPrivilegeAdapter extends BaseRecyclerAdapter<ItemVipPrivilegeBinding, VipPrivilege> {
    public VipPrivilegeAdapter(Context context) {
        super(context, null, 2);
    }

    @Override
    public ViewBinding createBinding(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot) {
        View view = layoutInflater.inflate(R.layout.item_vip_privilege, viewGroup, false);
        if (attachToRoot) {
            viewGroup.addView(view);
        }
        ItemVipPrivilegeBinding binding = ItemVipPrivilegeBinding.bind(view);
        Intrinsics.checkNotNullExpressionValue(binding, "ItemVipPrivilegeBinding.\u2026er, parent, attachToRoot)");
        return binding;
    }

    @Override
    public ViewBinding bindView(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        ItemVipPrivilegeBinding binding = ItemVipPrivilegeBinding.bind(view);
        Intrinsics.checkNotNullExpressionValue(binding, "ItemVipPrivilegeBinding.bind(view)");
        return binding;
    }

    @Override
    public void onBindItem(ViewBinding viewBinding, Object item, int i) {
        ItemVipPrivilegeBinding binding = (ItemVipPrivilegeBinding) viewBinding;
        VipPrivilege vipPrivilege = (VipPrivilege) item;
        Intrinsics.checkNotNullParameter(binding, "binding");
        Intrinsics.checkNotNullParameter(vipPrivilege, "data");

        ImageView imageView = binding.ivSvipPendant;
        Intrinsics.checkNotNullExpressionValue(imageView, "binding.ivSvipPendant");
        // Positions 0 to 5 hide the pendant and 6 and up show it. The pendant depends on list
        // order, not on the item's own data.
        imageView.setVisibility(i >= 6 ? View.VISIBLE : View.GONE);
        Integer icon = vipPrivilege.getIcon();
        // A null icon leaves the image view showing whatever it had.
        if (icon != null) {
            binding.ivIcon.setImageResource(icon);
        }

        TextView textView = binding.tvTitle;
        Intrinsics.checkNotNullExpressionValue(textView, "binding.tvTitle");
        textView.setText(vipPrivilege.getTitle());
        // Only status 0 gets the off color; any other value, including a negative one, gets the on
        // color.
        if (vipPrivilege.getVipStatus() == 0) {
            binding.tvTitle.setTextColor(ContextCompat.getColor(this.context, R.color.vip_privilege_off));
        } else {
            binding.tvTitle.setTextColor(ContextCompat.getColor(this.context, R.color.vip_privilege_on));
        }
    }
}
