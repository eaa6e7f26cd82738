/*
 * Shows currency records in a list, one ItemVipCurrencyDetailsBinding row each. setData replaces
 * the list through the base adapter. addData appends a page to the base's items and reports only
 * the new range. onBindItem fills a row's text views from one record.
 */
package app.comic.core.mvvm.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.tordato.comic.mvvm.model.bean.VipCurrencyDetails;

import java.util.List;

import app.comic.core.databinding.ItemVipCurrencyDetailsBinding;
import app.ui.base.BaseRecyclerAdapter;

/** A row per currency record: what it was for, when, and the amount with its sign. */
public final class VipCurrencyDetailsAdapter extends BaseRecyclerAdapter<ItemVipCurrencyDetailsBinding, VipCurrencyDetails> {

    public VipCurrencyDetailsAdapter(Context context) {
        super(context, null, 2);
    }

    /** Replaces the rows. */
    public void setData(List<VipCurrencyDetails> list) {
        setList(list);
    }

    /** Appends the rows after the ones shown. */
    public void addData(List<VipCurrencyDetails> list) {
        // Example: with 20 rows shown and 10 added, rows 20 to 29 are reported as inserted. An
        // empty list reports a range of size zero, and a null list throws NullPointerException at
        // addAll.
        int start = items.size();
        items.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    @Override
    public ViewBinding createBinding(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot) {
        return ItemVipCurrencyDetailsBinding.inflate(layoutInflater, viewGroup, attachToRoot);
    }

    @Override
    public ViewBinding bindView(View view) {
        return ItemVipCurrencyDetailsBinding.bind(view);
    }

    @Override
    public void onBindItem(ViewBinding viewBinding, Object item, int position) {
        ItemVipCurrencyDetailsBinding binding = (ItemVipCurrencyDetailsBinding) viewBinding;
        VipCurrencyDetails record = (VipCurrencyDetails) item;
        binding.tvTitle.setText(record.getTitle());
        binding.tvTime.setText(record.getCreate_time());
        // Only positive amounts get a plus sign: 5 shows "+5", 0 shows "0", and -5 keeps its own
        // minus as "-5".
        binding.tvCoin.setText(record.getCoin() > 0 ? "+" + record.getCoin() : String.valueOf(record.getCoin()));
    }
}
