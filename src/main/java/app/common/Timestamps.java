/*
 * Holds one process-wide mutable timestamp in a static field, starting at 0.
 */
package app.common;

public final class Timestamps {
    public static long timestamp;
}
