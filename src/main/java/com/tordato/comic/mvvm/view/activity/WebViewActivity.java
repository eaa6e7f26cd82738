/*
 * Hosts a web page in a WebView under a header bar. initData sets up the view and loads the page,
 * and initView ties the header's back button to the page history.
 */
package com.tordato.comic.mvvm.view.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.viewbinding.ViewBinding;

import app.comic.core.databinding.ActivityWebViewBinding;
import app.common.JsBridge;
import app.ui.base.BaseActivity;

/**
 * Opens its "url" extra under its "title" extra (without one, the page's own title). The page
 * reaches app.common.JsBridge as window.android.
 */
public final class WebViewActivity extends BaseActivity<ActivityWebViewBinding> {

    @Override
    public ActivityWebViewBinding createBinding() {
        return ActivityWebViewBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initView() {
        getBinding().include.btnBack.setOnClickListener(v -> {
            // Back steps through the page history first and closes the screen only once there is
            // nothing left to go back to.
            if (getBinding().webView.canGoBack()) getBinding().webView.goBack();
            else finish();
        });
    }

    @Override
    public void initData() {
        String title = getIntent().getStringExtra("title");
        // An absent title leaves the header empty until the page reports its own title.
        getBinding().include.tvTitle.setText(title != null ? title : "");
        WebView webView = getBinding().webView;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // A title passed as an extra always wins over the page's titles.
                if (title == null) getBinding().include.tvTitle.setText(pageTitle);
            }
        });
        webView.addJavascriptInterface(new JsBridge(), "android");
        String url = getIntent().getStringExtra("url");
        // Without a url extra the view stays blank.
        if (url != null) webView.loadUrl(url);
    }
}
