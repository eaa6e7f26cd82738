package app.jsbridge;

import app.util.AppUtils;

import java.io.File;

/**
 * Same as SaveImageToGalleryTask, but reaches the activity through the holder's host.
 */
public final class SaveImageFromHolderTask implements Runnable {
    public final SaveImageHolder listener;
    public final String path;

    @Override
    public final void run() {
        SaveImageHolder imageSaveHolder = this.listener;
        String str = this.path;
        AppUtils.shareImage(imageSaveHolder.host.bridge.activity, new File(str));
    }

    public SaveImageFromHolderTask(SaveImageHolder imageSaveHolder, String str) {
        this.listener = imageSaveHolder;
        this.path = str;
    }
}
