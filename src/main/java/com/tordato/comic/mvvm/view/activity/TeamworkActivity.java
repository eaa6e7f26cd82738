/*
 * Static teamwork screen. initView wires the back button in the included header to log the click
 * and close the activity, and sets the header title from a string resource passed through
 * StringFormatter with the "lf" argument. initData pads the content below the status bar and sets
 * system UI flags for a light status bar.
 */
package com.tordato.comic.mvvm.view.activity;

import com.tordato.comic.R;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import app.comic.core.databinding.ActivityTeamWorkBinding;
import app.comic.core.mvvm.view.util.StringFormatter;
import app.ui.base.BaseActivity;
import app.track.TrackingUtils;

public final class TeamworkActivity extends BaseActivity<ActivityTeamWorkBinding> {
    @Override
    public ActivityTeamWorkBinding createBinding() {
        return ActivityTeamWorkBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void initView() {
        getBinding().include.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackingUtils.trackViewOnClick(v);
                TeamworkActivity.this.finish();
            }
        });
        String string = getString(R.string.teamwork_title);
        // A null resource string falls back to an empty title rather than passing null to the
        // formatter.
        getBinding().include.tvTitle.setText(string != null ? StringFormatter.convert(string, "lf") : "");
    }

    @Override
    public void initData() {
        FrameLayout view = getBinding().fl;
        // top padding of the status bar height, -1 when the dimension is not found
        int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
        view.setPadding(0, identifier > 0 ? getResources().getDimensionPixelSize(identifier) : -1, 0, 0);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so older devices skip the flag
        // change and keep their default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            // light status bar with the layout drawn behind it
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
