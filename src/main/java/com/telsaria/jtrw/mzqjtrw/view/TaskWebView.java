/*
 * A WebView for the task page that turns on JavaScript and DOM storage and forwards its
 * WebViewClient, WebChromeClient and key events to three callback fields the hosting screen sets
 * after construction. Each forwarding method checks its callback for null first. While a callback
 * is unset, navigations, alerts, confirms and file choosers fall back to default WebView handling,
 * and key events are not consumed. It also implements IWebView, so a host can hold it through that
 * interface.
 */
package com.telsaria.jtrw.mzqjtrw.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telsaria.jtrw.impl.ChromeClientCallback;
import com.telsaria.jtrw.impl.ClientCallback;
import com.telsaria.jtrw.impl.IWebView;

/**
 * The task page's WebView: JavaScript on, and its client, chrome-client and key events handed to
 * the callbacks the page sets.
 */
public class TaskWebView extends WebView implements IWebView {
    /**
     * Set by setClientCallback. Client reads it at every event and skips the event while it is
     * null.
     */
    public ClientCallback clientCallback;
    public ChromeClientCallback chromeClientCallback;
    // Named in full: inside a View the simple name is View.OnKeyListener.
    public com.telsaria.jtrw.impl.OnKeyListener keyListener;

    public TaskWebView(Context context) {
        // Delegates with null attributes, so both constructors run the same setup.
        this(context, null);
    }

    public TaskWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The page's scripts and any JavaScript interface added by the host need JavaScript
        // enabled; DOM storage lets the page use localStorage.
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        // The inner clients are installed once here and read the callback fields at each event, so
        // callbacks can be set or replaced later without reinstalling the clients.
        setWebViewClient(new Client());
        setWebChromeClient(new ChromeClient());
        setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumes the key only when a listener is set and its onKeyDown returns true;
                // otherwise false lets the framework keep handling the event.
                return keyListener != null && keyListener.onKeyDown(v, keyCode, event);
            }
        });
    }

    public void setClientCallback(ClientCallback callback) {
        clientCallback = callback;
    }

    public void setChromeClientCallback(ChromeClientCallback callback) {
        chromeClientCallback = callback;
    }

    public void setKeyListener(com.telsaria.jtrw.impl.OnKeyListener listener) {
        keyListener = listener;
    }

    @Override
    public void evaluateJavascript(String js) {
        // With a null result callback, the script's return value is discarded.
        evaluateJavascript(js, null);
    }

    @Override
    public void clearWebCache() {
        // true also deletes cached files on disk, not only the in-memory cache.
        clearCache(true);
    }

    /** Images wait until the page's text is in. */
    @Override
    public void onPageStarted(String url) {
        getSettings().setBlockNetworkImage(true);
    }

    @Override
    public void onPageFinished(String url) {
        getSettings().setBlockNetworkImage(false);
    }

    private class Client extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (clientCallback != null) clientCallback.onPageStarted(url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (clientCallback != null) clientCallback.onPageFinished(url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // false lets the WebView load the url itself; true means the callback took it and the
            // WebView stays on the current page.
            return clientCallback != null && clientCallback.shouldOverrideUrlLoading(url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Newer WebViews call this overload; reducing the request to its url string makes both
            // overloads use the same decision.
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Passes the description before the code, while the overload below calls the signature
            // that takes the code first.
            if (clientCallback != null) clientCallback.onReceivedError(description, errorCode, failingUrl);
        }

        // From API 23 the system calls this one (not the one above) for every failed request.
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (clientCallback != null) {
                // getDescription returns a CharSequence; concatenating it with "" turns it into a
                // String, and a null description becomes "null".
                clientCallback.onReceivedError(error.getErrorCode(), "" + error.getDescription(), request.getUrl().toString());
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
            if (clientCallback != null) {
                // Reports HTTP status failures such as a 404 as url, reason phrase and status
                // code.
                clientCallback.onReceivedHttpError(request.getUrl().toString(), response.getReasonPhrase(), response.getStatusCode());
            }
        }
    }

    private class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (chromeClientCallback != null) chromeClientCallback.onProgressChanged(newProgress);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // A handled alert is confirmed at once so the page's script continues; otherwise the
            // default WebChromeClient handling applies.
            if (chromeClientCallback != null && chromeClientCallback.onJsAlert(message, url)) {
                result.confirm();
                return true;
            }
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            // Arguments go as (url, message), the reverse of onJsAlert's (message, url). A handled
            // confirm always resolves as confirmed, so the page's confirm() gets true.
            if (chromeClientCallback != null && chromeClientCallback.onJsConfirm(url, message)) {
                result.confirm();
                return true;
            }
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
            // false tells the WebView no chooser was opened. When the callback returns true,
            // filePathCallback must be called once later, or the page waits for the file.
            return chromeClientCallback != null && chromeClientCallback.showFileChooser(filePathCallback, params.createIntent());
        }

        // Called by WebViews before Android 5.0 (not an override there).
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            if (chromeClientCallback != null) chromeClientCallback.openFileChooser(uploadMsg);
        }
    }
}
