/*
 * Builds a request that saves or registers the current user and hands it to NetExecutor. It reads
 * app credentials and identity from AppConfig and collects device info as JSON. It adds nickname,
 * avatar and OAID, Base64-encodes that JSON as the params field, and posts everything to the
 * user-save endpoint through HttpPostTask. TaskCallbackImpl receives the service, register flag,
 * message and user type to handle the reply.
 */
package app.device.info;

import android.content.Context;
import android.util.Base64;

import app.config.AppConfig;
import app.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

public final class StartTaskRunnable implements Runnable {

    public final TaskStarter service;
    public final Context context;
    public final int userType;
    public final boolean isRegister;
    public final String message;

    public StartTaskRunnable(TaskStarter service, Context context, int userType, boolean isRegister, String message) {
        this.service = service;
        this.context = context;
        this.userType = userType;
        this.isRegister = isRegister;
        this.message = message;
    }

    @Override
    public final void run() {
        Map<String, Object> data = new HashMap<>();
        String url = DeviceInfoHelper.buildUrl("/api/gateway/user/save");
        data.put("appId", AppConfig.getInstance().getAppId(context));
        data.put("appSecret", AppConfig.getInstance().getAppKey(context));
        data.put("thirdUserId", AppConfig.getInstance().getThirdUserId(context));
        // The flag is inverted for the server: userType 1 is sent as 0, and every other value is
        // sent as 1.
        data.put("userType", this.userType == 1 ? 0 : 1);

        String json = DeviceInfoHelper.buildDeviceInfoJson(context);
        Map<String, Object> jsonMap = AppUtils.jsonToMap(json);
        // If the device JSON cannot become a map, no params field is sent at all, but the request
        // still goes out with the credentials.
        if (jsonMap != null) {
            jsonMap.put("nickName", AppConfig.getInstance().getNickName(context));
            AppConfig config = AppConfig.getInstance();
            String headPortrait = config.headPortrait;
            // AppConfig has no lazy getter for headPortrait, so the same read-through from
            // preferences happens here and is cached in the shared config. A missing value becomes
            // an empty string.
            if (headPortrait == null) {
                headPortrait = context.getSharedPreferences("hnmzqjtrwtasksdk", Context.MODE_PRIVATE).getString("headPortrait", "");
                config.headPortrait = headPortrait;
            }
            jsonMap.put("avatarUrl", headPortrait);
            jsonMap.put("oaId", AppConfig.getInstance().getOaid(context));

            JSONObject paramsJson = new JSONObject();
            Set<String> keySet = jsonMap.keySet();
            for (String key : keySet) {
                Object value = jsonMap.get(key);
                try {
                    // A key that fails is skipped and the rest are kept. For an object value,
                    // JSONObject.put throws only on a non-finite number.
                    paramsJson.put(key, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            String jsonString = paramsJson.toString();
            try {
                byte[] jsonBytes = jsonString.getBytes("UTF-8");
                // Base64.DEFAULT wraps lines every 76 characters and adds a trailing newline, so
                // the server must accept wrapped Base64.
                String base64String = Base64.encodeToString(jsonBytes, Base64.DEFAULT);
                data.put("params", base64String);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // The UTF-8 charset is always available on Java, so this fallback is never
                // reached.
                data.put("params", "{}");
            }
        }

        TaskCallbackImpl callback = new TaskCallbackImpl(service, context, isRegister, message, userType);
        HttpPostTask request = new HttpPostTask(url, data, callback);

        ThreadPoolExecutor executor = NetExecutor.executor;
        // With no executor, the request is dropped silently and the callback never runs.
        if (executor != null) {
            executor.execute(request);
        }
    }
}
