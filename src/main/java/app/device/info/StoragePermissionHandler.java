/*
 * Handles WRITE_EXTERNAL_STORAGE through AppUtils helpers, and its settings action opens the app's
 * settings page.
 */
package app.device.info;

import android.app.Activity;
import android.content.Context;

import app.util.AppUtils;

public class StoragePermissionHandler implements PermissionHandler {
    @Override
    public boolean requestPermission(Activity activity) {
        // Request code 123 identifies this request in the activity's result callback. The method
        // always returns false.
        AppUtils.requestPermission(activity, 123, "android.permission.WRITE_EXTERNAL_STORAGE");
        return false;
    }

    @Override
    public boolean hasPermission(Context context) {
        return AppUtils.hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    @Override
    public void openPermissionSettings(Context context) {
        AppUtils.openAppSettings(context);
    }
}
