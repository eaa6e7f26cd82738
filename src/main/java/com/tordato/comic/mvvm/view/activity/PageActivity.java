/*
 * Base for simple text screens. initView wires the back button to finish. initData fills the title
 * and the body from the subclass's title() and content(), which may read the intent extras.
 */
package com.tordato.comic.mvvm.view.activity;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import app.comic.core.databinding.ActivityPageBinding;
import app.ui.base.BaseActivity;

/** A titled screen with a back button that shows one text, made from its extras. */
public abstract class PageActivity extends BaseActivity<ActivityPageBinding> {

    @Override
    public ActivityPageBinding createBinding() {
        return ActivityPageBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initView() {
        getBinding().include.btnBack.setOnClickListener(v -> finish());
    }

    @Override
    public void initData() {
        getBinding().include.tvTitle.setText(title());
        getBinding().tvContent.setText(content());
    }

    /**
     * Package-private and abstract, so only subclasses in this package can implement it.
     */
    abstract String title();

    abstract String content();
}
