/*
 * Paged list of VIP currency detail records with pull-to-refresh and load-more. initData builds
 * the adapter and view model, requests page 1 of 30, and wires the refresh layout; the view model
 * then answers through the VipCurrencyDetailView callbacks, chiefly onCurrencyDetails and onError.
 * currentPage is state shared by the listener and those callbacks: load-more raises it before
 * asking, refresh resets it to 1, and failures lower it again. Page 1 results go to setData, later
 * pages go to addData, and an empty or failed first answer swaps the list for the no-data text.
 */
package com.tordato.comic.mvvm.view.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.viewbinding.ViewBinding;

import app.comic.core.databinding.ActivityVipCurrencyDetailsBinding;
import app.comic.core.mvvm.contract.VipCurrencyDetailView;
import app.comic.core.mvvm.contract.VipCurrencyDetailViewModel;
import app.comic.core.mvvm.view.adapter.VipCurrencyDetailsAdapter;
import app.comic.core.mvvm.viewmodel.VipCurrencyDetailViewModelImpl;
import app.ui.base.BaseActivity;
import app.tools.core.base.PermissionConstants;
import app.ui.util.ActivityStack;
import app.tools.core.utils.ToastUtils;

import com.tordato.comic.R;
import com.tordato.comic.mvvm.model.bean.MemberCoins;
import com.tordato.comic.mvvm.model.bean.VipCurrencyDetails;
import com.tordato.comic.mvvm.model.bean.VipExchange;
import com.shulin.tools.bean.Bean;
import com.shulin.tools.widget.nestedscrolling.SpringLayout;

import java.util.List;

import kotlin.text.StringsKt;

public final class VipCurrencyDetailsActivity extends BaseActivity<ActivityVipCurrencyDetailsBinding> implements VipCurrencyDetailView {
    /**
     * Set in initData just before the first loadPage call, whose answer reaches onCurrencyDetails
     * and uses it.
     */
    public VipCurrencyDetailsAdapter adapter;
    /**
     * Page of the latest request, starting at 1; onLoadMore raises it before requesting, onRefresh
     * resets it, and onError or a non-200 answer steps it back when it is above 1.
     */
    public int currentPage = 1;
    public VipCurrencyDetailViewModel viewModel;

    @Override
    public ActivityVipCurrencyDetailsBinding createBinding() {
        return ActivityVipCurrencyDetailsBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        getBinding().btnBack.setOnClickListener(this);
    }

    /**
     * true shows the list and hides tvNoData, and false does the reverse, so exactly one of the
     * two is visible.
     */
    public final void updateEmptyState(boolean hasData) {
        getBinding().tvNoData.setVisibility(hasData ? View.GONE : View.VISIBLE);
        getBinding().rvVipCurrencyDetails.setVisibility(hasData ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The back button is the one view initView registers with this listener; a click on it
        // closes the screen.
        if (v.getId() == R.id.btn_back) {

            finish();

        }
    }

    @Override
    public void onError(Throwable th) {
        // As with a failed answer, a failed later page is asked for again on the next load more.
        if (this.currentPage > 1) {
            this.currentPage--;
        }
        // A null or blank message shows no toast, but the page rollback above has already
        // happened.
        String message = th.getMessage();
        if (message != null && !StringsKt.isBlank(message)) {
            ActivityStack activityStack = ActivityStack.INSTANCE;
            Activity activity = ActivityStack.getCurrentActivity();
            if (activity != null && !message.equals("")) {
                // A single toast object is kept in ToastUtils.toast and reused. It is created on
                // first use with the current activity; after that, its duration and text are reset
                // and it is shown again, so later messages do not create new toasts.
                if (ToastUtils.toast == null) {
                    ToastUtils.toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
                }
                if (ToastUtils.toast != null) {
                    ToastUtils.toast.setDuration(Toast.LENGTH_SHORT);
                }
                if (ToastUtils.toast != null) {
                    ToastUtils.toast.setText(message);
                }
                if (ToastUtils.toast != null) {
                    ToastUtils.toast.show();
                }
            }
        }
    }

    @Override
    public void onCurrencyDetails(Bean<List<VipCurrencyDetails>> bean) {
        // Only code 200 counts as success; within it, null data and an empty list are handled the
        // same way.
        if (bean.getCode() == 200) {
            List<VipCurrencyDetails> data = bean.getData();
            if (data != null) {
                if (data.isEmpty()) {
                    // An empty first page means there are no records, so the no-data text is
                    // shown; on a later page it means the end was reached, and a "no more data"
                    // toast appears instead.
                    if (this.currentPage == 1) {
                        updateEmptyState(false);
                    } else {
                        ActivityStack activityStack = ActivityStack.INSTANCE;
                        Activity activity = ActivityStack.getCurrentActivity();
                        if (activity != null) {
                            if (ToastUtils.toast == null) {
                                ToastUtils.toast = Toast.makeText(activity, "没有更多数据了", Toast.LENGTH_SHORT);
                            }
                            if (ToastUtils.toast != null) {
                                ToastUtils.toast.setDuration(Toast.LENGTH_SHORT);
                            }
                            if (ToastUtils.toast != null) {
                                ToastUtils.toast.setText("没有更多数据了");
                            }
                            if (ToastUtils.toast != null) {
                                ToastUtils.toast.show();
                            }
                        }
                    }
                } else if (this.currentPage == 1) {
                    this.adapter.setData(data);
                    updateEmptyState(true);
                } else {
                    this.adapter.addData(data);
                }
            } else if (this.currentPage == 1) {
                updateEmptyState(false);
            } else {
                ActivityStack activityStack = ActivityStack.INSTANCE;
                Activity activity = ActivityStack.getCurrentActivity();
                if (activity != null) {
                    if (ToastUtils.toast == null) {
                        ToastUtils.toast = Toast.makeText(activity, "没有更多数据了", Toast.LENGTH_SHORT);
                    }
                    if (ToastUtils.toast != null) {
                        ToastUtils.toast.setDuration(Toast.LENGTH_SHORT);
                    }
                    if (ToastUtils.toast != null) {
                        ToastUtils.toast.setText("没有更多数据了");
                    }
                    if (ToastUtils.toast != null) {
                        ToastUtils.toast.show();
                    }
                }
            }
        } else {
            String msg = bean.getMsg();
            // A missing or empty server message falls back to the code, e.g. code 500 gives
            // "获取数据失败:500".
            if (msg == null || msg.length() == 0) {
                msg = "获取数据失败:" + bean.getCode();
            }
            if (!StringsKt.isBlank(msg)) {
                ActivityStack activityStack = ActivityStack.INSTANCE;
                Activity activity = ActivityStack.getCurrentActivity();
                if (activity != null && !msg.equals("")) {
                    if (ToastUtils.toast == null) {
                        ToastUtils.toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
                    }
                    if (ToastUtils.toast != null) {
                        ToastUtils.toast.setDuration(Toast.LENGTH_SHORT);
                    }
                    if (ToastUtils.toast != null) {
                        ToastUtils.toast.setText(msg);
                    }
                    if (ToastUtils.toast != null) {
                        ToastUtils.toast.show();
                    }
                }
            }
            // A failed later page keeps the rows already shown and lowers the counter again, so the
            // next load more asks for that page once more; only a failed first page switches to
            // the no-data state.
            if (this.currentPage == 1) {
                updateEmptyState(false);
            } else {
                this.currentPage--;
            }
        }
    }

    @Override
    public void onMemberCoins(Bean<MemberCoins> bean) {

    }

    @Override
    public void onExchangeList(Bean<List<VipExchange>> bean) {

    }

    @Override
    public void onObjectResult(Bean<Object> bean) {

    }

    @Override
    public void initData() {
        View view = getBinding().statusBar;
        Context context = this;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int i = layoutParams.height;
        // grow by the status bar height, -1 when the dimension is not found
        int identifier = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Adds the status bar height to the placeholder's own layout height, e.g. 0 plus a 72 px
        // dimension gives 72 px.
        layoutParams.height = i + (identifier > 0 ? context.getResources().getDimensionPixelSize(identifier) : -1);
        // Setting the same params object back makes the view apply the changed height.
        view.setLayoutParams(view.getLayoutParams());
        setLightStatusBar(true);
        this.adapter = new VipCurrencyDetailsAdapter(this);
        getBinding().rvVipCurrencyDetails.setAdapter(this.adapter);
        this.viewModel = PermissionConstants.getViewModel(this, VipCurrencyDetailViewModelImpl.class);
        // First page with 30 records per page; currentPage already holds 1 from its field
        // initializer.
        this.viewModel.loadPage(1, 30);
        getBinding().refreshLayout.setRefreshEnabled(true);
        getBinding().refreshLayout.setLoadMoreEnabled(true);
        getBinding().refreshLayout.setOnRefreshLoadMoreListener(new SpringLayout.OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the answer take the setData path rather than appending.
                VipCurrencyDetailsActivity.this.currentPage = 1;
                VipCurrencyDetailViewModel viewModel = VipCurrencyDetailsActivity.this.viewModel;
                viewModel.loadPage(1, 30);
            }

            @Override
            public void onLoadMore() {
                // Raised before the request so onCurrencyDetails knows which page it is handling.
                // For example, after page 2 a pull asks for page 3, and if that fails the counter
                // returns to 2.
                VipCurrencyDetailsActivity.this.currentPage++;
                VipCurrencyDetailsActivity.this.viewModel.loadPage(VipCurrencyDetailsActivity.this.currentPage, 30);
            }
        });
    }
}
