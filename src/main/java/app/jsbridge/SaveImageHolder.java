package app.jsbridge;

/**
 * A save listener created inside a bitmap callback of the bridge; host is the holder itself
 * (it keeps the bridge), which SaveImageFromHolderTask reads as host.bridge.
 */
public abstract class SaveImageHolder extends SaveImageHost {
    public final SaveImageHost host;

    public SaveImageHolder(JsBridge bridge) {
        super(bridge);
        // host is this same object, so host.bridge is this listener's own bridge.
        this.host = this;
    }
}
