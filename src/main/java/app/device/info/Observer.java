package app.device.info;

/**
 * What the session's tick reports to its service: the remaining time, and the end of the count.
 */
public interface Observer {

    /**
     * Called on every counted second with the time left, including zero.
     */
    void updateTimeOnMain(int time);

    /**
     * Called on the tick where the time left reaches zero or below.
     */
    void refreshFloatOnMain();
}
