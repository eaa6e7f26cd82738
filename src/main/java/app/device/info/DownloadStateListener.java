package app.device.info;

import java.io.File;

/**
 * Receives the final outcome of a download, and its progress.
 */
public abstract class DownloadStateListener {
    /**
     * Gets the cause's message, else the plain one; it may read "null".
     */
    public abstract void onError(String error);

    public abstract void onFinished(String url, File file);

    /**
     * Bytes written so far and the total size (0 when unknown); called on the download thread.
     */
    public void onProgress(long current, long total) {
    }
}
