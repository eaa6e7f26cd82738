/*
 * Runnable that hands the image file at path to AppUtils.shareImage, reaching the activity through
 * the holder's host and that host's bridge.
 */
package app.jsbridge;

import app.util.AppUtils;

import java.io.File;

public final class SaveImageFromHolderTask implements Runnable {
    public final SaveImageHolder listener;
    public final String path;

    @Override
    public final void run() {
        AppUtils.shareImage(listener.host.bridge.activity, new File(path));
    }

    public SaveImageFromHolderTask(SaveImageHolder listener, String path) {
        this.listener = listener;
        this.path = path;
    }
}
