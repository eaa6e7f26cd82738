/*
 * Callback contract for a permission request, giving the request code and the lists of granted and
 * denied permission names.
 */
package app.device.info;

import androidx.annotation.NonNull;

import java.util.List;

public interface PermissionResultReceiver {

    void onGranted(int code, @NonNull List<String> granted);

    void onDenied(int code, @NonNull List<String> denied);

}
