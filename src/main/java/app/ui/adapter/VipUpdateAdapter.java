/*
 * Binds VIP upgrade rows whose look comes from fixed tables built inside onBindItem, not from the
 * item. The row's position picks an icon, a title and an optional corner label from those tables.
 * The item string is only checked for null, so n strings show the first n of the six table
 * entries.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import app.databinding.ItemVipUpdateBinding;
import app.ui.base.BaseRecyclerAdapter;

import com.tordato.comic.R;
import com.tordato.comic.mvvm.model.bean.VipUpdateBean;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class VipUpdateAdapter extends BaseRecyclerAdapter<ItemVipUpdateBinding, String> {
    public VipUpdateAdapter(Context context) {
        super(context, null, 2);
    }

    @Override
    public ViewBinding createBinding(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot) {
        View view = layoutInflater.inflate(R.layout.item_vip_update, viewGroup, false);
        if (attachToRoot) {
            viewGroup.addView(view);
        }
        ItemVipUpdateBinding binding = ItemVipUpdateBinding.bind(view);
        Intrinsics.checkNotNullExpressionValue(binding, "ItemVipUpdateBinding.inf\u2026er, parent, attachToRoot)");
        return binding;
    }

    @Override
    public ViewBinding bindView(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        ItemVipUpdateBinding binding = ItemVipUpdateBinding.bind(view);
        Intrinsics.checkNotNullExpressionValue(binding, "ItemVipUpdateBinding.bind(view)");
        return binding;
    }

    @Override
    public void onBindItem(ViewBinding viewBinding, Object item, int i) {
        ItemVipUpdateBinding binding = (ItemVipUpdateBinding) viewBinding;
        String data = (String) item;
        Intrinsics.checkNotNullParameter(binding, "binding");
        Intrinsics.checkNotNullParameter(data, "data");
        // The table is rebuilt on every bind. The icon, title and label lists are parallel and
        // indexed by position.
        ArrayList<VipUpdateBean> privileges = new ArrayList<>();
        List<Integer> iconList = CollectionsKt.listOf(Integer.valueOf(R.mipmap.ic_vip_update_1), Integer.valueOf(R.mipmap.ic_vip_update_2), Integer.valueOf(R.mipmap.ic_vip_update_3), Integer.valueOf(R.mipmap.ic_vip_update_4), Integer.valueOf(R.mipmap.ic_vip_update_5), Integer.valueOf(R.mipmap.ic_vip_update_6));
        List<String> titleList = CollectionsKt.listOf("终身免费看", "赠送精彩小说VIP", "隐私模式", "闪亮头衔", "免费下载漫画", "有料视频免费看");
        // only the first two privileges carry a corner label
        List<Integer> cornerLabelList = CollectionsKt.listOf(Integer.valueOf(R.mipmap.ic_corner_label), Integer.valueOf(R.mipmap.ic_corner_label));
        // The loop runs to the icon count, so titleList needs at least six entries. getOrNull
        // returns null past the two corner labels, so index 2 gets no label.
        int size = iconList.size();
        for (int index = 0; index < size; index++) {
            privileges.add(new VipUpdateBean(iconList.get(index), titleList.get(index), CollectionsKt.getOrNull(cornerLabelList, index)));
        }
        // Positions outside 0 to 5 skip all binding for the row.
        if (i >= 0 && privileges.size() > i) {
            VipUpdateBean vipUpdateBean = privileges.get(i);
            // Indices 0 and 1 show the label and 2 to 5 hide it, which also clears a label left on
            // a recycled row.
            if (vipUpdateBean.getCornerLabels() != null) {
                ImageView imageView = binding.ivCornerLabels;
                Intrinsics.checkNotNullExpressionValue(imageView, "binding.ivCornerLabels");
                imageView.setVisibility(View.VISIBLE);
                ImageView imageView2 = binding.ivCornerLabels;
                Integer cornerLabels = vipUpdateBean.getCornerLabels();
                Intrinsics.checkNotNull(cornerLabels);
                imageView2.setImageResource(cornerLabels.intValue());
            } else {
                ImageView imageView3 = binding.ivCornerLabels;
                Intrinsics.checkNotNullExpressionValue(imageView3, "binding.ivCornerLabels");
                imageView3.setVisibility(View.GONE);
            }
            // Icon and title are set in every in-range case, after the label visibility is
            // decided.
            binding.ivIcon.setImageResource(vipUpdateBean.getIcon());
            TextView textView = binding.tvTitle;
            Intrinsics.checkNotNullExpressionValue(textView, "tvTitle");
            textView.setText(vipUpdateBean.getTitle());
        }
    }
}
