/*
 * Lighter activity base with no binding and no status-bar styling. It registers with EventBus,
 * joins ActivityStack, calls initView, and lets content use short-edge cutouts from Android P.
 * onDestroy undoes registration and stack membership before super.onDestroy, the opposite order to
 * BaseActivity. Results for permission request code 43096 end in onPermissionsChecked, whatever
 * was granted.
 */
package app.ui.base;

import kotlin.jvm.internal.Intrinsics;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import androidx.fragment.app.FragmentActivity;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import app.ui.util.ActivityStack;

import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseSimpleActivity extends FragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus eventBus = EventBus.getDefault();
        boolean registered;
        synchronized (eventBus) {
            registered = eventBus.isRegistered(this);
        }
        // Registering only when not yet registered avoids the EventBus exception for a duplicate
        // registration. onEvent below provides the subscriber method that register requires.
        if (!registered) EventBus.getDefault().register(this);
        ActivityStack manager = ActivityStack.INSTANCE;
        Intrinsics.checkNotNullParameter(this, "activity");
        // Removed again in onDestroy, so the stack holds this instance only while it is alive.
        ActivityStack.activities.add(this);
        // This base sets no content view, so a subclass has to set its own layout.
        initView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Window win = getWindow();
            Intrinsics.checkNotNullExpressionValue(win, "window");
            // The attributes are changed in place, and only the setAttributes call below applies
            // them to the window.
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            Window window = getWindow();
            Intrinsics.checkNotNullExpressionValue(window, "window");
            window.setAttributes(lp);
        }
    }

    @Override
    public void onDestroy() {
        EventBus eventBus = EventBus.getDefault();
        boolean registered;
        synchronized (eventBus) {
            registered = eventBus.isRegistered(this);
        }
        if (registered) EventBus.getDefault().unregister(this);
        ActivityStack manager = ActivityStack.INSTANCE;
        Intrinsics.checkNotNullParameter(this, "activity");
        // Leaving the stack before super.onDestroy means the instance is already gone from
        // ActivityStack while the framework tears it down.
        ActivityStack.activities.remove(this);
        super.onDestroy();
    }

    public abstract void initView();

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 权限申请的请求码
        if (43096 == requestCode) {
            // An empty grantResults array leaves allGranted true. Either way onPermissionsChecked
            // is called, so subclasses read the grant state themselves.
            boolean allGranted = true;
            for (int result : grantResults) allGranted &= result == PackageManager.PERMISSION_GRANTED;
            if (allGranted) onPermissionsChecked();
            else {
                onPermissionsChecked();
            }
        }
    }

    /**
     * Hook for subclasses, called after any result for request code 43096.
     */
    public void onPermissionsChecked() {
        // nothing
    }

    /**
     * 主线程接收事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String action) {
        // Default no-op subscriber for String events on the main thread.
        Intrinsics.checkNotNullParameter(action, "action");
    }

}
