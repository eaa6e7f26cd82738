package app.listener;

/** Told of a result code and its message. */
public interface ResultCallback {
    void onResult(int code, String message);
}
