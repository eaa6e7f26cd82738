package app.device.info;

import r.l.a.d;

public class PermissionBaseActivity extends d {

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards every permission result to the shared PermissionManager after the superclass
        // has handled it.
        PermissionManager.dispatchResults(permissions,grantResults,PermissionManager.getInstance());
    }
}
