/*
 * Hands WebView download requests to the system by opening the URL with an ACTION_VIEW intent, so
 * another app handles the file.
 */
package app.device.info;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

public class DownloadLinkListener implements DownloadListener {
    public Context context;

    public DownloadLinkListener(Context context) {
        this.context = context;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        if (context == null) {
            return;
        }
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Any exception from parsing the URL or starting the activity is swallowed, for
            // example when no app can view the URL, and then nothing happens.
            context.startActivity(intent);
        } catch (Exception e) {

        }
    }
}
