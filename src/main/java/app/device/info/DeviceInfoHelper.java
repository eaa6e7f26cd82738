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

    /** Each app's use between begin and end (ms), from the system's daily usage stats. */
    public static java.util.List<AppUsageRecord> getUsageStats(android.content.Context context, long begin, long end) {
        java.util.List<AppUsageRecord> records = new java.util.ArrayList<>();
        android.app.usage.UsageStatsManager manager = (android.app.usage.UsageStatsManager)
                context.getSystemService(android.content.Context.USAGE_STATS_SERVICE);
        java.util.List<android.app.usage.UsageStats> stats = manager == null ? null
                : manager.queryUsageStats(android.app.usage.UsageStatsManager.INTERVAL_DAILY, begin, end);
        if (stats == null) {
            return records;
        }
        for (android.app.usage.UsageStats usage : stats) {
            AppUsageRecord record = new AppUsageRecord();
            record.packageName = usage.getPackageName();
            record.lastRunningTime = usage.getLastTimeUsed();
            record.totalTime = usage.getTotalTimeInForeground();
            records.add(record);
        }
        return records;
    }

    /** How far above the screen's middle a float window sits: 50dp in px. */
    public static int getVerticalOffset(android.content.Context context) {
        return (int) (context.getResources().getDisplayMetrics().density * 50.0f + 0.5f);
    }

    public static int getStatusBarHeight(android.content.Context context) {
        android.content.res.Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /** The host app's name as the launcher shows it. */
    public static String getAppLabel(android.content.Context context) {
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }

    // ---- [G] task page and bridge
}
