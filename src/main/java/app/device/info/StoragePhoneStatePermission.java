package app.device.info;

/** Handler for the storage and phone-state pair, asked together. */
public class StoragePhoneStatePermission extends PermissionArray {
    public StoragePhoneStatePermission() {
        // hasPermission is true only when both are granted. They are asked for together under code
        // 125.
        super(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"});
    }
}
