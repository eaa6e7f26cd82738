package app.device.info;

/**
 * Receives the bytes written so far and the total size (0 when the server gives none).
 */
public interface ProgressListener {
    /**
     * Called on the download thread. After a resume, current includes the bytes already in the
     * temp file.
     */
    void onProgress(long current, long total);
}
