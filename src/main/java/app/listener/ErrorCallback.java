package app.listener;

/** Told of an error code and its message. */
public interface ErrorCallback {
    void onError(int code, String message);
}
