package app.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.tracking.core.LifecycleTracker;
import app.tracking.util.TrackingUtils;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * fragment 基类
 */
public abstract class BaseFragment<B extends r.x.a> extends Fragment
        implements View.OnClickListener {

    /**
     * This is set in onCreateView and is never cleared when the view is destroyed.
     */
    public B binding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        u.p.c.j.e(inflater, "inflater");
        binding = createBinding();
        return binding.getRoot();
    }

    /**
     * Unregistering happens in onDestroy, not onDestroyView, so the fragment keeps getting events
     * while its view is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        v.a.a.c eventBus = v.a.a.c.c();
        boolean registered;
        synchronized (eventBus) {
            registered = eventBus.e.containsKey(this);
        }
        if (registered) v.a.a.c.c().l(this);
    }

    @Override
    public void onPause() {
        List<String> pageNames = TrackingUtils.pageNames;
        // The tracker is called before super so that the page pause is recorded first.
        LifecycleTracker.onFragmentPause(this);
        super.onPause();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        u.p.c.j.e(view, "view");
        super.onViewCreated(view, savedInstanceState);
        v.a.a.c eventBus = v.a.a.c.c();
        boolean registered;
        synchronized (eventBus) {
            registered = eventBus.e.containsKey(this);
        }
        if (!registered) v.a.a.c.c().j(this);
        initView();
        initData();
    }

    public abstract void initView();

    public abstract B createBinding();

    public final B getBinding() {
        return binding;
    }

    public abstract void initData();

    public final r.l.a.d getBaseActivity() {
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
    @v.a.a.j(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull String action) {
        u.p.c.j.e(action, "action");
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
        TrackingUtils.setFragmentUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }

}
