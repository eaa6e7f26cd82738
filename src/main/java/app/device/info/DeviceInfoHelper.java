/*
 * Static helpers that read facts about the device, the SIM, system settings and installed packages
 * through Android system services and the package manager, plus a few window, launch and URL
 * utilities. Most readers catch their exceptions and fall back to "", 0 or false, so a missing
 * permission or service gives an empty value instead of a crash. buildDeviceInfoJson and
 * buildShortInfoJson gather these readers, together with AppConfig and AppUtils, into one JSON
 * string each. The only mutable state is the public aliPaySdkStatus field; every other member
 * works from its arguments and the platform alone.
 */
package app.device.info;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.media.MediaDrm;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.config.AppConfig;
import app.util.AppUtils;

import java.io.File;
import java.security.MessageDigest;
import java.util.UUID;

import org.json.JSONObject;
/** Facts about the device, the host app and other apps, for the task SDK. */
public final class DeviceInfoHelper {

    /**
     * Only static members are used, so no instance is ever made.
     */
    private DeviceInfoHelper() {
    }

    /** The task server's url for path: its base url (AppConfig.serverUrl, else the property task.serverUrl) + path. */
    public static String buildUrl(String path) {
        // A null serverUrl falls back to the system property, and a missing property gives "", so
        // the result is then just path.
        String base = AppConfig.getInstance().serverUrl;
        if (base == null) base = System.getProperty("task.serverUrl", "");
        // Plain concatenation with no separator added: base "h/" and path "x" give "h/x", while
        // base "h" gives "hx", so one of the two parts must carry the slash.
        return base + path;
    }

    /**
     * Starts the package's launcher screen; when it has none (not installed), opens its page in
     * the app market instead.
     */
    public static void launchApp(android.content.Context context, String packageName) {
        // A null intent covers both a package that is not installed and one with no launcher
        // activity; both go to the market page.
        android.content.Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            intent = new android.content.Intent(android.content.Intent.ACTION_VIEW,
                    android.net.Uri.parse("market://details?id=" + packageName));
        }
        // NEW_TASK is needed because context may be an application or service context rather than
        // an Activity.
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no app handles the market URI, ActivityNotFoundException is caught and only printed,
        // so nothing opens and the caller is not told.
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** Each app's use from begin (ms) until now, from the system's daily usage stats. */
    public static java.util.List<AppUsageRecord> getUsageStats(android.content.Context context, long begin) {
        long end = System.currentTimeMillis();
        java.util.List<AppUsageRecord> records = new java.util.ArrayList<>();
        android.app.usage.UsageStatsManager manager = (android.app.usage.UsageStatsManager)
                context.getSystemService(android.content.Context.USAGE_STATS_SERVICE);
        // A missing manager and a null answer both end in the empty list below.
        java.util.List<android.app.usage.UsageStats> stats = manager == null ? null
                : manager.queryUsageStats(android.app.usage.UsageStatsManager.INTERVAL_DAILY, begin, end);
        if (stats == null) {
            return records;
        }
        // Records are not merged, so a package appears once for each daily bucket that is
        // returned.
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
        // Adding 0.5 before the int cast rounds to the nearest pixel: density 2.75 gives 137.5 +
        // 0.5 = 138.0, so 138 px.
        return (int) (context.getResources().getDisplayMetrics().density * 50.0f + 0.5f);
    }

    public static int getStatusBarHeight(android.content.Context context) {
        android.content.res.Resources resources = context.getResources();
        // Looks up the framework's own dimen by name; an id of 0 means it was not found, and the
        // height is then 0.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /** The host app's name as the launcher shows it. */
    public static String getAppLabel(android.content.Context context) {
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }

    /** checkAliPaySdk's answer, worked out once per process. */
    public static String aliPaySdkStatus;

    public static boolean isPackageInstalled(Context context, String packageName) {
        // Null or empty input returns false without asking the package manager.
        if (context == null || packageName == null || packageName.isEmpty()) return false;
        try {
            // Throws NameNotFoundException when the package is absent, or hidden from this app by
            // package visibility rules, which reads as not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Colours the status bar. */
    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // The translucent flag must be cleared and the bar-background flag set, or
        // setStatusBarColor has no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /** dark: dark status bar text and icons (for a light bar), else light ones. */
    public static void setStatusBarDarkMode(Window window, boolean dark) {
        // The light-status-bar flag only exists from API 23, so older systems are left unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        View decor = window.getDecorView();
        // Starts from the current flags so every other system UI flag is kept; only the
        // light-status-bar bit is set or cleared.
        int flags = decor.getSystemUiVisibility();
        if (dark) flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        else flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    /**
     * Throws if the host's own package cannot be found; both callers turn that into a default
     * value.
     */
    private static PackageInfo hostPackage(Context context, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
    }

    public static int getHostVersionCode(Context context) {
        try {
            // Reads the int versionCode field; any failure gives 0.
            return hostPackage(context, 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getHostVersionName(Context context) {
        try {
            String name = hostPackage(context, 0).versionName;
            // versionName is null when the manifest has none, so it is mapped to "".
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /** MD5 of the package's first signing certificate, upper-case hex; "" when unknown. */
    public static String getAppSignatureMd5(Context context, String packageName) {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            // With several signers only the first certificate is hashed.
            if (signatures == null || signatures.length == 0) return "";
            // The hex digest is lower case and then upper-cased, so bytes 0A FF come out as
            // "0AFF".
            return hex(MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray())).toUpperCase();
        } catch (Exception e) {
            return "";
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        // b & 0xff turns a negative byte into 0..255, so -1 prints "ff" rather than a
        // sign-extended value, and %02x pads 10 to "0a".
        for (byte b : bytes) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }

    private static TelephonyManager telephony(Context context) {
        // May return null; getImei and getDeviceId catch the resulting exception.
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** The IMEI of a SIM slot; "" without the permission (always from Android 10) or the slot. */
    private static String getImei(Context context, int slot) {
        try {
            TelephonyManager tm = telephony(context);
            // API 26 and up use getImei(slot), older systems getDeviceId(slot); a
            // SecurityException or a slot without a modem is caught or mapped to "".
            String imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei(slot) : tm.getDeviceId(slot);
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getImei1(Context context) {
        return getImei(context, 0);
    }

    public static String getImei2(Context context) {
        return getImei(context, 1);
    }

    public static String getDeviceId(Context context) {
        try {
            // Asks the default slot only, unlike getImei1 and getImei2.
            String id = telephony(context).getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null ANDROID_ID is mapped to "" so the JSON value is never null.
        return id == null ? "" : id;
    }

    /** USB debugging switched on. */
    public static boolean isAdbEnabled(Context context) {
        // A missing setting reads as 0, so it counts as disabled.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) != 0;
    }

    public static String getSimOperatorName(Context context, TelephonyManager tm) {
        // Accepts a null manager, which buildDeviceInfoJson passes when the telephony service is
        // absent.
        String name = tm == null ? null : tm.getSimOperatorName();
        return name == null ? "" : name;
    }

    /** An su binary on the usual paths, or a build signed with test keys. */
    public static boolean isRooted() {
        String tags = Build.TAGS;
        // The build tag is checked first; after that each path is tested in order and the first
        // existing one returns true.
        if (tags != null && tags.contains("test-keys")) return true;
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
                "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su", "/su/bin/su"};
        for (String path : paths) {
            if (new File(path).exists()) return true;
        }
        return false;
    }

    /** The Widevine device id (hex), "" where there is no Widevine. */
    public static String getDrmId() {
        // Declared outside the try so the finally block can free it on success and on failure
        // alike.
        MediaDrm drm = null;
        try {
            drm = new MediaDrm(new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL));
            // Unlike the signature hash, this hex is left in lower case.
            return hex(drm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID));
        } catch (Throwable e) {
            return "";
        } finally {
            if (drm != null) {
                try {
                    // close exists from API 28, and release is used before it; errors while
                    // freeing are ignored so the returned id stands.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) drm.close();
                    else drm.release();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /** Build values that emulator images report. */
    public static boolean isSimulator() {
        // String.valueOf turns a null Build field into "null", so none of the checks below can
        // throw.
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        // Any single match is enough; the generic brand test counts only together with a generic
        // device name.
        return fingerprint.startsWith("generic") || fingerprint.startsWith("unknown")
                || fingerprint.contains("emulator") || model.contains("google_sdk") || model.contains("Emulator")
                || model.contains("Android SDK built for") || String.valueOf(Build.MANUFACTURER).contains("Genymotion")
                || (String.valueOf(Build.BRAND).startsWith("generic") && String.valueOf(Build.DEVICE).startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT) || String.valueOf(Build.HARDWARE).contains("goldfish")
                || String.valueOf(Build.HARDWARE).contains("ranchu");
    }

    /** The device facts the task platform reads, under the keys of JsBridge.getDeviceInfo(key). */
    public static String buildDeviceInfoJson(Context context) {
        JSONObject object = new JSONObject();
        // A null context gives "{}".
        if (context == null) return object.toString();
        // Every reader below gets the application context, whatever kind of context the caller
        // passed.
        Context app = context.getApplicationContext();
        // tm may be null; getSimOperatorName handles that and gives "".
        TelephonyManager tm = telephony(app);
        // One try covers every put, so the first exception stops filling and the keys written so
        // far are returned.
        try {
            object.put("oaId", AppConfig.getInstance().getOaid(app));
            object.put("versionCode", AppUtils.getSdkVersionCode(app));
            object.put("hostVersionCode", getHostVersionCode(app));
            object.put("imei1", getImei1(app));
            object.put("imei2", getImei2(app));
            object.put("imei", getDeviceId(app));
            object.put("androidId", getAndroidId(app));
            // The API level is stored as a string, while the flags below are JSON booleans and
            // sizes are numbers.
            object.put("sysApiVersion", "" + Build.VERSION.SDK_INT);
            object.put("deviceBrand", Build.BRAND);
            object.put("deviceModel", Build.MODEL);
            object.put("netType", AppUtils.getNetType(app));
            object.put("developModeFlag", isAdbEnabled(app));
            object.put("simOperatorName", getSimOperatorName(app, tm));
            object.put("simState", AppUtils.getSimState(app, tm));
            // Index 0 is written as width and index 1 as height.
            int[] size = AppUtils.getScreenSize(app);
            object.put("width", size[0]);
            object.put("height", size[1]);
            object.put("rootFlag", isRooted());
            // getDrmId opens and frees a media DRM session on each call.
            object.put("drmId", getDrmId());
            object.put("simulatorFlag", isSimulator());
            object.put("appPackageName", app.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /** The basic facts: brand, model, system version, network, screen and host app. */
    public static String buildShortInfoJson(Context context) {
        JSONObject object = new JSONObject();
        // Same null handling and partial-result rule as buildDeviceInfoJson, but with no device
        // identifiers or SIM data.
        if (context == null) return object.toString();
        Context app = context.getApplicationContext();
        try {
            object.put("deviceBrand", Build.BRAND);
            object.put("deviceModel", Build.MODEL);
            object.put("sysApiVersion", "" + Build.VERSION.SDK_INT);
            object.put("netType", AppUtils.getNetType(app));
            int[] size = AppUtils.getScreenSize(app);
            object.put("width", size[0]);
            object.put("height", size[1]);
            object.put("appPackageName", app.getPackageName());
            object.put("hostVersionCode", getHostVersionCode(app));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}
