/*
 * Banner click handler that takes the clicked position as an index into the ad list it was built
 * with and hands that ad to AdClickHandler; a position outside the list throws
 * IndexOutOfBoundsException.
 */
package com.tordato.comic.mvvm.view.activity;

import android.view.View;

import app.comic.core.mvvm.view.util.AdClickHandler;

import com.tordato.comic.mvvm.model.bean.AD;
import com.shulin.tools.widget.banner.Banner;

import java.util.List;

public final class WalletBannerClickListener implements Banner.OnBannerClickListener {
    public final List<AD> adsList;

    public WalletBannerClickListener(List<AD> adsList) {
        this.adsList = adsList;
    }

    @Override
    public void onClick(View view, int position) {
        AdClickHandler.handleClick(this.adsList.get(position));
    }
}
