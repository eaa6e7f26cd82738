/*
 * Routes runtime permission requests and their results. requestPermissions stores the caller's
 * PermissionCallback on the singleton, then either reports success at once or asks the handler to
 * request the permission. The static onRequestPermissionsResult later sorts the results and passes
 * them to any receivers, including this class, which forwards them to the stored callback. The
 * callback is cleared after every dispatch. Only one callback can be pending, so a new request
 * replaces it. createHandler maps a permission key to a PermissionHandler.
 */
package app.device.info;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class PrivacyGuard implements PermissionResultReceiver {
    /**
     * Created on the first getInstance call, without locking.
     */
    public static PrivacyGuard mPrivacyGuard = null;
    /**
     * The callback from the latest requestPermissions call.
     */
    public PermissionCallback pendingCallback;

    /**
     * Splits each permission into granted or denied by its result code, then notifies every
     * PermissionResultReceiver among receivers. permissions and grantResults must be the same length; any
     * exception is printed and swallowed.
     */
    public static void onRequestPermissionsResult(String[] permissions, int[] grantResults, Object... receivers) {
        try {
            ArrayList<String> granted = new ArrayList();
            ArrayList denied = new ArrayList();
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int grantResult = grantResults[i];
                // 0 is PackageManager.PERMISSION_GRANTED; anything else counts as denied
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permission);
                } else {
                    denied.add(permission);
                }
            }
            for (Object receiver : receivers) {
                // Both lists carry the total number requested. For example, with 3 requested and 2
                // granted, a receiver gets onGranted(3, [a, b]) and onDenied(3, [c]). An empty
                // list produces no call.
                if (!(granted.isEmpty() || !(receiver instanceof PermissionResultReceiver))) {
                    ((PermissionResultReceiver) receiver).onGranted(permissions.length, granted);
                }
                if (!(denied.isEmpty() || !(receiver instanceof PermissionResultReceiver))) {
                    ((PermissionResultReceiver) receiver).onDenied(permissions.length, denied);
                }
            }
            // Cleared even when none of the receivers was this instance.
            getInstance().pendingCallback = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGranted(int requestedCount, List<String> list) {
        PermissionCallback callback;
        // onGranted is passed on only when every requested permission was granted. In the
        // 3-requested, 2-granted example, the callback hears only onDenied.
        if ((callback = this.pendingCallback) != null && (list.size() == requestedCount)) {
            callback.onGranted(list);
        }
    }

    @Override
    public void onDenied(int requestedCount, List<String> list) {
        // Denials are passed on whatever the count.
        PermissionCallback callback = this.pendingCallback;
        if (callback != null) {
            callback.onDenied(list);
        }
    }

    /**
     * Maps a permission key to its handler. An unknown key is split on commas into a
     * PermissionArray; the exact pair of storage and phone-state permissions gets StoragePhoneStatePermission
     * instead.
     */
    public PermissionHandler createHandler(String key) {
        String storage = "android.permission.WRITE_EXTERNAL_STORAGE";
        PermissionHandler handler;
        if (TextUtils.equals(key, "android.permission.SYSTEM_ALERT_WINDOW")) {
            handler = new OverlayPermission();
        } else if (TextUtils.equals("android.permission.PACKAGE_USAGE_STATS", key)) {
            handler = new UsageStatsPermission();
        } else if (TextUtils.equals("permission_system_notice", key)) {
            handler = new NotificationPermission();
        } else if (TextUtils.equals("android.permission.REQUEST_INSTALL_PACKAGES", key)) {
            handler = new UnknownSourcesPermission();
        } else if (TextUtils.equals(storage, key)) {
            handler = new StoragePermissionHandler();
        } else {
            String phoneState = "android.permission.READ_PHONE_STATE";
            if (TextUtils.equals(phoneState, key)) {
                handler = new PhoneStatePermission();
            } else if (!TextUtils.equals(storage.concat(",").concat(phoneState), key)) {
                // Any other key becomes a PermissionArray of its comma-separated parts. For
                // example, "A,B" gives [A, B], and a key with no comma gives a one-item array.
                String[] split = key.split(",");
                handler = split != null && split.length >= 0 ? new PermissionArray(split) : null;
            } else {
                handler = new StoragePhoneStatePermission();
            }
        }
        return handler;
    }

    public boolean checkPermission(Context context, PermissionHandler handler) {
        // A null handler counts as granted.
        return handler != null ? handler.hasPermission(context) : true;
    }

    public static PrivacyGuard getInstance() {
        if (mPrivacyGuard == null) {
            mPrivacyGuard = new PrivacyGuard();
        }
        return mPrivacyGuard;
    }

    public boolean requestPermissions(Activity activity, PermissionHandler handler, PermissionCallback callback) {
        // Stored before the activity check, so the callback stays pending even when false is
        // returned.
        this.pendingCallback = callback;
        if (activity == null) {
            return false;
        }
        boolean checkPermission = checkPermission(activity, handler);
        if (checkPermission) {
            if (callback != null) {
                // Success is reported with null rather than a list of permissions.
                callback.onGranted((List) null);
            }
        } else if (handler != null) {
            // The handler's return value is ignored. The result comes later through
            // onRequestPermissionsResult.
            handler.requestPermission(activity);
        }
        return checkPermission;
    }
}
