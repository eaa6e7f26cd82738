package app.device.info;

/**
 * A download job as the page bridge holds it (DownloadTask2).
 */
public interface Downloader {
}
