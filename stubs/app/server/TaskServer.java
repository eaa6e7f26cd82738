package app.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * STAND-IN for the task platform's server, which can't be had here: a small HTTP server on
 * 127.0.0.1 (free port). POST /api/gateway/user/save registers a user of one of the apps it was
 * started with and answers {"result": "<json>"} with the user's id and sdkEntryMap (the four entry
 * pages). It serves those pages under /h5/: small HTML pages whose buttons call the app's JavaScript
 * bridge, added to the page as "jsBridge".
 */
public class TaskServer {
    public final HttpServer server;
    public final String baseUrl;
    /** appId -> appSecret of the apps it serves */
    final Map<String, String> apps = new ConcurrentHashMap<>();
    /** appId/thirdUserId -> user id */
    final Map<String, String> userIds = new ConcurrentHashMap<>();
    /** user id -> what the last registration sent (its decoded params and userType) */
    public final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    /** Whether the platform hands out the entry pages; an app not yet set up for them gets none. */
    public volatile boolean entryPages = true;
    private final AtomicInteger nextUserId = new AtomicInteger(50001);

    /** appIdAndSecrets: appId, appSecret, appId, appSecret, ... */
    public TaskServer(String... appIdAndSecrets) throws IOException {
        for (int i = 0; i + 1 < appIdAndSecrets.length; i += 2) apps.put(appIdAndSecrets[i], appIdAndSecrets[i + 1]);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/api/gateway/user/save", this::saveUser);
        server.createContext("/h5/", this::page);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    void saveUser(HttpExchange ex) throws IOException {
        try {
            if (!"POST".equals(ex.getRequestMethod())) {
                send(ex, 405, "application/json", message("POST only"));
                return;
            }
            JSONObject body = new JSONObject(new String(ComicServer.readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
            String appId = body.optString("appId");
            String secret = body.optString("appSecret");
            String thirdUserId = body.optString("thirdUserId");
            if (appId.isEmpty() || secret.isEmpty() || thirdUserId.isEmpty()) {
                send(ex, 400, "application/json", message("appId, appSecret and thirdUserId are required"));
                return;
            }
            if (!secret.equals(apps.get(appId))) {
                send(ex, 401, "application/json", message("appId or appSecret is wrong"));
                return;
            }
            JSONObject params = new JSONObject();
            if (body.has("params")) {
                params = new JSONObject(new String(Base64.getMimeDecoder().decode(body.getString("params")), StandardCharsets.UTF_8));
            }
            params.put("userType", body.optInt("userType"));
            String id = userIds.computeIfAbsent(appId + "/" + thirdUserId, k -> String.valueOf(nextUserId.getAndIncrement()));
            users.put(id, params);
            JSONObject result = new JSONObject().put("id", id).put("thirdUserId", thirdUserId)
                    .put("nickName", params.optString("nickName"));
            if (entryPages) {
                String query = "?uid=" + id;
                result.put("sdkEntryMap", new JSONObject()
                        .put("orderUrl", baseUrl + "/h5/order" + query)
                        .put("missionUrl", baseUrl + "/h5/mission" + query)
                        .put("myOrderUrl", baseUrl + "/h5/myOrder" + query)
                        .put("myMissionUrl", baseUrl + "/h5/myMission" + query).toString());
            }
            send(ex, 200, "application/json", new JSONObject().put("result", result.toString()).toString());
        } catch (Exception e) {
            send(ex, 400, "application/json", message("bad request: " + e.getMessage()));
        }
    }

    /** The entry pages; each shows its title and the user, and calls the bridge from its buttons. */
    void page(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/h5/".length());
        String uid = ComicServer.parse(ex.getRequestURI().getRawQuery()).getOrDefault("uid", "").replaceAll("[^0-9]", "");
        JSONObject user = users.get(uid);
        String title;
        String buttons;
        switch (name) {
            case "mission":
                title = "任务大厅";
                buttons = button("我的任务", "jsBridge.startPage('" + baseUrl + "/h5/myMission?uid=" + uid + "')")
                        + button("开启悬浮窗", "jsBridge.requestAppPermission('android.permission.SYSTEM_ALERT_WINDOW','onPermission')")
                        + button("开启使用记录", "jsBridge.requestAppPermission('android.permission.PACKAGE_USAGE_STATS','onPermission')");
                break;
            case "order":
                title = "接单大厅";
                buttons = button("我的订单", "jsBridge.startPage('" + baseUrl + "/h5/myOrder?uid=" + uid + "')")
                        + button("复制用户号", "jsBridge.copyToClipboard('" + uid + "')");
                break;
            case "myOrder":
                title = "我的订单";
                buttons = button("刷新", "jsBridge.refresh()");
                break;
            case "myMission":
                title = "我的任务";
                buttons = button("刷新", "jsBridge.refresh()");
                break;
            default:
                send(ex, 404, "text/plain", "no page " + name);
                return;
        }
        String nick = user == null ? "" : user.optString("nickName");
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + "<h1>" + title + "</h1><p id=\"user\">用户 " + uid + " " + escape(nick) + "</p>" + buttons
                + button("用户信息", "document.getElementById('info').textContent=jsBridge.getUserInfo()")
                + button("返回", "jsBridge.finishMe()")
                + "<p id=\"info\"></p><script>function onPermission(r){document.getElementById('info').textContent=JSON.stringify(r);}</script>"
                + "</body></html>";
        send(ex, 200, "text/html; charset=utf-8", html);
    }

    static String button(String text, String script) {
        return "<button onclick=\"" + script + "\">" + text + "</button>";
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static String message(String text) {
        try {
            return new JSONObject().put("message", text).toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
