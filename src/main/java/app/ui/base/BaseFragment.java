/*
 * Fragment base that builds its view from a view binding, registers with EventBus once the view
 * exists, and passes pause, resume, hidden and visibility-hint changes to TrackingUtils.
 * onViewCreated calls initView before initData, the reverse of BaseActivity's order. Registration
 * lasts until onDestroy, not onDestroyView.
 */
package app.ui.base;

import kotlin.jvm.internal.Intrinsics;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBinding;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.track.TrackingUtils;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * fragment 基类
 */
public abstract class BaseFragment<B extends ViewBinding> extends Fragment
        implements View.OnClickListener {

    public B binding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // createBinding receives neither the inflater nor the container passed here, so the
        // subclass builds the binding itself, and it must not be null because its root is returned
        // as the view.
        binding = createBinding();
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus eventBus = EventBus.getDefault();
        boolean registered;
        synchronized (eventBus) {
            registered = eventBus.isRegistered(this);
        }
        if (registered) EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        List<String> pageNames = TrackingUtils.pageNames;
        // Tracking is recorded before super.onPause runs; onResume and onHiddenChanged follow the
        // same order.
        TrackingUtils.onFragmentPause(this);
        super.onPause();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        EventBus eventBus = EventBus.getDefault();
        boolean registered;
        synchronized (eventBus) {
            registered = eventBus.isRegistered(this);
        }
        // Because unregistering waits for onDestroy, this check keeps a view recreated on the same
        // fragment instance from registering twice.
        if (!registered) EventBus.getDefault().register(this);
        // initView runs before initData, and both run after the binding root is already the
        // fragment's view.
        initView();
        initData();
    }

    public abstract void initView();

    public abstract B createBinding();

    public final B getBinding() {
        return binding;
    }

    public abstract void initData();

    public final FragmentActivity getBaseActivity() {
        // requireActivity and requireContext throw IllegalStateException when the fragment is not
        // attached.
        return requireActivity();
    }

    public final Context getHostContext() {
        return requireContext();
    }

    /**
     * 自定义消息
     *
     * @param action 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull String action) {
        // Default no-op subscriber; subclasses override it to handle String events on the main
        // thread.
        Intrinsics.checkNotNullParameter(action, "action");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        TrackingUtils.onFragmentHiddenChanged(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        TrackingUtils.onFragmentResume(this);
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Visibility hints from pager adapters are passed to tracking before the fragment's own
        // handling.
        TrackingUtils.setFragmentUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }

}
