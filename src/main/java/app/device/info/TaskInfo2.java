package app.device.info;

/**
 * What a download request is built from: the url and the file it goes to.
 */
public class TaskInfo2 {
    public final String url;
    public final String dirPath;
    public final String fileName;

    public TaskInfo2(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }
}
