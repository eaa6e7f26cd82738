package app.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import javax.imageio.ImageIO;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * STAND-IN for the comic app's server, which can't be had here: a small HTTP server on 127.0.0.1
 * (free port). It keeps its users in memory and computes every answer from the request and what
 * it holds. Answers are {"code": 200, "msg": ..., "data": ...}.
 * Also: each user's coin ledger (credit adds a record; /api/coin/records pages it newest first,
 * /api/user/info sums it), the wallet ads (addAd; /api/ads, their images under /ad/), and the H5
 * home page (/home) whose buttons call app.common.JsBridge (window.android) for the comics it
 * holds (addComic), and the IP page (/ip) that gives the caller's address with the province and city
 * held for it (setLocation).
 */
public class ComicServer {
    public final HttpServer server;
    public final String baseUrl;
    /** device id -> user id */
    final Map<String, String> usersByDevice = new ConcurrentHashMap<>();
    /** user id -> user JSON */
    final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    private final AtomicInteger nextUserId = new AtomicInteger(10001);
    /** user id -> ledger records, oldest first */
    final Map<String, List<JSONObject>> ledgers = new ConcurrentHashMap<>();
    final List<JSONObject> ads = new ArrayList<>();
    /** comics of the home page: {id, title, chapterId} */
    final List<JSONObject> comics = new ArrayList<>();
    /** address -> {province, city} of the IP page */
    final Map<String, String[]> locations = new ConcurrentHashMap<>();

    public ComicServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/api/user/login", ex -> handle(ex, this::login));
        server.createContext("/api/user/info", ex -> handle(ex, this::userInfo));
        server.createContext("/api/coin/records", ex -> handle(ex, this::coinRecords));
        server.createContext("/api/ads", ex -> handle(ex, p -> ok(adList())));
        server.createContext("/ad/", this::adImage);
        server.createContext("/home", this::home);
        server.createContext("/ip", this::ipPage);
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
    public JSONObject login(Map<String, String> params) throws Exception {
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

    /** Adds a record to the user's ledger: what it was for and the coins (negative when spent). */
    public void credit(String userId, String title, int coin) throws Exception {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        ledgers.computeIfAbsent(userId, u -> Collections.synchronizedList(new ArrayList<>()))
                .add(new JSONObject().put("title", title).put("coin", coin).put("create_time", time));
    }

    /** The user's fields with the ledger's sum as coin, and the request's timestamp. */
    JSONObject userInfo(Map<String, String> params) throws Exception {
        JSONObject user = users.get(String.valueOf(params.get("userId")));
        if (user == null) return fail(401, "用户未登录");
        int coin = 0;
        for (JSONObject record : ledger(user.getString("id"))) coin += record.getInt("coin");
        return ok(new JSONObject(user.toString()).put("coin", coin).put("timestamp", params.get("timestamp")));
    }

    /** Page `page` (from 1) of `size` records of the user's ledger, newest first; empty past the end. */
    JSONObject coinRecords(Map<String, String> params) throws Exception {
        String userId = String.valueOf(params.get("userId"));
        if (!users.containsKey(userId)) return fail(401, "用户未登录");
        int page, size;
        try {
            page = Integer.parseInt(params.get("page"));
            size = Integer.parseInt(params.get("size"));
        } catch (NumberFormatException e) {
            return fail(400, "page/size missing");
        }
        if (page < 1 || size < 1) return fail(400, "bad page/size");
        List<JSONObject> records = ledger(userId);
        JSONArray data = new JSONArray();
        for (int i = records.size() - 1 - (page - 1) * size, n = 0; i >= 0 && n < size; i--, n++) data.put(records.get(i));
        return ok(data);
    }

    List<JSONObject> ledger(String userId) {
        List<JSONObject> records = ledgers.get(userId);
        if (records == null) return new ArrayList<>();
        synchronized (records) {
            return new ArrayList<>(records);
        }
    }

    /** Adds a wallet ad; its image (a solid colour of its own) is served under /ad/. */
    public synchronized JSONObject addAd(String title, String link) throws Exception {
        JSONObject ad = new JSONObject().put("title", title).put("link", link).put("image", baseUrl + "/ad/" + ads.size() + ".png");
        ads.add(ad);
        return ad;
    }

    synchronized JSONArray adList() {
        return new JSONArray(ads);
    }

    /** /ad/N.png: a solid 64x32 image whose colour tells the ads apart. */
    void adImage(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/ad/".length());
        int index;
        try {
            index = Integer.parseInt(name.replace(".png", ""));
        } catch (NumberFormatException e) {
            index = -1;
        }
        if (index < 0 || index >= adList().length()) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        BufferedImage image = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB(index * 0.29f, 0.6f, 0.9f);
        for (int y = 0; y < 32; y++) for (int x = 0; x < 64; x++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(ex, "image/png", png.toByteArray());
    }

    /** Adds a comic to the home page. */
    public synchronized void addComic(String id, String title, String chapterId) throws Exception {
        comics.add(new JSONObject().put("id", id).put("title", title).put("chapterId", chapterId));
    }

    /** Sets the province and city that the IP page gives for an address. */
    public void setLocation(String address, String province, String city) {
        locations.put(address, new String[]{province, city});
    }

    /** /ip: the caller's address and, where one is held for it, its province and city. */
    void ipPage(HttpExchange ex) throws IOException {
        String address = ex.getRemoteAddress().getAddress().getHostAddress();
        String[] location = locations.get(address);
        String text = "您的IP:" + address + (location == null ? " 未知" : " 省份:" + location[0] + " 城市:" + location[1]);
        send(ex, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>IP</title></head><body><p>"
                + escape(text) + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
    }

    /** The H5 home: a row per comic (details, read) and the wallet, VIP, service and close buttons. */
    void home(HttpExchange ex) throws IOException {
        String type = parse(ex.getRequestURI().getRawQuery()).get("type");
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>首页</title></head><body>");
        if (type != null) html.append("<p id=\"type\">").append(escape(type)).append("</p>");
        synchronized (this) {
            for (JSONObject comic : comics) {
                String id = escape(comic.optString("id"));
                html.append("<div>").append(escape(comic.optString("title")))
                        .append(" <button onclick=\"android.skipActivity(1, '").append(id).append("', '')\">详情</button>")
                        .append(" <button onclick=\"android.skipActivity(2, '").append(id).append("', '")
                        .append(escape(comic.optString("chapterId"))).append("')\">阅读</button></div>");
            }
        }
        html.append("<button onclick=\"android.skipActivity(3, '', '')\">钱包</button>")
                .append("<button onclick=\"android.skipActivity(4, '', '')\">VIP</button>")
                .append("<button onclick=\"android.skipCustomerService()\">客服</button>")
                .append("<button onclick=\"android.finish()\">关闭</button></body></html>");
        send(ex, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    static void send(HttpExchange ex, String contentType, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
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
