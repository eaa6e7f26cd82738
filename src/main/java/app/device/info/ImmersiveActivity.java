/*
 * Activity base that adds a helper for drawing content under a transparent status bar, on top of
 * the permission handling inherited from PermissionBaseActivity. setImmersive works on any
 * activity passed in, not only this one. It swallows every exception, so a device where a step
 * fails keeps whatever bar styling was already applied.
 */
package app.device.info;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;

/**
 * 沉浸式状态栏
 */
@SuppressWarnings("unused")
public class ImmersiveActivity extends PermissionBaseActivity {

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // PermissionBaseActivity already hands each result to PrivacyGuard, once.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
    public void setImmersive(Activity act) {
        try {
            int SDK_INT = Build.VERSION.SDK_INT;
            Window window = act.getWindow();
            View decorView = window.getDecorView();
            // From Android M the light-status-bar flag is added, so status icons draw dark over
            // the transparent bar. Older releases get only the full-screen layout and stable
            // flags.
            decorView.setSystemUiVisibility(SDK_INT >= Build.VERSION_CODES.M ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE : View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // setStatusBarColor has effect only when translucency is cleared and system-bar
            // background drawing is enabled, so these two lines must come first.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // From Android N the code also uses reflection to set the internal DecorView field for
            // the semi-transparent bar colour to transparent. If that class or field is absent,
            // the exception is ignored.
            if (SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    Class<?> decorViewClazz = Class.forName("com.android.internal.policy.DecorView");
                    Field field = decorViewClazz.getDeclaredField("mSemiTransparentStatusBarColor");
                    field.setAccessible(true);
                    field.setInt(decorView, Color.TRANSPARENT);
                } catch (ClassNotFoundException | IllegalAccessException | NoSuchFieldException e) {

                }
            }
        } catch (Exception e) {
        }
    }

}
