/*
 * Checks and requests the usage-access permission. hasPermission asks AppOpsManager about the
 * usage-stats op under this app's own uid and package and treats only MODE_ALLOWED as granted.
 * Both request paths open the system usage-access settings list, so requestPermission returns
 * false and the caller must check again after the user returns.
 */
package app.device.info;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class UsageStatsPermission implements PermissionHandler {
    @Override
    public boolean hasPermission(Context context) {
        boolean flag = false;
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // checkOpNoThrow reports problems as a mode instead of throwing, and any mode other
            // than MODE_ALLOWED means not granted.
            int mode = appOpsManager.checkOpNoThrow("android:get_usage_stats", applicationInfo.uid, applicationInfo.packageName);
            flag = mode == AppOpsManager.MODE_ALLOWED;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return flag;
    }

    @Override
    public void openPermissionSettings(Context context) {
        try {
            Intent intent = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
            context.startActivity(intent);
        } catch (Exception ex) {

        }
    }

    @Override
    public boolean requestPermission(Activity activity) {
        try {
            Intent intent = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
            activity.startActivity(intent);
        } catch (Exception ex) {

        }
        return false;
    }
}
