package app.util;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import kotlin.sequences.Sequence;

/** The app's shared helpers. */
public final class AppUtils {

    // ---- [A] base layer

    /** The matches of a regex search, as a list that can be walked more than once. */
    public static <T> Iterable<T> matchesOf(Sequence<? extends T> matches) {
        ArrayList<T> list = new ArrayList<>();
        for (Iterator<? extends T> it = matches.iterator(); it.hasNext(); ) list.add(it.next());
        return list;
    }

    /** Adds every element to the collection. */
    public static <T> boolean addTo(Collection<? super T> target, Iterable<? extends T> elements) {
        boolean changed = false;
        for (T element : elements) changed |= target.add(element);
        return changed;
    }

    /** True for a string with at least one character. */
    public static boolean isNotEmpty(String text) {
        return text != null && text.length() > 0;
    }

    public static void showToast(Context context, String message) {
        showToast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String message, int duration) {
        if (context != null) Toast.makeText(context, message, duration).show();
    }

    public static String toJson(Object value) {
        return new Gson().toJson(value);
    }

    // ---- [B] task SDK

    // ---- [C] downloads

    /**
     * The download job for a url, kept in DownloadTask2.instances; its file goes to the app files'
     * mzq_app_tmp folder. progressInterval: least ms between two progress reports.
     */
    public static app.device.info.DownloadTask2 getDownloadTask(Context context, String url, int progressInterval) {
        app.device.info.DownloadTask2 task = app.device.info.DownloadTask2.instances.get(url);
        if (task == null) {
            String segment = android.net.Uri.parse(url).getLastPathSegment();
            String fileName = Integer.toHexString(url.hashCode()) + "_" + (segment == null ? "download" : segment);
            String dir = new java.io.File(context.getFilesDir(), "mzq_app_tmp").getPath() + java.io.File.separator;
            task = new app.device.info.DownloadTask2(url, dir, fileName, progressInterval);
            app.device.info.DownloadTask2.instances.put(url, task);
        }
        return task;
    }

    /** Deletes a file or a whole folder; a relative path is taken in the app's files folder. */
    public static void deleteFiles(Context context, String path) {
        java.io.File file = new java.io.File(path);
        deleteTree(file.isAbsolute() ? file : new java.io.File(context.getFilesDir(), path));
    }

    private static void deleteTree(java.io.File file) {
        java.io.File[] children = file.listFiles();
        if (children != null) {
            for (java.io.File child : children) deleteTree(child);
        }
        file.delete();
    }

    // ---- [D] images

    // ---- [E] monitor

    // ---- [G] task page and bridge

    // ---- [H] comic screens
}
