package app.device.info;

/**
 * One stored download, the row of TaskDao.
 */
public class DownloadTask {
}
