package app.jsbridge;

import app.util.AppUtils;

import java.io.File;

/**
 * Hands the file at the given path to the share helper using the bridge's activity.
 */
public final class SaveImageToGalleryTask implements Runnable {
    public final SaveImageHost listener;
    public final String path;

    @Override
    public final void run() {
        SaveImageHost host = this.listener;
        String str = this.path;
        AppUtils.shareImage(host.bridge.activity, new File(str));
    }

    public SaveImageToGalleryTask(SaveImageHost host, String str) {
        this.listener = host;
        this.path = str;
    }
}
