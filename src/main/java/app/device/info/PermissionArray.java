/*
 * Treats a fixed array of runtime permissions as one permission: it asks for all of them together
 * and counts as granted only when every one is.
 */
package app.device.info;

import android.app.Activity;
import android.content.Context;

import app.util.AppUtils;

/** Handler for a list of runtime permissions; granted only when every one is. */
public class PermissionArray implements PermissionHandler {
    public final String[] permissions;

    public PermissionArray(String[] permissions) {
        this.permissions = permissions;
    }

    @Override
    public boolean requestPermission(Activity activity) {
        // Request code 125 tells this result apart from PhoneStatePermission's 124.
        AppUtils.requestPermission(activity, 125, permissions);
        return false;
    }

    @Override
    public boolean hasPermission(Context context) {
        // An empty array counts as granted.
        for (String permission : permissions) {
            if (!AppUtils.hasPermission(context, permission)) return false;
        }
        return true;
    }

    @Override
    public void openPermissionSettings(Context context) {
        AppUtils.openAppSettings(context);
    }
}
