/*
 * Checks and requests the draw-over-other-apps permission. hasPermission calls
 * AppOpsManager.checkOp through reflection and treats any failure as not granted. Both request
 * paths open the system overlay settings screen with request code 1001, so the result returns
 * through the activity's onActivityResult. requestPermission returns false because the grant is
 * only known after the user comes back.
 */
package app.device.info;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;

import java.lang.reflect.Method;

public class OverlayPermission implements PermissionHandler {
    @Override
    public boolean hasPermission(Context context) {
        try {
            Object systemService = context.getSystemService(Context.APP_OPS_SERVICE);
            if (systemService != null) {
                Class<?> aClass = systemService.getClass();
                Class<?>[] integerClazz = new Class<?>[]{
                        Integer.TYPE,
                        Integer.TYPE,
                        String.class};
                // If checkOp with this signature is absent, getMethod throws and the catch returns
                // false.
                Method method1 = aClass.getMethod("checkOp", integerClazz);
                if (method1 != null) {
                    // 24 is the app-op code for drawing over other apps
                    Object invoke = method1.invoke(systemService,
                            24,
                            Binder.getCallingUid(),
                            context.getPackageName());
                    Integer integer = (Integer) invoke;
                    int intValue = integer.intValue();
                    // Only MODE_ALLOWED counts. MODE_DEFAULT, MODE_IGNORED and MODE_ERRORED all
                    // lead to false.
                    boolean b = intValue == AppOpsManager.MODE_ALLOWED;
                    if (b) return true;
                }
            }
            return false;
        } catch (Exception localException) {
            return false;
        }
    }

    @Override
    public boolean requestPermission(Activity activity) {
        openOverlaySettings(activity);
        return false;
    }

    @Override
    public void openPermissionSettings(Context context) {
        openOverlaySettings(context);
    }

    public final void openOverlaySettings(Context context) {
        // A context that is not an Activity does nothing, since startActivityForResult needs an
        // activity.
        if (context instanceof Activity) {
            try {
                Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
                Uri uri = Uri.parse("package:" + context.getPackageName());
                intent.setData(uri);
                ((Activity) context).startActivityForResult(intent, 1001);
            } catch (Exception e) {
                // If the overlay settings action cannot be started, this falls back to the app's
                // details page with the same request code. An exception at this point is not
                // caught.
                Intent intent1 = new Intent();
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent1.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                Uri uri2 = Uri.fromParts("package", context.getPackageName(), null);
                intent1.setData(uri2);
                ((Activity) context).startActivityForResult(intent1, 1001);
            }
        }
    }
}
