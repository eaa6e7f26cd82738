package app.login;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tordato.comic.mvvm.model.bean.UserInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import app.common.ErrorCodeListener;
import app.common.ResultCodeListener;
import app.state.AppState;

/**
 * STAND-IN for WeChat sign-in, which can't be had here. startLogin signs this device in at the
 * comic server (AppState.serverUrl + /api/user/login) and sets AppState.userInfo from its answer.
 * The answer's code reaches ResultCodeListener, a failure's code ErrorCodeListener.
 */
public class LoginHelper {

    public void startLogin(Activity activity) {
        final Context context = activity.getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                JSONObject answer = post(AppState.serverUrl + "/api/user/login", "deviceId=" + URLEncoder.encode(deviceId(context), "UTF-8"));
                int code = answer.optInt("code");
                String msg = answer.optString("msg");
                JSONObject data = answer.optJSONObject("data");
                main.post(() -> {
                    if (code == 200 && data != null) {
                        AppState.userInfo = new UserInfo(data.optString("id"), data.optString("username"), data.optString("cover_img"));
                    }
                    ResultCodeListener.INSTANCE.onResult(code, msg);
                });
            } catch (Exception e) {
                Log.w("LoginHelper", e);
                main.post(() -> ErrorCodeListener.INSTANCE.onError(0, String.valueOf(e.getMessage())));
            }
        }).start();
    }

    static String deviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("comic_login", Context.MODE_PRIVATE);
        String id = prefs.getString("deviceId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("deviceId", id).apply();
        }
        return id;
    }

    static JSONObject post(String url, String form) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream os = conn.getOutputStream()) {
            os.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
            return new JSONObject(bytes.toString("UTF-8"));
        } finally {
            conn.disconnect();
        }
    }
}
