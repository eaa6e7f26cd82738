/*
 * Runnable that shares plain text through an ACTION_SEND chooser started from the bridge's
 * activity.
 */
package app.jsbridge;

import android.content.Context;
import android.content.Intent;

public final class ShareTextTask implements Runnable {
    public final JsBridge bridge;
    public final String text;

    @Override
    public final void run() {
        JsBridge bridge = this.bridge;
        Context context = bridge.activity;
        // A null text or activity sends nothing, while an empty string still opens the chooser.
        if (text != null && context != null) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, text);
            // createChooser makes the system ask for a target app each time instead of using a
            // remembered default.
            context.startActivity(Intent.createChooser(intent, "Choose a channel to share your text..."));
        }
    }

    public ShareTextTask(JsBridge bridge, String text) {
        this.bridge = bridge;
        this.text = text;
    }
}
