/*
 * Binds the currency-details layout: a status bar view, a back text view, a SpringLayout, a
 * RecyclerView and a no-data text view, each found by id once. Build it with inflate, or with bind
 * on a view already inflated from this layout.
 */
package app.comic.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.shulin.tools.widget.nestedscrolling.SpringLayout;
import com.tordato.comic.R;

/** View binding of layout/activity_vip_currency_details.xml. */
public final class ActivityVipCurrencyDetailsBinding implements ViewBinding {
    public final LinearLayout root;
    /**
     * Typed as a plain View, so a view of any class at this id fits without a cast.
     */
    public final View statusBar;
    public final TextView btnBack;
    public final SpringLayout refreshLayout;
    public final RecyclerView rvVipCurrencyDetails;
    public final TextView tvNoData;

    private ActivityVipCurrencyDetailsBinding(View root) {
        // A root that is not a LinearLayout throws ClassCastException here.
        this.root = (LinearLayout) root;
        this.statusBar = root.findViewById(R.id.status_bar);
        this.btnBack = root.findViewById(R.id.btn_back);
        this.refreshLayout = root.findViewById(R.id.refresh_layout);
        this.rvVipCurrencyDetails = root.findViewById(R.id.rv_vip_currency_details);
        this.tvNoData = root.findViewById(R.id.tv_no_data);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ActivityVipCurrencyDetailsBinding bind(View view) {
        return new ActivityVipCurrencyDetailsBinding(view);
    }

    public static ActivityVipCurrencyDetailsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityVipCurrencyDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params here. Attachment happens through addView when
        // attachToParent is true.
        View view = inflater.inflate(R.layout.activity_vip_currency_details, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }
}
