/*
 * Entry point for starting a task. requestAndStart checks for a saved user id, skips a mode whose
 * running flag is set, and makes sure the phone-state permission has been asked for. Then
 * startTask marks the mode running and runs StartTaskRunnable on BaseThreadPool. The static flags
 * are shared with TaskCallbackImpl, which clears or sets them when the request ends, so a mode is
 * not started again while its flag is set.
 */
package app.device.info;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import app.config.AppConfig;
import app.util.AppUtils;

import java.util.List;

public class TaskStarter implements ActionHandler {

    /**
     * Volatile so that a flag written on another thread, such as by TaskCallbackImpl, is seen by
     * the next caller. Mode 1 uses the first flag; any other mode uses the second.
     */
    public static volatile boolean typeOneRunning, typeTwoRunning;

    public TaskStartListener listener;

    public TaskStarter(TaskStartListener listener) {
        this.listener = listener;
    }

    public void requestAndStart(final Context context, final String message, final int mode) {
        if (context == null) return;
        // isRegister stays true only when no user id is stored yet.
        boolean isRegister = true;
        // With a stored user id, the listener hears onStarted at once, before the running check,
        // so it is told even when the start is then skipped.
        if (AppUtils.isNotEmpty(AppConfig.getInstance().getUserId(context.getApplicationContext()))) {
            listener.onStarted(message);
            isRegister = false;
        }
        // A mode that is already running returns here, so a second call does not queue another
        // task.
        if (mode == 1) {
            if (typeOneRunning) return;
        } else {
            if (typeTwoRunning) return;
        }
        // The two branches differ only on denial. From Android Q a denied phone-state permission
        // still starts the task; on older releases it only shows a toast asking for the
        // device-info permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            PrivacyGuard.getInstance();
            if (AppUtils.hasPermission(context.getApplicationContext(), Manifest.permission.READ_PHONE_STATE)) {
                startTask(context.getApplicationContext(), message, mode, isRegister);
            } else {
                // The flag is copied to a final local so the anonymous callback can capture it.
                final boolean finalIsRegister = isRegister;
                // context must be an Activity when the permission is missing, or this cast throws
                // ClassCastException.
                PrivacyGuard.getInstance().requestPermissions((Activity) context, new PhoneStatePermission(), new PermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> granted) {
                        if (context == null) return;
                        startTask(context.getApplicationContext(), message, mode, finalIsRegister);
                    }

                    @Override
                    public void onDenied(@NonNull List<String> denied) {
                        if (context == null) return;
                        startTask(context.getApplicationContext(), message, mode, finalIsRegister);
                    }
                });
            }
        } else {
            PrivacyGuard.getInstance();
            if (AppUtils.hasPermission(context.getApplicationContext(), Manifest.permission.READ_PHONE_STATE)) {
                startTask(context.getApplicationContext(), message, mode, isRegister);
            } else {
                final boolean finalIsRegister = isRegister;
                PrivacyGuard.getInstance().requestPermissions((Activity) context, new PhoneStatePermission(), new PermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> granted) {
                        if (context == null) return;
                        startTask(context.getApplicationContext(), message, mode, finalIsRegister);
                    }

                    @Override
                    public void onDenied(@NonNull List<String> denied) {
                        AppUtils.showToast(context, "请打开设备信息权限");
                    }
                });
            }
        }
    }

    public final void startTask(final Context context, final String message, final int mode, boolean isRegister) {
        if (mode == 1) {
            // The flag is set before the task is queued, so a call made while the runnable still
            // waits in the pool is already turned away.
            typeOneRunning = true;
        } else {
            typeTwoRunning = true;
        }
        BaseThreadPool.execute(new StartTaskRunnable(this, context, mode, isRegister, message));
    }

}
