/*
 * A local HTTP server for download tests that serves 300,000 seeded random bytes, so every run
 * sees the same content. Each request other than "/missing" logs its Range header and answers from
 * the requested offset to the last byte. The body is written in two halves. While drops is above
 * zero, the exchange closes after the first half. If gate is set, a request without a Range header
 * waits before its second half until the gate is counted down or ten seconds pass.
 */
package app.device.info;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** Serves data with ranges on 127.0.0.1; "/missing" is 404; gate holds, drops ends an answer at half. */
public class RangeFileServer {
    /**
     * Seed 4 makes the bytes the same in every run, so a test can compare a download byte for byte
     * against this array.
     */
    public final byte[] data = new byte[300_000];
    /**
     * Server threads add to this list while a test reads it. A request without a Range header is
     * logged as "null".
     */
    public final List<String> ranges = new CopyOnWriteArrayList<>();
    public volatile int drops;
    /**
     * Both fields are volatile so that values the test sets are seen by the server's threads.
     */
    public volatile CountDownLatch gate;
    private final HttpServer server;
    private final ExecutorService threads = Executors.newCachedThreadPool();

    public RangeFileServer() throws IOException {
        new Random(4).nextBytes(data);
        // Port 0 lets the system pick a free port, which url reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(threads);
        server.createContext("/", this::serve);
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        // Releases any request held at the gate, so a waiting handler can finish before shutdown.
        if (gate != null) gate.countDown();
        server.stop(0);
        threads.shutdownNow();
    }

    private void serve(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().equals("/missing")) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String range = exchange.getRequestHeaders().getFirst("Range");
        ranges.add(String.valueOf(range));
        // Reads the number between "bytes=" and "-": "bytes=1000-" gives 1000. Any end value is
        // ignored, because the answer always runs to the last byte.
        int from = range == null ? 0 : Integer.parseInt(range.substring(6, range.indexOf('-')));
        if (range != null) {
            exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
        }
        // The declared length is the rest of the data. From offset 1000 that is 299,000 bytes,
        // with a first half of 149,500, so a dropped answer leaves the client short by the second
        // half.
        exchange.sendResponseHeaders(range == null ? 200 : 206, data.length - from);
        OutputStream out = exchange.getResponseBody();
        int half = (data.length - from) / 2;
        out.write(data, from, half);
        out.flush();
        // The check happens before the decrement. With drops at 2, two answers end at half, and
        // after that the value keeps falling below zero.
        if (drops-- > 0) {
            exchange.close();
            return;
        }
        // Only requests without a Range header wait here, so a resumed request goes straight
        // through.
        if (gate != null && range == null) {
            try {
                gate.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                return;
            }
        }
        out.write(data, from + half, data.length - from - half);
        exchange.close();
    }
}
