/*
 * Runnable that passes the image file at path to AppUtils.shareImage, using the activity of the
 * host's bridge as the context.
 */
package app.jsbridge;

import app.util.AppUtils;

import java.io.File;

public final class SaveImageToGalleryTask implements Runnable {
    public final SaveImageHost listener;
    public final String path;

    @Override
    public final void run() {
        AppUtils.shareImage(listener.bridge.activity, new File(path));
    }

    public SaveImageToGalleryTask(SaveImageHost host, String path) {
        this.listener = host;
        this.path = path;
    }
}
