/*
 * Holds one HttpURLConnection per instance: connect opens it, the getters read from it, and close
 * disconnects it, so connect must come first.
 */
package app.device.info;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HttpClient over HttpURLConnection.
 */
public class HttpClientImpl implements HttpClient {
    public HttpURLConnection connection;

    @Override
    public void connect(DownloadRequest request, long from) throws IOException {
        connection = (HttpURLConnection) new URL(request.url).openConnection();
        connection.setConnectTimeout(request.connectTimeout);
        connection.setReadTimeout(request.readTimeout);
        connection.setInstanceFollowRedirects(true);
        if (from > 0) {
            // An offset of 4096 sends "bytes=4096-"; the server may answer 206 with the rest or
            // 200 with the whole body.
            connection.setRequestProperty("Range", "bytes=" + from + "-");
        }
        connection.connect();
    }

    @Override
    public int getResponseCode() throws IOException {
        return connection.getResponseCode();
    }

    @Override
    public String getResponseMessage() throws IOException {
        return connection.getResponseMessage();
    }

    @Override
    public long getContentLength() {
        // A missing or non-numeric Content-Length gives -1.
        String length = connection.getHeaderField("Content-Length");
        try {
            return length == null ? -1 : Long.parseLong(length.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return connection.getInputStream();
    }

    @Override
    public void close() {
        // Calling close before connect does nothing.
        if (connection != null) {
            connection.disconnect();
        }
    }
}
