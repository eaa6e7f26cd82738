/*
 * Represents one kind of permission: checks it, asks for it from an Activity, or opens its
 * settings page.
 */
package app.device.info;

import android.app.Activity;
import android.content.Context;

public interface PermissionHandler {
    boolean hasPermission(Context context);

    boolean requestPermission(Activity activity);


    void openPermissionSettings(Context context);
}
