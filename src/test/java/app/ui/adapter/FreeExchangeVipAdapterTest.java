/*
 * Checks the free-exchange VIP rows. It covers their texts, and the new-user label and
 * struck-through old price chosen by is_new. It also covers the single checked row set by
 * selectPosition, and the item and position the click callback receives.
 */
package app.ui.adapter;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.StrikethroughSpan;

import com.google.gson.Gson;
import com.tordato.comic.R;
import com.tordato.comic.mvvm.model.bean.VipExchange;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.*;

import app.databinding.ItemFreeExchangeVipBinding;

@RunWith(RobolectricTestRunner.class)
public class FreeExchangeVipAdapterTest extends AdapterTestBase {

    /**
     * Gson accepts this single-quoted JSON with unquoted keys because fromJson reads leniently;
     * the title is inserted as it is.
     */
    static VipExchange offer(String title, int isNew) {
        return new Gson().fromJson("{title:'" + title + "',redeem_coin:100,sub_title_a:'coins',sub_title_b:'was 30',"
                + "sub_title_c:'new user',is_new:" + isNew + "}", VipExchange.class);
    }

    void assertChecked(int position, boolean checked) {
        ItemFreeExchangeVipBinding row = row(position);
        assertEquals(checked ? VISIBLE : GONE, row.ivChecked.getVisibility());
        assertEquals(art(checked ? R.drawable.bg_exchange_vip_checked : R.drawable.bg_exchange_vip_normal), color(row.clRoot.getBackground()));
    }

    @Test
    public void freeExchangeRows() {
        FreeExchangeVipAdapter adapter = new FreeExchangeVipAdapter(activity);
        VipExchange regular = offer("Month", 0);
        adapter.setList(Arrays.asList(offer("Week", 1), regular));
        List<Object> clicks = new ArrayList<>();
        adapter.clickListener = (view, binding, item, position) -> clicks.addAll(Arrays.asList(item, position));
        show(adapter);

        ItemFreeExchangeVipBinding fresh = row(0), old = row(1);
        assertEquals("Week 100 coins new user was 30", txt(fresh.tvTitle) + " " + txt(fresh.tvPrice) + " "
                + txt(fresh.tvPriceUnit) + " " + txt(fresh.tvNewUser) + " " + txt(fresh.tvOriginalPrice));
        // For the new-user offer the old price stays plain text; the regular offer shows it struck
        // through and hides the new-user label.
        assertEquals(false, fresh.tvOriginalPrice.getText() instanceof Spanned);
        assertEquals(GONE, old.tvNewUser.getVisibility());
        Spanned struck = (Spanned) old.tvOriginalPrice.getText();
        assertEquals(1, struck.getSpans(0, 5, StrikethroughSpan.class).length);
        assertChecked(0, false);

        // selectPosition changes only adapter state, so relayout() is needed before the rows show
        // the change.
        adapter.selectPosition(1);
        relayout();
        assertChecked(1, true);
        // Selecting 0 and then 2, past the end of the two-item list, leaves row 0 checked and row
        // 1 unchecked, so an out-of-range position is ignored.
        adapter.selectPosition(0);
        adapter.selectPosition(2);
        relayout();
        assertChecked(0, true);
        assertChecked(1, false);
        // The click passes the bound item and its adapter position, here the regular offer and 1.
        old.clRoot.performClick();
        assertEquals(Arrays.asList(regular, 1), clicks);

        // a new, shorter list starts with nothing selected, and any row can be chosen
        adapter.setList(Collections.singletonList(regular));
        adapter.selectPosition(0);
        relayout();
        assertChecked(0, true);
    }
}
