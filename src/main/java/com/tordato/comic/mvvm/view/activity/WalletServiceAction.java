package com.tordato.comic.mvvm.view.activity;

import com.tordato.comic.R;

import android.os.Bundle;

import app.state.AppState;
import app.comic.core.mvvm.view.util.StringFormatter;
import app.ui.util.ActivityStack;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Two callbacks for WalletActivity share this class; switching_field is 0 or 1 and this_service
 * must be that activity.
 */
public final class WalletServiceAction extends Lambda<Object> implements Function0<Object> {
    public final int switching_field;
    public final Object this_service;

    public WalletServiceAction(int i, Object obj) {
        super(0);
        this.switching_field = i;
        this.this_service = obj;
    }

    @Override
    public final Object invoke() {
        // 0 opens the web page with the shared web URL; 1 refreshes the wallet view model. Any
        // other value throws on invoke.
        switch (this.switching_field) {
            case 0:
                Bundle bundle = new Bundle();
                String string = ((WalletActivity) this.this_service).getString(R.string.customer_service);
                // Falls back to an empty title when the string resource resolves to null.
                bundle.putString("title", string != null ? StringFormatter.convert(string, "lf") : "");
                AppState appState = AppState.INSTANCE;
                bundle.putString("url", AppState.webUrl);
                bundle.putString("base", "true");
                ActivityStack activityStack = ActivityStack.INSTANCE;
                ActivityStack.INSTANCE.openActivity(WebViewActivity.class, bundle);
                return Unit.INSTANCE;
            case 1:
                WalletActivity.getViewModel((WalletActivity) this.this_service).refresh();
                return Unit.INSTANCE;
            default:
                throw null;
        }
    }
}
