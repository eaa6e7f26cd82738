package app.device.info;

/**
 * Follows the status changes of a download request.
 */
public interface StatusListener extends OnResetListener {
}
