/*
 * Adds a banner of ads to the member screen. initData first runs the shared member setup, then
 * observes the view model's ads and asks it to load them. showAds maps each ad to its image for
 * the banner and gives the click listener the whole ad list. The images keep the order of the ads,
 * so banner index i matches ads.get(i).
 */
package com.tordato.comic.mvvm.view.activity;

import com.tordato.comic.mvvm.model.bean.AD;

import java.util.ArrayList;
import java.util.List;

import app.comic.core.mvvm.viewmodel.MemberViewModel;

/** The wallet screen: the member's info, customer service, retry (a new request) and back, with
 * the server's ads in a banner above. */
public final class WalletActivity extends MemberActivity {

    /**
     * Static accessor for the inherited view model, which is null before initData.
     */
    public static MemberViewModel getViewModel(WalletActivity activity) {
        return activity.viewModel;
    }

    @Override
    public void initView() {
        getBinding().include.tvTitle.setText("钱包");
        getBinding().include.btnBack.setOnClickListener(v -> finish());
        getBinding().btnRetry.setOnClickListener(v -> new WalletServiceAction(1, this).invoke());
        getBinding().btnService.setOnClickListener(v -> new WalletServiceAction(0, this).invoke());
    }

    @Override
    public void initData() {
        // Must run first, because it sets viewModel, which the next line dereferences.
        super.initData();
        viewModel.ads.observe(this, this::showAds);
        viewModel.loadAds();
    }

    void showAds(List<AD> ads) {
        List<String> images = new ArrayList<>();
        for (AD ad : ads) images.add(ad.getImage());
        getBinding().banner.setImageLoader(new WalletImageLoader());
        getBinding().banner.setOnBannerClickListener(new WalletBannerClickListener(ads));
        getBinding().banner.setImages(images);
        // Zero ads leave images empty, so the banner is GONE; one or more ads make it VISIBLE.
        getBinding().banner.setVisibility(images.isEmpty() ? android.view.View.GONE : android.view.View.VISIBLE);
    }
}
