/*
 * Zero-argument callback whose action code picks one of two behaviours for the Vip2Activity it
 * holds: 0 reloads the view model's data and 1 closes the activity. Any other code reaches throw
 * null, which raises a NullPointerException.
 */
package com.tordato.comic.mvvm.view.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Two exit paths for Vip2Activity share this class; action is 0 or 1 and activity
 * must be a Vip2Activity.
 */
public final class Vip2ExitAction extends Lambda<Object> implements Function0<Object> {
    public final int action;
    public final Object activity;

    public Vip2ExitAction(int action, Object activity) {
        super(0);
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (this.action) {
            case 0:
                ((Vip2Activity) this.activity).getViewModel().loadData(String.valueOf(System.currentTimeMillis()));
                return Unit.INSTANCE;
            case 1:
                ((Vip2Activity) this.activity).finish();
                return Unit.INSTANCE;
            default:
                throw null;
        }
    }
}
