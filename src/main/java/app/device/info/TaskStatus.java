/*
 * Lifecycle states of a download request; DownloadRequest checks CANCELLED and sets FAILED.
 */
package app.device.info;

public enum TaskStatus {
    QUEUED,
    RUNNING,
    PAUSED,
    COMPLETED,
    CANCELLED,
    FAILED,
    UNKNOWN
}
