package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import app.config.AppConfig;
import app.track.TrackingUtils;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;


import kotlin.sequences.Sequence;

/** The app's shared helpers. */
public final class AppUtils {

    // ---- base layer

    /** The matches of a regex search, as a list that can be walked more than once. */
    public static <T> Iterable<T> matchesOf(Sequence<? extends T> matches) {
        ArrayList<T> list = new ArrayList<>();
        // The whole sequence is consumed here, so an endless sequence never returns.
        for (Iterator<? extends T> it = matches.iterator(); it.hasNext(); ) list.add(it.next());
        return list;
    }

    /** Adds every element to the collection. */
    public static <T> boolean addTo(Collection<? super T> target, Iterable<? extends T> elements) {
        boolean changed = false;
        // |= keeps walking after the first change, so every element is offered. The answer is true
        // if any add changed target.
        for (T element : elements) changed |= target.add(element);
        return changed;
    }

    /** True for a string with at least one character. */
    public static boolean isNotEmpty(String text) {
        // Whitespace counts, so " " is not empty.
        return text != null && text.length() > 0;
    }

    public static void showToast(Context context, String message) {
        showToast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String message, int duration) {
        // A null context shows nothing rather than throwing.
        if (context != null) Toast.makeText(context, message, duration).show();
    }

    public static String toJson(Object value) {
        return new Gson().toJson(value);
    }

    // ---- task SDK

    /** True when the runtime permission is granted. */
    public static boolean hasPermission(Context context, String permission) {
        // A null context counts as not granted.
        return context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks the system; the answer reaches the activity's onRequestPermissionsResult. */
    public static void requestPermission(Activity activity, int requestCode, String... permissions) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /** Opens this app's details screen in the system settings. */
    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        // Starting an activity from a non-activity context requires a new task, or startActivity
        // throws.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // Caught so a device without this settings screen does not crash the caller.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The task server's "result": JSON as it is, anything else URL-decoded. */
    public static String decode(String text) {
        // Leading whitespace is ignored for the JSON check, but the text comes back untrimmed.
        // null comes back as null.
        if (text == null || text.trim().startsWith("{") || text.trim().startsWith("[")) return text;
        try {
            // URLDecoder also turns + into a space. A malformed % sequence throws, and the raw
            // text is returned instead.
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    /** The top-level fields of a JSON object, or null when it is not one. */
    public static Map<String, Object> jsonToMap(String json) {
        try {
            // Values stay org.json types: nested objects as JSONObject, arrays as JSONArray, null
            // as JSONObject.NULL. parseJsonToMap converts them instead.
            JSONObject object = new JSONObject(json);
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.get(key));
            }
            return map;
        } catch (Exception e) {
            // Bad JSON or a top level that is not an object gives null.
            return null;
        }
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }

    /** Stores a value in the task SDK's preferences. */
    public static void saveString(Context context, String key, String value) {
        if (context == null) return;
        // apply writes in the background. A read right after, in this process, still sees the
        // value.
        context.getSharedPreferences("hnmzqjtrwtasksdk", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /** Reports a task SDK error (code and detail) as an analytics event. */
    public static void reportError(Context context, String code, String message) {
        Log.e("mzqSdk", code + " " + message);
        JSONObject data = new JSONObject();
        try {
            // put throws only for a null key or a non-finite number, and neither can happen here.
            data.put("code", code);
            data.put("message", message);
        } catch (Exception ignored) {
        }
        TrackingUtils.onEventV3("mzq_sdk_error", data);
    }

    /** Gets the task SDK ready: marks it initialised and sets the task server url if none is set. */
    public static void initSdk(Context context) {
        AppConfig config = AppConfig.getInstance();
        config.initialized = true;
        // Fills in only an unset url, so one set earlier is kept. Without the task.serverUrl
        // property it becomes "", not null, so later calls also leave it.
        if (config.serverUrl == null) config.serverUrl = System.getProperty("task.serverUrl", "");
    }

    /** Forgets the task platform's user, so that the next start registers again. */
    public static void clearLoginState(Context context) {
        // The stored user id and page urls are removed first. The AppConfig copies are cleared
        // after, so neither survives in the process.
        String[] keys = {"userid", "mzq_task_info", "doTaskUrl", "publicTaskUrl", "myOrderUrl", "myMissionUrl"};
        SharedPreferences.Editor editor = context.getSharedPreferences("hnmzqjtrwtasksdk", Context.MODE_PRIVATE).edit();
        for (String key : keys) editor.remove(key);
        editor.apply();
        AppConfig config = AppConfig.getInstance();
        config.userId = null;
        // The chained assignment sets all four urls to null.
        config.doTaskUrl = config.publicTaskUrl = config.myOrderUrl = config.myMissionUrl = null;
    }

    public static void toast(Context context, String message) {
        showToast(context, message);
    }

    // ---- downloads

    /**
     * The download job for a url, kept in DownloadJob.instances; its file goes to the app files'
     * mzq_app_tmp folder. progressInterval: least ms between two progress reports.
     */
    public static app.device.info.DownloadJob getDownloadTask(Context context, String url, int progressInterval) {
        // One job per url. A second call with the same url returns the first job, and its
        // progressInterval is left unchanged.
        app.device.info.DownloadJob task = app.device.info.DownloadJob.instances.get(url);
        if (task == null) {
            String segment = android.net.Uri.parse(url).getLastPathSegment();
            // The url's hash in hex keeps apart files of different urls that share a last segment.
            // For example, two urls ending in /a.jpg get different names.
            String fileName = Integer.toHexString(url.hashCode()) + "_" + (segment == null ? "download" : segment);
            // dir ends in the separator. The folder itself is not created here.
            String dir = new java.io.File(context.getFilesDir(), "mzq_app_tmp").getPath() + java.io.File.separator;
            task = new app.device.info.DownloadJob(url, dir, fileName, progressInterval);
            app.device.info.DownloadJob.instances.put(url, task);
        }
        return task;
    }

    /** Deletes a file or a whole folder; a relative path is taken in the app's files folder. */
    public static void deleteFiles(Context context, String path) {
        java.io.File file = new java.io.File(path);
        // A relative path resolves under getFilesDir, not the process's working directory.
        deleteTree(file.isAbsolute() ? file : new java.io.File(context.getFilesDir(), path));
    }

    private static void deleteTree(java.io.File file) {
        // listFiles is null for a plain file or a missing path, so files and folders share this
        // one path.
        java.io.File[] children = file.listFiles();
        if (children != null) {
            for (java.io.File child : children) deleteTree(child);
        }
        // Children go first because a folder can be deleted only when empty. A failed delete is
        // ignored.
        file.delete();
    }

    // ---- images

    /** Authority of the app's FileProvider (manifest), which hands out the saved pictures. */
    public static final String IMAGE_PROVIDER_AUTHORITY = "com.tordato.comic.provider";

    /** The folder of the image loader's cached files. */
    public static java.io.File getCacheDir(Context context) {
        // Not created here; checkFile creates it.
        return new java.io.File(context.getCacheDir(), "images");
    }

    /** True when fileName can be kept in the cache folder, which is created when missing. */
    public static boolean checkFile(Context context, String fileName) {
        java.io.File dir = getCacheDir(context);
        // An empty name fails before the folder is touched. mkdirs also fails when a plain file
        // sits at the path.
        return !android.text.TextUtils.isEmpty(fileName) && (dir.isDirectory() || dir.mkdirs());
    }

    /** Decodes a Base64 image, with or without a "data:image/...;base64," prefix; null if invalid. */
    public static android.graphics.Bitmap decodeBase64Bitmap(String base64) {
        if (android.text.TextUtils.isEmpty(base64)) return null;
        // With a data: prefix, decoding starts after "base64,", whose 7 characters the +7 skips.
        int start = base64.indexOf("base64,");
        try {
            // Base64.decode throws IllegalArgumentException on bad input. decodeByteArray answers
            // null for bytes that are not an image.
            byte[] data = android.util.Base64.decode(start < 0 ? base64 : base64.substring(start + 7),
                    android.util.Base64.DEFAULT);
            return android.graphics.BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Writes the bitmap into Pictures/comic on shared storage (PNG when it has alpha, else JPEG),
     * adds it to the gallery and answers the file's path; null when there is no bitmap.
     */
    public static String saveBitmap(Context context, android.graphics.Bitmap bitmap) throws java.io.IOException {
        if (bitmap == null) return null;
        java.io.File dir = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "Pictures/comic");
        if (!dir.isDirectory() && !dir.mkdirs()) throw new java.io.IOException("cannot create " + dir);
        // Alpha decides the format, since JPEG would drop transparency.
        boolean png = bitmap.hasAlpha();
        java.io.File file = new java.io.File(dir, "IMG_" + System.currentTimeMillis() + (png ? ".png" : ".jpg"));
        java.io.FileOutputStream out = new java.io.FileOutputStream(file);
        try {
            android.graphics.Bitmap.CompressFormat format =
                    png ? android.graphics.Bitmap.CompressFormat.PNG : android.graphics.Bitmap.CompressFormat.JPEG;
            // 95 is the JPEG quality. PNG is lossless and ignores it.
            if (!bitmap.compress(format, 95, out)) throw new java.io.IOException("cannot encode the image");
        } finally {
            // The stream is closed even when encoding fails.
            out.close();
        }
        // The scan lets the gallery list the new file. The null callback means no completion is
        // awaited.
        android.media.MediaScannerConnection.scanFile(context, new String[]{file.getPath()},
                new String[]{png ? "image/png" : "image/jpeg"}, null);
        return file.getPath();
    }

    /** Saves the bitmap on the calling thread and reports the path to the listener. */
    public static void saveBitmap(Context context, android.graphics.Bitmap bitmap,
                                  com.telsaria.jtrw.impl.OnSaveImageListener listener) {
        // run() is called directly, so the caller blocks for the whole encode and write.
        new app.device.info.SaveImageTask(context, bitmap, listener).run();
    }

    /** Saves the bitmap on a worker thread and reports the path to the listener there. */
    public static void saveBitmapToGallery(Context context, android.graphics.Bitmap bitmap,
                                           com.telsaria.jtrw.impl.OnSaveImageListener listener) {
        // listener is called on the save-image thread, so UI work in it must be posted to the main
        // thread.
        new Thread(new app.device.info.SaveImageTask(context, bitmap, listener), "save-image").start();
    }

    /** Opens the system share sheet for the image file. */
    public static void shareImage(android.app.Activity activity, java.io.File file) {
        if (activity == null) return;
        android.content.Intent intent = shareIntent(activity, file);
        activity.startActivity(android.content.Intent.createChooser(intent, "分享图片"));
    }

    /** Saves the bitmap and hands it to WeChat's share-to-friend screen. */
    public static void shareBitmapToWx(android.app.Activity activity, android.graphics.Bitmap bitmap) {
        shareBitmapToWeChat(activity, bitmap, "com.tencent.mm.ui.tools.ShareImgUI", null);
    }

    /** Saves the bitmap and hands it with the title to WeChat's share-to-moments screen. */
    public static void shareBitmapToCircle(android.app.Activity activity, android.graphics.Bitmap bitmap, String title) {
        shareBitmapToWeChat(activity, bitmap, "com.tencent.mm.ui.tools.ShareToTimeLineUI", title);
    }

    private static void shareBitmapToWeChat(android.app.Activity activity, android.graphics.Bitmap bitmap,
                                            String screen, String title) {
        if (activity == null) return;
        try {
            // saveBitmap answers null without a bitmap. new File(null) then throws, which ends in
            // the failure toast.
            android.content.Intent intent = shareIntent(activity, new java.io.File(saveBitmap(activity, bitmap)));
            // Targets that one screen of the package directly. If it is not installed,
            // startActivity throws and the failure toast shows.
            intent.setComponent(new android.content.ComponentName("com.tencent.mm", screen));
            // Only the moments share passes a title, so only it carries the description extra.
            if (title != null) intent.putExtra("Kdescription", title);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // runOnUiThread lets the toast show even when this runs off the main thread.
            activity.runOnUiThread(new app.jsbridge.ShareFailureToast(activity));
        }
    }

    private static android.content.Intent shareIntent(Context context, java.io.File file) {
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_SEND);
        intent.setType("image/*");
        // getUriForFile throws IllegalArgumentException for a file outside the provider's
        // configured paths.
        intent.putExtra(android.content.Intent.EXTRA_STREAM,
                androidx.core.content.FileProvider.getUriForFile(context, IMAGE_PROVIDER_AUTHORITY, file));
        // Lets the receiving app read the content uri without a storage permission of its own.
        return intent.addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    // ---- monitor

    /** A string from the task SDK's preference file. */
    public static String getSharedString(Context context, String key, String defaultValue) {
        // defaultValue is returned when the key is missing.
        return context.getSharedPreferences("hnmzqjtrwtasksdk", Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    // ---- task page and bridge

    /** The task SDK built into this app. */
    public static final int TASK_SDK_VERSION_CODE = 1;
    public static final String TASK_SDK_VERSION_NAME = "1.0.0";

    /** The url the task page last told the bridge it is on. */
    public static String currentWebUrl;

    public static int getSdkVersionCode(Context context) {
        // Answers the built-in constant. context is not used.
        return TASK_SDK_VERSION_CODE;
    }

    public static String getSdkVersionName(Context context) {
        return TASK_SDK_VERSION_NAME;
    }

    /** A value the page stored in the task SDK's preferences. */
    public static String getPreference(Context context, String key, String defaultValue) {
        return context.getSharedPreferences("hnmzqjtrwtasksdk", Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void putPreference(Context context, String key, String value) {
        context.getSharedPreferences("hnmzqjtrwtasksdk", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /** Empties the task SDK's preferences. */
    public static void clearPreferences(Context context) {
        // commit, not apply, so the file is cleared before this returns.
        context.getSharedPreferences("hnmzqjtrwtasksdk", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /** The task platform's id of this user. */
    public static String getPlatformId(Context context) {
        // Passes the application context, whatever context the caller gives.
        return AppConfig.getInstance().getUserId(context.getApplicationContext());
    }

    /** An error the task page reports for a task, as an analytics event. */
    public static void logError(Context context, String taskId, String errorMsg) {
        Log.e("mzqTask", taskId + " " + errorMsg);
        JSONObject data = new JSONObject();
        try {
            data.put("taskId", taskId);
            data.put("errorMsg", errorMsg);
        } catch (Exception ignored) {
        }
        TrackingUtils.onEventV3("mzq_task_error", data);
    }

    public static void openSystemSettings(Activity activity) {
        try {
            // Caught so a device without a settings screen does not crash the caller.
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 0 no network, 1 wifi, 2 2G, 3 3G, 4 4G, 5 5G, 6 other. */
    @SuppressWarnings("deprecation")
    public static int getNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both end as 0.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return 0;
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return 1;
        // Every connected type that is neither wifi nor mobile counts as 6.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) return 6;
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return 2;
            case TelephonyManager.NETWORK_TYPE_LTE:
            // IWLAN is counted with LTE as 4.
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return 4;
            case TelephonyManager.NETWORK_TYPE_NR:
                return 5;
            default:
                // Every other subtype, including an unknown one, counts as 3G.
                return 3;
        }
    }

    /** The SIM state as TelephonyManager numbers it (1 absent, 5 ready, ...). */
    public static String getSimState(Context context, TelephonyManager tm) {
        // A null manager reports SIM_STATE_UNKNOWN. The state is answered as its decimal text,
        // e.g. "5".
        return "" + (tm == null ? TelephonyManager.SIM_STATE_UNKNOWN : tm.getSimState());
    }

    /** Width and height of the screen in pixels. */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Follows the current orientation, so width and height swap on rotation.
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /** The fields of a JSON object, objects and arrays within as maps and lists; null for bad JSON. */
    public static Map<String, Object> parseJsonToMap(String json) {
        try {
            return toMap(new JSONObject(json));
        } catch (Exception e) {
            return null;
        }
    }

    private static Map<String, Object> toMap(JSONObject object) {
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // opt gives the raw value without throwing. toPlain then turns JSONObject.NULL into
            // null.
            map.put(key, toPlain(object.opt(key)));
        }
        return map;
    }

    private static Object toPlain(Object value) {
        if (value instanceof JSONObject) return toMap((JSONObject) value);
        if (value instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            // Each element is converted too, so arrays nested in arrays become lists of lists.
            for (int i = 0; i < ((JSONArray) value).length(); i++) list.add(toPlain(((JSONArray) value).opt(i)));
            return list;
        }
        // Numbers, strings and booleans pass through as org.json parsed them.
        return value == JSONObject.NULL ? null : value;
    }

    /** A map of JSON fields read into the bean type. */
    public static <T> T fromJson(Map<String, Object> map, Class<T> type) {
        Gson gson = new Gson();
        // Going through a JSON tree lets Gson map the keys onto the bean's fields and convert each
        // number to the field's type.
        return gson.fromJson(gson.toJsonTree(map), type);
    }
}
