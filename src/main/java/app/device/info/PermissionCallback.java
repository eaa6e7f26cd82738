/*
 * Receives the permissions that were granted or denied; onGranted gets null when PrivacyGuard
 * finds the permission already held.
 */
package app.device.info;

import java.util.List;

public interface PermissionCallback {
    void onGranted(List<String> list);

    void onDenied(List<String> list);
}
