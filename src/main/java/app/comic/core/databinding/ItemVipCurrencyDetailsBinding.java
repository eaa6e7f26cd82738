/*
 * Binds one row of the currency-details list: a RelativeLayout root with title, time and amount
 * text views found by id. VipCurrencyDetailsAdapter inflates new rows through inflate and wraps
 * given views through bind.
 */
package app.comic.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.tordato.comic.R;

/** View binding of layout/item_vip_currency_details.xml. */
public final class ItemVipCurrencyDetailsBinding implements ViewBinding {
    public final RelativeLayout root;
    public final TextView tvTitle;
    public final TextView tvTime;
    public final TextView tvCoin;

    private ItemVipCurrencyDetailsBinding(View root) {
        // A root other than a RelativeLayout throws ClassCastException.
        this.root = (RelativeLayout) root;
        this.tvTitle = root.findViewById(R.id.tv_title);
        this.tvTime = root.findViewById(R.id.tv_time);
        this.tvCoin = root.findViewById(R.id.tv_coin);
    }

    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    public static ItemVipCurrencyDetailsBinding bind(View view) {
        return new ItemVipCurrencyDetailsBinding(view);
    }

    public static ItemVipCurrencyDetailsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemVipCurrencyDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Rows are inflated unattached, so the parent only shapes their layout params. addView
        // runs only when attachToParent is true.
        View view = inflater.inflate(R.layout.item_vip_currency_details, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }
}
