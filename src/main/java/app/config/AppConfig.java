/*
 * Holds one process-wide set of SDK settings and user identity values. Its getters fill a field
 * lazily from a private SharedPreferences file the first time that field is read as null. save
 * writes only to preferences and leaves the fields alone. So a getter whose field is already set
 * keeps returning the cached value until that field is assigned or cleared. The fields are public,
 * so callers can also set them directly, and the getters then act as a fallback to stored values.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;

public class AppConfig {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    public static volatile AppConfig instance;

    public String tokenValue;
    public boolean initialized = true;
    public String appId;
    public String appKey;
    public String sourceId;
    public String channelId;
    public String headPortrait;
    public String nickName;
    public String thirdUserId;
    public String oaid;
    public String signKey;
    public String userId;
    public String serverUrl;
    public String cacheOaId;
    public String doTaskUrl;
    public String publicTaskUrl;
    public String myOrderUrl;
    public String myMissionUrl;
    public String wxAppId;
    public boolean foregroundNotification;

    public String getAppId(Context context) {
        // A stored empty string is cached as well, so after the first read this getter never
        // touches preferences again. A missing key becomes an empty string here, unlike getOaid
        // and getCacheOaId, which keep null.
        if (appId == null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("hnmzqjtrwtasksdk", Context.MODE_PRIVATE);
            appId = sharedPreferences.getString("appid", "");
        }
        return appId;
    }

    public String getAppKey(Context context) {
        if (appKey == null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("hnmzqjtrwtasksdk", Context.MODE_PRIVATE);
            appKey = sharedPreferences.getString("appkey", "");
        }
        return appKey;
    }

    public String getCacheOaId(Context context) {
        if (cacheOaId == null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("hnmzqjtrwtasksdk", Context.MODE_PRIVATE);
            // The default is null, so with nothing stored the field stays null and every call
            // reads preferences again.
            cacheOaId = sharedPreferences.getString("cacheOaId", null);
        }
        return cacheOaId;
    }

    public String getNickName(Context context) {
        if (nickName == null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("hnmzqjtrwtasksdk", Context.MODE_PRIVATE);
            nickName = sharedPreferences.getString("nickName", "");
        }
        return nickName;
    }

    public String getOaid(Context context) {
        if (oaid == null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("hnmzqjtrwtasksdk", Context.MODE_PRIVATE);
            // As with cacheOaId, a missing key leaves the field null, so each later call reads
            // preferences again until a value is saved.
            oaid = sharedPreferences.getString("oaid", null);
        }
        return oaid;
    }

    public String getThirdUserId(Context context) {
        if (thirdUserId == null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("hnmzqjtrwtasksdk", Context.MODE_PRIVATE);
            thirdUserId = sharedPreferences.getString("thirdUserId", "");
        }
        return thirdUserId;
    }

    public String getUserId(Context context) {
        if (userId == null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("hnmzqjtrwtasksdk", Context.MODE_PRIVATE);
            userId = sharedPreferences.getString("userid", "");
        }
        return userId;
    }

    public static AppConfig getInstance() {
        // The unsynchronized check skips the lock once the instance exists. The second check
        // inside the lock stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig();
                }
            }
        }
        return instance;
    }

    public void save(Context context, String key, String value) {
        // A null context is ignored silently. apply updates the in-memory preferences at once and
        // writes to disk later, and the matching cached field here is not updated.
        if (context == null) return;
        SharedPreferences sharedPreferences = context.getSharedPreferences("hnmzqjtrwtasksdk", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }
}
