/*
 * Notifications have no runtime dialog, so a request sends the user to the app's notification
 * settings, and hasPermission reads the current switch.
 */
package app.device.info;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

/** Handler for showing notifications, which the user allows in the app's notification settings. */
public class NotificationPermission implements PermissionHandler {
    @Override
    public boolean hasPermission(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    @Override
    public boolean requestPermission(Activity activity) {
        // Returns false because the outcome is only known after the user comes back; the caller
        // has to check hasPermission again.
        openPermissionSettings(activity);
        return false;
    }

    @Override
    public void openPermissionSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        // A non-Activity context needs NEW_TASK to start an activity.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // A device with no activity for this settings action throws, which is caught and
            // printed.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
