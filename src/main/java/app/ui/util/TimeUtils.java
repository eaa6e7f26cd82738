package app.ui.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Time texts of the lists. */
public final class TimeUtils {
    private TimeUtils() {
    }

    /** Formats epoch milliseconds as "yyyy-MM-dd HH:mm" in the device's time zone. */
    public static String formatTime(long time) {
        // A new formatter on every call, since one SimpleDateFormat must not be shared across
        // threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }
}
