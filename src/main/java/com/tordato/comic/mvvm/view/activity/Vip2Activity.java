/*
 * The VIP variant of the member screen; it wires its title, two buttons and the coin text to
 * action objects.
 */
package com.tordato.comic.mvvm.view.activity;

import app.comic.core.mvvm.viewmodel.MemberViewModel;

/** The VIP screen: the member's info, customer service, retry (a new request) and back. */
public final class Vip2Activity extends MemberActivity {

    /**
     * Public accessor for the inherited view model. It is null until initData has run.
     */
    public final MemberViewModel getViewModel() {
        return viewModel;
    }

    @Override
    public void initView() {
        getBinding().include.tvTitle.setText("VIP");
        // Back and retry both build a Vip2ExitAction, with first argument 1 and 0. The coin text
        // and the service button both build a Vip2ServiceAction the same way.
        getBinding().include.btnBack.setOnClickListener(v -> new Vip2ExitAction(1, this).invoke());
        getBinding().btnRetry.setOnClickListener(v -> new Vip2ExitAction(0, this).invoke());
        getBinding().tvCoin.setOnClickListener(v -> new Vip2ServiceAction(1, this).invoke());
        getBinding().btnService.setOnClickListener(v -> new Vip2ServiceAction(0, this).invoke());
    }
}
