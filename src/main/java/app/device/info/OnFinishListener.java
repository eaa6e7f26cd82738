package app.device.info;

/**
 * Told when a download ends (CallbackCloseTask delivers the finish, DownloadTask4.onError the error).
 */
public interface OnFinishListener {
}
