/*
 * Checks and asks for the right to install packages. The check asks the package manager, and
 * asking only opens this app's page in the settings screen.
 */
package app.device.info;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/** Handler for installing apps from this app, allowed in the "unknown sources" settings screen. */
public class UnknownSourcesPermission implements PermissionHandler {
    @Override
    public boolean hasPermission(Context context) {
        return context.getPackageManager().canRequestPackageInstalls();
    }

    @Override
    public boolean requestPermission(Activity activity) {
        openPermissionSettings(activity);
        // The answer is unknown until the user comes back from settings, so a request never
        // reports success.
        return false;
    }

    @Override
    public void openPermissionSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + context.getPackageName()));
        // A context that is not an activity needs the new-task flag to start an activity.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // A failure to open the screen, such as no screen handling the intent, is only logged.
            e.printStackTrace();
        }
    }
}
