package app.device.info;

import androidx.fragment.app.FragmentActivity;


public class PermissionBaseActivity extends FragmentActivity {

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards every permission result to the shared PrivacyGuard after the superclass
        // has handled it.
        PrivacyGuard.onRequestPermissionsResult(permissions,grantResults,PrivacyGuard.getInstance());
    }
}
