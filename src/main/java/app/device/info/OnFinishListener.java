package app.device.info;

/**
 * Told when a download ends (CallbackCloseTask delivers the finish, DownloadRequest.onError the error).
 */
public interface OnFinishListener {
}
