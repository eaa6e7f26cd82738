package com.tordato.comic.mvvm.view.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Two exit paths for Vip2Activity share this class; switching_field is 0 or 1 and this_exit must
 * be that activity.
 */
public final class Vip2ExitAction extends Lambda<Object> implements Function0<Object> {
    public final int switching_field;
    public final Object this_exit;

    public Vip2ExitAction(int i, Object obj) {
        super(0);
        this.switching_field = i;
        this.this_exit = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.switching_field) {
            // The current time in milliseconds is passed as a string, so every call sends a
            // different value.
            case 0:
                ((Vip2Activity) this.this_exit).getViewModel().loadData(String.valueOf(System.currentTimeMillis()));
                return Unit.INSTANCE;
            case 1:
                ((Vip2Activity) this.this_exit).finish();
                return Unit.INSTANCE;
            default:
                // Any value other than 0 or 1 throws on invoke.
                throw null;
        }
    }
}
