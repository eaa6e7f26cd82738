package app.tools.core.base;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.ui.base.BaseActivity;

/** Screen helpers of the tools library. */
public final class PermissionConstants {

    /** The screen's view model of that class (kept across configuration changes), bound to the screen. */
    @SuppressWarnings("unchecked")
    public static <M extends BaseViewModel<?>> M getViewModel(FragmentActivity activity, Class<M> cls) {
        // NewInstanceFactory needs a public no-argument constructor in cls. owner and tag are set
        // again on every call, so after a recreation they follow the new activity.
        M model = new ViewModelProvider(activity, new ViewModelProvider.NewInstanceFactory()).get(cls);
        ((BaseViewModel<Object>) model).owner = activity;
        ((BaseViewModel<Object>) model).tag = activity instanceof BaseActivity ? ((BaseActivity<?>) activity).tag : activity.getClass().getSimpleName();
        return model;
    }
}
