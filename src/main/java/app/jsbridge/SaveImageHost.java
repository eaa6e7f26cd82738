package app.jsbridge;

import com.telsaria.jtrw.impl.OnSaveImageListener;

/**
 * A save listener of the bridge that keeps the bridge, so the tasks it posts
 * (SaveImageToGalleryTask, ShareFailureTask) reach its activity.
 */
public abstract class SaveImageHost implements OnSaveImageListener {
    public final JsBridge bridge;

    public SaveImageHost(JsBridge bridge) {
        // The bridge is fixed for the life of the listener.
        this.bridge = bridge;
    }
}
