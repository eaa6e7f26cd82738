/*
 * Plain holder pairing a package name with its last running time and total time values.
 */
package app.device.info;

public class AppUsageRecord {
    public String packageName;
    public long lastRunningTime;
    public long totalTime;
}
