package app.device.info;

/**
 * Engine-wide defaults; 0 means "not set yet" (DownloadRequest sets 20000 ms then).
 */
public class DownloadConfig {
    /**
     * One shared instance; DownloadRequest fills zero fields under DownloadConfig.class.
     */
    public static final DownloadConfig instance = new DownloadConfig();
    public int connectTimeout;
    public int readTimeout;
}
