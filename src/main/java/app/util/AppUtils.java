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

    // ---- [D] images

    // ---- [E] monitor

    // ---- [G] task page and bridge

    // ---- [H] comic screens
}
