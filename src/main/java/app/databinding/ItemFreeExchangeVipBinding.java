/*
 * Binds the free-exchange VIP item: bind finds the child views by id on the row and passes them in
 * order to a constructor that only stores them.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tordato.comic.R;

/** View binding of layout/item_free_exchange_vip.xml. */
public final class ItemFreeExchangeVipBinding implements ViewBinding {
    public final ConstraintLayout root;
    /**
     * The same view as root, because bind passes the row view for both fields.
     */
    public final ConstraintLayout clRoot;
    public final TextView tvNewUser;
    public final TextView tvTitle;
    public final TextView tvPrice;
    public final TextView tvPriceUnit;
    public final TextView tvOriginalPrice;
    public final ImageView ivChecked;

    /**
     * Five TextView parameters sit side by side, so a slip in bind's argument order still compiles
     * but swaps views, for example tvPrice and tvOriginalPrice.
     */
    private ItemFreeExchangeVipBinding(ConstraintLayout root, ConstraintLayout clRoot, TextView tvNewUser, TextView tvTitle, TextView tvPrice, TextView tvPriceUnit, TextView tvOriginalPrice, ImageView ivChecked) {
        this.root = root;
        this.clRoot = clRoot;
        this.tvNewUser = tvNewUser;
        this.tvTitle = tvTitle;
        this.tvPrice = tvPrice;
        this.tvPriceUnit = tvPriceUnit;
        this.tvOriginalPrice = tvOriginalPrice;
        this.ivChecked = ivChecked;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static ItemFreeExchangeVipBinding bind(View view) {
        // A row whose root is not a ConstraintLayout throws ClassCastException. Any id not found
        // leaves its field null.
        return new ItemFreeExchangeVipBinding((ConstraintLayout) view,
                (ConstraintLayout) view,
                view.findViewById(R.id.tvNewUser),
                view.findViewById(R.id.tvTitle),
                view.findViewById(R.id.tvPrice),
                view.findViewById(R.id.tvPriceUnit),
                view.findViewById(R.id.tvOriginalPrice),
                view.findViewById(R.id.ivChecked));
    }
}
