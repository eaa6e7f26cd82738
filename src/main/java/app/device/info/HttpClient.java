package app.device.info;

import java.io.IOException;
import java.io.InputStream;

/**
 * The HTTP client of the engine; ComponentFactory hands out a fresh copy per download.
 */
public interface HttpClient {

    /**
     * Opens the request's url; from above 0 asks only for the bytes from that offset on.
     */
    void connect(DownloadRequest request, long from) throws IOException;

    /**
     * The HTTP status: 206 when a range request is honoured, 200 when the whole body comes.
     */
    int getResponseCode() throws IOException;

    String getResponseMessage() throws IOException;

    /**
     * The size of the body that follows, -1 when unknown.
     */
    long getContentLength();

    InputStream getInputStream() throws IOException;

    void close();
}
