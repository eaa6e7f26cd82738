/*
 * Shared base for the member screens. initData gets a MemberViewModel, observes its member and
 * error streams, then calls refresh, so results arrive through showMember or showError. Subclasses
 * supply initView and may extend initData, calling super first so viewModel is already set.
 */
package com.tordato.comic.mvvm.view.activity;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.shulin.tools.bean.Bean;
import com.tordato.comic.mvvm.model.bean.MemberCoins;

import app.comic.core.databinding.ActivityMemberBinding;
import app.comic.core.mvvm.viewmodel.MemberViewModel;
import app.tools.core.base.PermissionConstants;
import app.ui.base.BaseActivity;

/**
 * What the VIP, VIP upgrade and wallet screens share: they ask their view model for the signed-in
 * member's info and show it, or the failure's message.
 */
public abstract class MemberActivity extends BaseActivity<ActivityMemberBinding> {
    public MemberViewModel viewModel;

    @Override
    public ActivityMemberBinding createBinding() {
        return ActivityMemberBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initData() {
        // Subclasses read this field after super.initData; WalletActivity, for example, observes
        // its ads.
        viewModel = PermissionConstants.getViewModel(this, MemberViewModel.class);
        // The observers are registered before refresh, so the result of this first request has
        // somewhere to go.
        viewModel.member.observe(this, this::showMember);
        viewModel.error.observe(this, this::showError);
        viewModel.refresh();
    }

    void showMember(Bean<MemberCoins> bean) {
        MemberCoins member = bean.getData();
        // A response counts only with code 200 and non-null data. Code 200 with null data, or code
        // 401, shows the bean's msg instead.
        if (bean.getCode() != 200 || member == null) {
            showError(bean.getMsg());
            return;
        }
        // Hides an error left by an earlier failed request, so a retry that succeeds clears it.
        getBinding().tvError.setVisibility(View.GONE);
        getBinding().tvName.setText(member.getUsername());
        getBinding().tvCoin.setText(String.valueOf(member.getCoin()));
    }

    void showError(String msg) {
        getBinding().tvError.setText(msg);
        getBinding().tvError.setVisibility(View.VISIBLE);
    }
}
