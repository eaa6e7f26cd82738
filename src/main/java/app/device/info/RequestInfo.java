package app.device.info;

/**
 * What a download request is built from: the url and the file it goes to.
 */
public class RequestInfo {
    public final String url;
    public final String dirPath;
    public final String fileName;

    /**
     * Stored as given, with no checks.
     */
    public RequestInfo(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }
}
