package app.device.info;

/**
 * Result of one HTTP request: a 200/201 body, an error answer with its message, or a failure.
 */
public interface TaskCallback {
    void onSuccess(int code, String body);

    void onError(int code, String message, String body);

    /**
     * Unlike onError, this one carries the thrown exception.
     */
    void onException(int code, String message, String detail, Exception e);
}
