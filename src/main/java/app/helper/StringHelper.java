package app.helper;

import android.os.Bundle;

/**
 * String helpers that the code calls under this name.
 */
public final class StringHelper {

    private StringHelper() {
    }

    // ---- monitor

    public static String concat(String first, String second) {
        // A null operand shows as "null". For example, concat(null, "x") gives "nullx".
        return first + second;
    }

    /** A number with a unit after it, e.g. 45 and "S" give "45S". */
    public static String formatWithSuffix(int value, String suffix) {
        return value + suffix;
    }

    // ---- comic screens

    /** A bundle of string extras from key, value, key, value, ... */
    public static Bundle bundleOf(String... keysAndValues) {
        Bundle bundle = new Bundle();
        // A trailing key with no value is dropped. For example, ("a", "1", "b") gives only a=1.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return bundle;
    }

    // ---- customer-service page

    /** Appends a and b to builder and returns the builder's whole text. */
    public static String concat(StringBuilder builder, String a, String b) {
        // The builder keeps what was appended, so repeated calls add up.
        builder.append(a);
        builder.append(b);
        return builder.toString();
    }
}
