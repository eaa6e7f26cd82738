package app.device.info;

/**
 * Plain data holder. The progress fields are longs with no range checks.
 */
public class AppUsageRecord {
    public String name;
    public long currentProgress;
    public long totalProgress;
}
