/*
 * Asks for the phone-state permission with request code 124, and sends the user to the app's
 * settings page when asking again is not possible.
 */
package app.device.info;

import android.app.Activity;
import android.content.Context;

import app.util.AppUtils;

/** Handler for READ_PHONE_STATE; the result arrives later through the permission result. */
public class PhoneStatePermission implements PermissionHandler {
    @Override
    public boolean requestPermission(Activity activity) {
        AppUtils.requestPermission(activity, 124, "android.permission.READ_PHONE_STATE");
        return false;
    }

    @Override
    public boolean hasPermission(Context context) {
        return AppUtils.hasPermission(context, "android.permission.READ_PHONE_STATE");
    }

    @Override
    public void openPermissionSettings(Context context) {
        AppUtils.openAppSettings(context);
    }
}
