package app.tools.core.utils;

import android.widget.Toast;

/** The one toast the screens share: a new message replaces the text of the one showing. */
public final class ToastUtils {
    /**
     * Static, so it outlives any single screen that shows it.
     */
    public static Toast toast;
}
