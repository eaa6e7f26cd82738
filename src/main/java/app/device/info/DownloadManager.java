/*
 * Keeps one process-wide DownloadManager whose dispatcher is a ThreadPoolManager. DownloadRequest
 * casts it back to reach callbackExecutor.
 */
package app.device.info;

public class DownloadManager {
    public static DownloadManager instance;
    public final ExecutorSupplier dispatcher = new ThreadPoolManager();

    public static DownloadManager getInstance() {
        // Takes the lock only while no instance exists, and checks again inside it.
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }
}
