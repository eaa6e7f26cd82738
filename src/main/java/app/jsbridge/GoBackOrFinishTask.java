/*
 * Runnable that moves the bridge's web view back one page when it has history, and otherwise calls
 * the bridge's finishPage.
 */
package app.jsbridge;

public final class GoBackOrFinishTask implements Runnable {
    public final JsBridge bridge;

    @Override
    public final void run() {
        JsBridge bridge = this.bridge;
        bridge.webView.canGoBack();
        if (bridge.webView.canGoBack()) {
            bridge.webView.goBack();
        } else {
            bridge.finishPage();
        }
    }

    public GoBackOrFinishTask(JsBridge bridge) {
        this.bridge = bridge;
    }
}
