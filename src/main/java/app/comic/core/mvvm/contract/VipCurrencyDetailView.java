package app.comic.core.mvvm.contract;

import com.shulin.tools.bean.Bean;
import com.tordato.comic.mvvm.model.bean.MemberCoins;
import com.tordato.comic.mvvm.model.bean.VipCurrencyDetails;
import com.tordato.comic.mvvm.model.bean.VipExchange;

import java.util.List;

/** What the VIP currency view model answers to its screen, on the main thread. */
public interface VipCurrencyDetailView {
    void onCurrencyDetails(Bean<List<VipCurrencyDetails>> bean);

    void onMemberCoins(Bean<MemberCoins> bean);

    void onExchangeList(Bean<List<VipExchange>> bean);

    void onObjectResult(Bean<Object> bean);

    /**
     * Called instead of the answer callback when the request fails.
     */
    void onError(Throwable th);
}
