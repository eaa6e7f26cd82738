package com.telsaria.jtrw.mzqjtrw.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.config.AppConfig;
import app.device.info.DownloadLinkListener;
import app.device.info.TaskStartListener;
import app.device.info.ImmersiveActivity;
import app.device.info.TaskStarter;
import app.jsbridge.JsBridge;
import app.util.AppUtils;
import app.webview.listener.BackKeyListener;
import app.webview.listener.ChromeClientAdapter;
import app.webview.listener.WebClientAdapter;

import com.telsaria.jtrw.impl.IWebView;
import com.telsaria.jtrw.mzqjtrw.R;
import com.telsaria.jtrw.mzqjtrw.view.TaskWebView;

/**
 * The task SDK's web page. It shows the page of its "url" extra or, with "taskType" 1, starts the
 * task (registering the user at the task server when needed) and shows the mission page. The page
 * reaches the app through JsBridge, under the JavaScript name "jsBridge".
 */
public class MzqJtrwWebActivity extends ImmersiveActivity implements TaskStartListener {
    public IWebView webView;
    public ProgressBar progressBar;
    /** The url last routed through shouldOverrideUrlLoading. */
    public String currentUrl;
    /** The url this page loaded. */
    public String pageUrl;
    public Context context;
    public JsBridge jsBridge;
    /** The monitor's timeout (UnbindCountDownTimer) asks, with unBindService, that the monitor stop. */
    public final BroadcastReceiver msgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver is registered only after jsBridge is set, so it is not null here.
            if (intent.getBooleanExtra("unBindService", false)) jsBridge.stopMonitorService();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.mzq_task_activity_web);
        setImmersive(this);
        progressBar = findViewById(R.id.mzq_task_web_progress);
        TaskWebView view = findViewById(R.id.mzq_task_web_view);
        webView = view;
        // The callbacks are set before any url loads, so the first page's events reach them.
        view.setClientCallback(new WebClientAdapter(this));
        view.setChromeClientCallback(new ChromeClientAdapter(this));
        view.setKeyListener(new BackKeyListener(this));
        view.setDownloadListener(new DownloadLinkListener(this));
        jsBridge = new JsBridge(this, view);
        // The page's scripts must use this same name to reach the bridge.
        view.addJavascriptInterface(jsBridge, "jsBridge");
        // This is a local broadcast, so only senders in this process reach the receiver. The
        // action string must match the one the sender uses.
        LocalBroadcastManager.getInstance(this).registerReceiver(msgReceiver,
                new IntentFilter("com.telsaria.jtrw.mzqjtrw.activity.MzqMsgReceiver"));
        if (getIntent().getIntExtra("taskType", 0) == 1) {
            new TaskStarter(this).requestAndStart(this, "", 1);
        } else {
            loadPage(getIntent().getStringExtra("url"));
        }
    }

    private void loadPage(String url) {
        // Empty urls are skipped, and so is the url already shown, so a second onStarted does not
        // reload the page.
        if (TextUtils.isEmpty(url) || url.equals(pageUrl)) return;
        pageUrl = url;
        ((TaskWebView) webView).loadUrl(url);
    }

    /** The task started: its mission page (sdkEntryMap's missionUrl, stored by TaskCallbackImpl as doTaskUrl) is shown. */
    @Override
    public void onStarted(String message) {
        // The WebView must be used on the UI thread, whatever thread onStarted comes on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppConfig config = AppConfig.getInstance();
                String url = config.doTaskUrl;
                // Falls back to the stored copy when the in-memory config has no url.
                if (TextUtils.isEmpty(url)) {
                    url = AppUtils.getPreference(getApplicationContext(), "doTaskUrl", "");
                }
                if (TextUtils.isEmpty(url)) {
                    showFailure("任务地址为空");
                } else {
                    loadPage(url);
                }
            }
        });
    }

    @Override
    public void onFailure(int code, String msg, String extra) {
        showFailure("初始化失败：" + code + " " + msg);
    }

    @Override
    public void onException(Exception e, String msg) {
        showFailure(msg);
    }

    /**
     * Callable from any thread; the views change on the UI thread.
     */
    private void showFailure(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                AppUtils.showToast(MzqJtrwWebActivity.this, message);
            }
        });
    }

    /** While the page intercepts the back key, it stays with the page. */
    @Override
    public void onBackPressed() {
        // An intercepted back press is swallowed whole: no history step and no finish.
        if (jsBridge != null && jsBridge.backPressIntercept) return;
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Unregistered first, so no broadcast reaches the bridge while it is torn down.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(msgReceiver);
        if (jsBridge != null) jsBridge.stopMonitorService();
        // The WebView is released before the activity finishes its own teardown.
        if (webView != null) ((TaskWebView) webView).destroy();
        super.onDestroy();
    }
}
