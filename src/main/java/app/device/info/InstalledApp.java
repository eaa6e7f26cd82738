package app.device.info;

/**
 * One installed app as the page gets it; fields start as empty strings and 0, never null.
 */
public class InstalledApp {

    public String appName;
    public String packageName;
    public String versionName;
    public int versionCode;

    /**
     * Unset fields read as "" and 0, never null.
     */
    public InstalledApp() {
        appName = "";
        packageName = "";
        versionName = "";
        versionCode = 0;
    }

}
