package app.helper;

/**
 * String helpers that the code calls under this name.
 */
public final class StringHelper {

    private StringHelper() {
    }

    // ---- [F] customer-service page

    /** Appends a and b to builder and returns the builder's whole text. */
    public static String concat(StringBuilder builder, String a, String b) {
        builder.append(a);
        builder.append(b);
        return builder.toString();
    }
}
