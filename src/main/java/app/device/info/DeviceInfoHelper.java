package app.device.info;

/** Facts about the device, the host app and other apps, for the task SDK. */
public final class DeviceInfoHelper {

    private DeviceInfoHelper() {
    }

    // ---- [B] task SDK

    // ---- [D] images

    /**
     * Starts the package's launcher screen; when it has none (not installed), opens its page in
     * the app market instead.
     */
    public static void launchApp(android.content.Context context, String packageName) {
        android.content.Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            intent = new android.content.Intent(android.content.Intent.ACTION_VIEW,
                    android.net.Uri.parse("market://details?id=" + packageName));
        }
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    // ---- [E] monitor

    // ---- [G] task page and bridge
}
