package app.device.info;

/**
 * Hears how a task start ends: started (with the caller's message), refused by the server, or
 * failed on the way.
 */
public interface TaskStartListener {
    void onStarted(String message);

    void onFailure(int code, String message, String detail);

    void onException(Exception e, String message);
}
