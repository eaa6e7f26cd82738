/*
 * Zero-argument callback for Vip2Activity whose action code picks the work. Code 0 opens
 * WebViewActivity as a customer service page, passing a Bundle with the formatted title, the
 * address held in AppState.webUrl, and a "base" flag of "true". Code 1 asks the activity's view
 * model to refresh. The activity field is cast on each call, so an object of another type fails
 * with ClassCastException, and any other action code reaches throw null, which raises a
 * NullPointerException.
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
 * One class serves two callbacks for Vip2Activity; action picks which one runs, and
 * activity must be a Vip2Activity.
 */
public final class Vip2ServiceAction extends Lambda<Object> implements Function0<Object> {
    public final int action;
    public final Object activity;

    public Vip2ServiceAction(int action, Object activity) {
        super(0);
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (this.action) {
            case 0:
                Bundle bundle = new Bundle();
                String string = ((Vip2Activity) this.activity).getString(R.string.customer_service);
                bundle.putString("title", string != null ? StringFormatter.convert(string, "lf") : "");
                AppState appState = AppState.INSTANCE;
                bundle.putString("url", AppState.webUrl);
                bundle.putString("base", "true");
                ActivityStack activityStack = ActivityStack.INSTANCE;
                ActivityStack.INSTANCE.openActivity(WebViewActivity.class, bundle);
                return Unit.INSTANCE;
            case 1:
                ((Vip2Activity) this.activity).getViewModel().refresh();
                return Unit.INSTANCE;
            default:
                throw null;
        }
    }
}
