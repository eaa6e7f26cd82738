package app.comic.core.mvvm.viewmodel;

import android.net.Uri;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.reflect.TypeToken;
import com.shulin.tools.bean.Bean;
import com.tordato.comic.mvvm.model.bean.AD;
import com.tordato.comic.mvvm.model.bean.MemberCoins;

import java.util.Collections;
import java.util.List;

import app.state.AppState;
import app.tools.core.base.BaseViewModel;

/**
 * The VIP and wallet screens' view model: the signed-in member's info (member; a failure's message
 * in error) and the wallet ads.
 */
public final class MemberViewModel extends BaseViewModel<Object> {
    public final MutableLiveData<Bean<MemberCoins>> member = new MutableLiveData<>();
    public final MutableLiveData<List<AD>> ads = new MutableLiveData<>();
    public final MutableLiveData<String> error = new MutableLiveData<>();

    /** Asks for the member's info; the timestamp goes with the request. */
    public void loadData(String timestamp) {
        // With no userInfo the id is sent as an empty string rather than skipping the request.
        String userId = AppState.userInfo != null ? AppState.userInfo.getId() : "";
        // Both values are URL-encoded so "&" or "=" in them cannot break the query. A failure
        // posts the throwable's message, or "null" when it has none.
        this.<MemberCoins>request("/api/user/info?userId=" + Uri.encode(userId) + "&timestamp=" + Uri.encode(timestamp),
                new TypeToken<Bean<MemberCoins>>() {}.getType(), member::setValue, th -> error.setValue(String.valueOf(th.getMessage())));
    }

    public void refresh() {
        // Each refresh sends the current time in milliseconds as the timestamp.
        loadData(String.valueOf(System.currentTimeMillis()));
    }

    /** The wallet ads; an error answer (no data) gives none, as an empty list does. */
    public void loadAds() {
        this.<List<AD>>request("/api/ads", new TypeToken<Bean<List<AD>>>() {}.getType(),
                bean -> ads.setValue(bean.getData() != null ? bean.getData() : Collections.<AD>emptyList()), th -> error.setValue(String.valueOf(th.getMessage())));
    }
}
