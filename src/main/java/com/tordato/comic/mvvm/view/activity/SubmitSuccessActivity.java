/*
 * Confirmation screen whose only control is a back button. initView makes that button log the
 * click through TrackingUtils and then close the activity. initData pushes the content below the
 * status bar and calls setLightStatusBar.
 */
package com.tordato.comic.mvvm.view.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import app.comic.core.databinding.ActivitySubmitSuccessBinding;
import app.ui.base.BaseActivity;
import app.track.TrackingUtils;

/**
 * ClassName: SubmitSuccessActivity
 * Description: 提交成功
 */
public final class SubmitSuccessActivity extends BaseActivity<ActivitySubmitSuccessBinding> {
    @Override
    public ActivitySubmitSuccessBinding createBinding() {
        return ActivitySubmitSuccessBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initView() {
        // The click is tracked first, then finish closes this screen and returns to the activity
        // beneath it on the back stack.
        getBinding().btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackingUtils.trackViewOnClick(v);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        FrameLayout view = getBinding().fl;
        // top padding of the status bar height, -1 when the dimension is not found
        int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
        view.setPadding(0, identifier > 0 ? getResources().getDimensionPixelSize(identifier) : -1, 0, 0);
        setLightStatusBar(true);
    }
}
