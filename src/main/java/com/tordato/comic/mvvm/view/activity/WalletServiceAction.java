/*
 * Zero-argument callback bound to a WalletActivity. Action 0 opens WebViewActivity through
 * ActivityStack as the customer service page, with the formatted title, AppState.webUrl and "base"
 * set to "true" in its Bundle. Action 1 refreshes the wallet's view model through WalletActivity's
 * static getViewModel. Each call casts the stored object, so anything other than a WalletActivity
 * fails with ClassCastException, and codes other than 0 and 1 reach throw null.
 */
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
 * Two callbacks for WalletActivity share this class; action is 0 or 1 and activity
 * must be a WalletActivity.
 */
public final class WalletServiceAction extends Lambda<Object> implements Function0<Object> {
    public final int action;
    public final Object activity;

    public WalletServiceAction(int action, Object activity) {
        super(0);
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (this.action) {
            case 0:
                Bundle bundle = new Bundle();
                String string = ((WalletActivity) this.activity).getString(R.string.customer_service);
                bundle.putString("title", string != null ? StringFormatter.convert(string, "lf") : "");
                AppState appState = AppState.INSTANCE;
                bundle.putString("url", AppState.webUrl);
                bundle.putString("base", "true");
                ActivityStack activityStack = ActivityStack.INSTANCE;
                ActivityStack.INSTANCE.openActivity(WebViewActivity.class, bundle);
                return Unit.INSTANCE;
            case 1:
                WalletActivity.getViewModel((WalletActivity) this.activity).refresh();
                return Unit.INSTANCE;
            default:
                throw null;
        }
    }
}
