package app.device.info;

/**
 * Told when a download stops before its end (ProgressResetTask reports it).
 */
public interface OnResetListener {
}
