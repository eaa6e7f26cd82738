package app.ui.base;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import app.ui.util.ActivityStack;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Same bus and stack handling as BaseActivity, but with no binding, window styling, FLAG_SECURE or
 * disposable cleanup.
 */
public abstract class BaseSimpleActivity extends r.l.a.d {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        v.a.a.c eventBus = v.a.a.c.c();
        boolean registered;
        synchronized (eventBus) {
            registered = eventBus.e.containsKey(this);
        }
        if (!registered) v.a.a.c.c().j(this);
        ActivityStack manager = ActivityStack.INSTANCE;
        u.p.c.j.e(this, "activity");
        ActivityStack.activities.add(this);
        initView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Window win = getWindow();
            u.p.c.j.d(win, "window");
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            Window window = getWindow();
            u.p.c.j.d(window, "window");
            window.setAttributes(lp);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering and stack removal happen before super.onDestroy, the reverse of
        // BaseActivity.
        v.a.a.c eventBus = v.a.a.c.c();
        boolean registered;
        synchronized (eventBus) {
            registered = eventBus.e.containsKey(this);
        }
        if (registered) v.a.a.c.c().l(this);
        ActivityStack manager = ActivityStack.INSTANCE;
        u.p.c.j.e(this, "activity");
        ActivityStack.activities.remove(this);
        super.onDestroy();
    }

    public abstract void initView();

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        u.p.c.j.e(permissions, "permissions");
        u.p.c.j.e(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 权限申请的请求码
        if (43096 == requestCode) {
            boolean f = true;
            for (int p : grantResults) f &= p == PackageManager.PERMISSION_GRANTED;
            if (f) onPermissionsChecked();
            else {
                onPermissionsChecked();
            }
        }
    }

    public void onPermissionsChecked() {
        // nothing
    }

    /**
     * 主线程接收事件
     */
    @v.a.a.j(threadMode = ThreadMode.MAIN)
    public void onEvent(String action) {
        u.p.c.j.e(action, "action");
    }

}
