package app.device.info;

/**
 * A download job as the page bridge holds it (DownloadJob).
 */
public interface Downloader {
}
