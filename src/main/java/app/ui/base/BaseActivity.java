/*
 * Generic activity base that builds a view binding, sets up a secure, edge-to-edge window with a
 * transparent status bar, registers with EventBus, and keeps itself in ActivityStack for its
 * lifetime. onCreate does this setup and then calls initData before initView, so data is ready
 * before the views are built. onDestroy clears the RxJava disposables stored under the class's
 * simple name, leaves the stack and unregisters. Permission results for request code 43096 end in
 * onPermissionsChecked.
 */
package app.ui.base;

import kotlin.jvm.internal.Intrinsics;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBinding;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.ui.util.ActivityStack;
import app.ui.util.rx.DisposableManager;

import com.shulin.tools.R;

import io.reactivex.disposables.CompositeDisposable;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 通过ActivityStack管理Activity
 */
public abstract class BaseActivity<B extends ViewBinding> extends FragmentActivity implements View.OnClickListener {

    /**
     * Simple class name, set in onCreate and used as the key for this activity's entry in
     * DisposableManager.
     */
    public String tag;
    public B binding;
    /**
     * Last value passed to setLightStatusBar; only that method writes it.
     */
    public boolean fullScreen;

    public void setLightStatusBar(boolean fullScreen) {
        this.fullScreen = fullScreen;
        Intrinsics.checkNotNullParameter(this, "activity");
        // Below Android M the value is recorded but the window is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            Intrinsics.checkNotNullExpressionValue(window, "activity.window");
            View decor = window.getDecorView();
            // In full-screen mode the light-status-bar flag is set so icons draw dark. Otherwise
            // that flag is dropped and LAYOUT_STABLE is used instead.
            if (fullScreen) {
                Intrinsics.checkNotNullExpressionValue(decor, "decor");
                decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                // We want to change tint color to white again.
                Intrinsics.checkNotNullExpressionValue(decor, "decor");
                decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // createBinding must return a non-null binding, because its root becomes the content view
        // on the next line.
        binding = createBinding();
        tag = getClass().getSimpleName();
        setContentView(binding.getRoot());
        getWindow().setBackgroundDrawableResource(R.color.bg);
        // FLAG_SECURE blocks screenshots and display on non-secure screens for every subclass.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        Window window = getWindow();
        // Clearing translucency and enabling bar-background drawing is what lets the transparent
        // colour set below take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
        EventBus eventBus = EventBus.getDefault();
        boolean registered;
        // Registering only when not yet registered avoids the EventBus exception for a second
        // registration of the same subscriber. The onEvent method below gives every subclass at
        // least one subscriber method, which register requires.
        synchronized (eventBus) {
            registered = eventBus.isRegistered(this);
        }
        if (!registered) EventBus.getDefault().register(this);
        Intrinsics.checkNotNullParameter(this, "activity");
        // Added here and removed in onDestroy, so ActivityStack.activities holds each instance
        // between those two calls.
        ActivityStack.activities.add(this);
        // initData runs before initView, and both run after the binding is set as content, so
        // subclasses can read binding in either.
        initData();
        initView();
        // From Android P, content may extend into the short-edge display cutout area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Window win = getWindow();
            Intrinsics.checkNotNullExpressionValue(win, "window");
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            win.setAttributes(lp);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DisposableManager manager;
        // Creates the shared DisposableManager under its lock if it does not exist yet, so the
        // instance read afterwards is not null.
        synchronized (DisposableManager.lock) {
            if (DisposableManager.instance == null) {
                DisposableManager.instance = new DisposableManager(null);
            }
            manager = DisposableManager.instance;
        }
        // Disposables are keyed by simple class name, so two live instances of the same activity
        // class share one entry, and destroying either one clears it.
        String tag = this.tag;
        if (manager != null) {
            Intrinsics.checkNotNullParameter(tag, "key");
            if (manager.disposables.keySet().contains(tag)) {
                CompositeDisposable disposable = manager.disposables.get(tag);
                Intrinsics.checkNotNull(disposable);
                // clear disposes every subscription in the composite before the entry is removed
                // from the map.
                disposable.clear();
                manager.disposables.remove(tag);
            }
        }
        Intrinsics.checkNotNullParameter(this, "activity");
        ActivityStack.activities.remove(this);
        EventBus eventBus = EventBus.getDefault();
        boolean registered;
        synchronized (eventBus) {
            registered = eventBus.isRegistered(this);
        }
        if (registered) EventBus.getDefault().unregister(this);
    }

    public abstract void initData();

    public abstract void initView();

    public abstract B createBinding();

    public final B getBinding() {
        return binding;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 权限申请的请求码
        if (43096 == requestCode) {
            // An empty grantResults array leaves allGranted true. Both outcomes call
            // onPermissionsChecked, so subclasses must check the grant state themselves. Other
            // request codes go only to super.
            boolean allGranted = true;
            for (int result : grantResults) allGranted &= result == PackageManager.PERMISSION_GRANTED;
            if (allGranted) onPermissionsChecked();
            else {
                onPermissionsChecked();
            }
        }
    }

    /**
     * Hook for subclasses, called after any result for request code 43096, whether or not it was
     * granted.
     */
    public void onPermissionsChecked() {
        // nothing
    }

    /**
     * 主线程接收事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String action) {
        // Default no-op handler for String events delivered on the main thread; subclasses
        // override it to react.
        Intrinsics.checkNotNullParameter(action, "action");
    }

}
