package app.comic.core.mvvm.view.util;

/** Text conversions for the screens. */
public final class StringFormatter {

    /** Converts the text's line breaks to the given style: "lf", "crlf" or "cr". */
    public static String convert(String text, String lineBreak) {
        // CRLF is folded first so each pair becomes one "\n", not two: "a\r\nb\rc" gives
        // "a\nb\nc". Any other style, or null, returns LF.
        String lf = text.replace("\r\n", "\n").replace('\r', '\n');
        if ("crlf".equals(lineBreak)) return lf.replace("\n", "\r\n");
        if ("cr".equals(lineBreak)) return lf.replace('\n', '\r');
        return lf;
    }
}
