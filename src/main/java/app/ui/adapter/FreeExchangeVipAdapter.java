/*
 * Binds VIP exchange offers with single-choice selection. checkedStates keeps one flag per item,
 * and checkedPosition holds the index of the single true flag, or -1. setList resets both and
 * onBindItem paints each row from its flag. selectPosition moves the selection and redraws only
 * the rows whose flag changed. Binding never changes the selection; the whole row is passed to the
 * base class's setItemClick as its click target.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.databinding.ItemFreeExchangeVipBinding;
import app.ui.base.BaseRecyclerAdapter;

import com.tordato.comic.R;
import com.tordato.comic.mvvm.model.bean.VipExchange;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class FreeExchangeVipAdapter extends BaseRecyclerAdapter<ItemFreeExchangeVipBinding, VipExchange> {
    // one flag per item, true only for the selected one
    public final List<Boolean> checkedStates = new ArrayList();
    /**
     * Index of the selected item, or -1 while nothing is selected.
     */
    public int checkedPosition = -1;

    public FreeExchangeVipAdapter(Context context) {
        super(context, null, 2);
    }

    /**
     * Replaces the items and resets checkedStates to one false per item, so the flags stay
     * index-aligned with the list; checkedPosition is reset to -1, as nothing is selected.
     */
    @Override
    public void setList(List<VipExchange> list) {
        Intrinsics.checkNotNullParameter(list, "lists");
        super.setList(list);
        this.checkedStates.clear();
        this.checkedPosition = -1;
        // Adds one false per element, so 4 offers give four false flags at indices 0 to 3.
        Iterator<VipExchange> it = list.iterator();
        while (it.hasNext()) {
            it.next();
            this.checkedStates.add(Boolean.FALSE);
        }
    }

    @Override
    public ViewBinding createBinding(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot) {
        View view = layoutInflater.inflate(R.layout.item_free_exchange_vip, viewGroup, false);
        if (attachToRoot) {
            viewGroup.addView(view);
        }
        ItemFreeExchangeVipBinding binding = ItemFreeExchangeVipBinding.bind(view);
        Intrinsics.checkNotNullExpressionValue(binding, "ItemFreeExchangeVipBindi\u2026er, parent, attachToRoot)");
        return binding;
    }

    @Override
    public ViewBinding bindView(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        ItemFreeExchangeVipBinding binding = ItemFreeExchangeVipBinding.bind(view);
        Intrinsics.checkNotNullExpressionValue(binding, "ItemFreeExchangeVipBinding.bind(view)");
        return binding;
    }

    @Override
    public void onBindItem(ViewBinding viewBinding, Object item, int i) {
        String originalPrice;
        ItemFreeExchangeVipBinding itemFreeExchangeVipBinding = (ItemFreeExchangeVipBinding) viewBinding;
        VipExchange vipExchange = (VipExchange) item;
        Intrinsics.checkNotNullParameter(itemFreeExchangeVipBinding, "binding");
        Intrinsics.checkNotNullParameter(vipExchange, "data");
        TextView textView = itemFreeExchangeVipBinding.tvTitle;
        Intrinsics.checkNotNullExpressionValue(textView, "tvTitle");
        textView.setText(vipExchange.getTitle());
        TextView textView2 = itemFreeExchangeVipBinding.tvPrice;
        Intrinsics.checkNotNullExpressionValue(textView2, "tvPrice");
        // The coin cost is shown as its plain decimal number.
        textView2.setText(String.valueOf(vipExchange.getRedeem_coin()));
        TextView textView3 = itemFreeExchangeVipBinding.tvPriceUnit;
        Intrinsics.checkNotNullExpressionValue(textView3, "tvPriceUnit");
        textView3.setText(vipExchange.getSub_title_a());
        // For new-user offers (isNew 1), the badge shows sub_title_c and sub_title_b is plain
        // text. Any other value hides the badge and strikes sub_title_b through.
        if (vipExchange.isNew() == 1) {
            TextView textView4 = itemFreeExchangeVipBinding.tvNewUser;
            Intrinsics.checkNotNullExpressionValue(textView4, "tvNewUser");
            textView4.setVisibility(View.VISIBLE);
            TextView textView5 = itemFreeExchangeVipBinding.tvNewUser;
            Intrinsics.checkNotNullExpressionValue(textView5, "tvNewUser");
            textView5.setText(vipExchange.getSub_title_c());
            TextView textView6 = itemFreeExchangeVipBinding.tvOriginalPrice;
            Intrinsics.checkNotNullExpressionValue(textView6, "tvOriginalPrice");
            textView6.setText(vipExchange.getSub_title_b());
        } else {
            TextView textView7 = itemFreeExchangeVipBinding.tvNewUser;
            Intrinsics.checkNotNullExpressionValue(textView7, "tvNewUser");
            textView7.setVisibility(View.GONE);
            originalPrice = vipExchange.getSub_title_b();
            StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
            SpannableString spannableString = new SpannableString(originalPrice);
            // The span runs from 0 to the length, so a 5-character price strikes all 5 characters.
            // INCLUSIVE_EXCLUSIVE would also strike text inserted at the start.
            spannableString.setSpan(strikethroughSpan, 0, originalPrice.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            TextView textView8 = itemFreeExchangeVipBinding.tvOriginalPrice;
            Intrinsics.checkNotNullExpressionValue(textView8, "tvOriginalPrice");
            textView8.setText(spannableString);
        }
        // The flag is read by position, so checkedStates needs an entry for every position, which
        // setList provides.
        if (this.checkedStates.get(i).booleanValue()) {
            // Both branches set the background and the check icon, so a recycled row never keeps
            // the other state.
            itemFreeExchangeVipBinding.clRoot.setBackgroundResource(R.drawable.bg_exchange_vip_checked);
            ImageView imageView = itemFreeExchangeVipBinding.ivChecked;
            Intrinsics.checkNotNullExpressionValue(imageView, "ivChecked");
            imageView.setVisibility(View.VISIBLE);
        } else {
            itemFreeExchangeVipBinding.clRoot.setBackgroundResource(R.drawable.bg_exchange_vip_normal);
            ImageView imageView2 = itemFreeExchangeVipBinding.ivChecked;
            Intrinsics.checkNotNullExpressionValue(imageView2, "ivChecked");
            imageView2.setVisibility(View.GONE);
        }
        ConstraintLayout constraintLayout = itemFreeExchangeVipBinding.clRoot;
        Intrinsics.checkNotNullExpressionValue(constraintLayout, "binding.clRoot");
        setItemClick(constraintLayout, itemFreeExchangeVipBinding, vipExchange, i);
    }

    /**
     * Moving the selection from 1 to 3 sets flag 1 false and redraws row 1, then sets flag 3 true,
     * redraws row 3 and stores 3. Positions at or past the item count, or equal to the current
     * selection, do nothing. i must be non-negative, since only the upper bound is checked.
     */
    public final void selectPosition(int i) {
        if (i < getItemCount() && i != this.checkedPosition) {
            int previous = this.checkedPosition;
            if (previous >= 0) {
                this.checkedStates.set(previous, Boolean.FALSE);
                // checkedPosition still holds the old index here, because it is only updated after
                // the new row is notified.
                notifyItemChanged(this.checkedPosition);
            }
            this.checkedStates.set(i, Boolean.TRUE);
            notifyItemChanged(i);
            this.checkedPosition = i;
        }
    }
}
