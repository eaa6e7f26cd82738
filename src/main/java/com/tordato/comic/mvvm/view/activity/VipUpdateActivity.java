package com.tordato.comic.mvvm.view.activity;

import app.comic.core.mvvm.viewmodel.MemberViewModel;

/** The VIP upgrade screen: the member's info, customer service, retry (a new request) and back. */
public final class VipUpdateActivity extends MemberActivity {

    public static MemberViewModel getViewModel(VipUpdateActivity activity) {
        return activity.viewModel;
    }

    @Override
    public void initView() {
        getBinding().include.tvTitle.setText("VIP升级");
        getBinding().include.btnBack.setOnClickListener(v -> finish());
        // Retry and service both go through VipUpdateServiceAction, with first argument 1 and 0.
        getBinding().btnRetry.setOnClickListener(v -> new VipUpdateServiceAction(1, this).invoke());
        getBinding().btnService.setOnClickListener(v -> new VipUpdateServiceAction(0, this).invoke());
    }
}
