/*
 * Sets the float view's time text to the given string. It touches a TextView, so it must run on
 * the UI thread.
 */
package app.device.info;

public final class TimeTextUpdateTask implements Runnable {

    public final ScreenshotFloatView view;
    public final String text;

    public TimeTextUpdateTask(ScreenshotFloatView view, String text) {
        this.view = view;
        this.text = text;
    }

    @Override
    public final void run() {
        view.timeText.setText(text);
    }
}
