package app.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * STAND-IN for the comic app's server, which can't be had here: a small HTTP server on 127.0.0.1
 * (free port). It keeps its users in memory and computes every answer from the request and what
 * it holds. Answers are {"code": 200, "msg": ..., "data": ...}.
 */
public class ComicServer {
    public final HttpServer server;
    public final String baseUrl;
    /** device id -> user id */
    final Map<String, String> usersByDevice = new ConcurrentHashMap<>();
    /** user id -> user JSON */
    final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    private final AtomicInteger nextUserId = new AtomicInteger(10001);

    public ComicServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/api/user/login", ex -> handle(ex, this::login));
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** A handler that answers JSON from the request's query/form parameters. */
    public interface Route {
        JSONObject answer(Map<String, String> params) throws Exception;
    }

    /** Registers the device's user (the same device gets the same id again) and answers its fields. */
    JSONObject login(Map<String, String> params) throws Exception {
        String device = params.get("deviceId");
        if (device == null || device.isEmpty()) return fail(400, "deviceId missing");
        String id = usersByDevice.computeIfAbsent(device, d -> String.valueOf(nextUserId.getAndIncrement()));
        JSONObject user = users.get(id);
        if (user == null) {
            user = new JSONObject().put("id", id).put("username", "user" + id).put("cover_img", baseUrl + "/avatar/" + id + ".png");
            users.put(id, user);
        }
        return ok(user);
    }

    static JSONObject ok(Object data) throws Exception {
        return new JSONObject().put("code", 200).put("msg", "ok").put("data", data);
    }

    static JSONObject fail(int code, String msg) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    void handle(HttpExchange ex, Route route) throws IOException {
        byte[] out;
        try {
            Map<String, String> params = parse(ex.getRequestURI().getRawQuery());
            params.putAll(parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
            out = route.answer(params).toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            out = ("{\"code\":500,\"msg\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static Map<String, String> parse(String query) {
        Map<String, String> map = new HashMap<>();
        if (query == null || query.isEmpty()) return map;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
        return bytes.toByteArray();
    }
}
