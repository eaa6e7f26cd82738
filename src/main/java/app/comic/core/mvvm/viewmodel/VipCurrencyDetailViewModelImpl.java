/*
 * Builds the records request for one page and passes the result to the owner view. A parsed Bean
 * list goes to onCurrencyDetails, and a failure goes to onError.
 */
package app.comic.core.mvvm.viewmodel;

import com.google.gson.reflect.TypeToken;
import com.shulin.tools.bean.Bean;
import com.tordato.comic.mvvm.model.bean.VipCurrencyDetails;

import java.util.List;

import app.comic.core.mvvm.contract.VipCurrencyDetailView;
import app.comic.core.mvvm.contract.VipCurrencyDetailViewModel;
import app.state.AppState;
import app.tools.core.base.BaseViewModel;

/** Fetches a page of the signed-in user's currency records from the comic server. */
public final class VipCurrencyDetailViewModelImpl extends BaseViewModel<VipCurrencyDetailView> implements VipCurrencyDetailViewModel {

    @Override
    public void loadPage(int page, int size) {
        // Without user info the userId is empty, so the request still goes out with an empty
        // userId value.
        String userId = AppState.userInfo != null ? AppState.userInfo.getId() : "";
        // page and size are appended as plain decimal ints; for example, page 2 with size 20 gives
        // &page=2&size=20.
        this.<List<VipCurrencyDetails>>request("/api/coin/records?userId=" + android.net.Uri.encode(userId) + "&page=" + page + "&size=" + size,
                new TypeToken<Bean<List<VipCurrencyDetails>>>() {}.getType(),
                bean -> owner.onCurrencyDetails(bean), th -> owner.onError(th));
    }
}
