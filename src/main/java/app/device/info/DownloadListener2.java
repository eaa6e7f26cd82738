package app.device.info;

import java.io.File;

/**
 * Receives the final outcome of a download.
 */
public abstract class DownloadListener2 {
    public abstract void onError(String error);

    public abstract void onFinished(String path, File file);
}
