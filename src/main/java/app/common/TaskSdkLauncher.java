/*
 * Prepares and opens the task web activity for a logged-in user, or starts login when
 * AppState.userInfo is null. Before launching, launch() initialises the SDK through
 * AppUtils.initSdk, marks privacy consent in a private preferences file, and writes app ID, app
 * key, avatar, nickname, filtered OAID and user ID into the AppConfig singleton via
 * AppConfig.save. Whenever a stored app ID, app key or user ID differs from the new one, login
 * state is cleared and both TaskStarter running flags are reset before the new value is saved. It
 * then checks that app ID, key and user ID are present and opens MzqJtrwWebActivity with taskType
 * 1.
 */
package app.common;

import androidx.fragment.app.FragmentActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tordato.comic.mvvm.model.bean.UserInfo;
import com.telsaria.jtrw.mzqjtrw.activity.MzqJtrwWebActivity;

import java.util.Objects;

import app.device.info.TaskStarter;
import app.state.AppState;
import app.config.AppConfig;
import app.util.AppUtils;

public final class TaskSdkLauncher {
    public static final TaskSdkLauncher INSTANCE = new TaskSdkLauncher();
    /**
     * Set from outside this class; launch() treats null like an empty string, which stores an
     * empty OAID.
     */
    public static String oaid;

    public final void launch(FragmentActivity activity) {
        AppState appState = AppState.INSTANCE;
        UserInfo userInfo = AppState.userInfo;
        if (userInfo != null) {
            AppUtils.initSdk(activity);
            AppConfig appConfig = AppConfig.getInstance();
            Context applicationContext = activity.getApplicationContext();
            Objects.requireNonNull(appConfig);
            if (applicationContext != null) {
                // Sets agreePrivacyStrategy to true with apply(), which writes asynchronously;
                // skipped only when the application context is null.
                SharedPreferences.Editor edit = applicationContext.getSharedPreferences("hnmzqjtrwtasksdk", Context.MODE_PRIVATE).edit();
                edit.putBoolean("agreePrivacyStrategy", true);
                edit.apply();
            }
            String appId = AppConfig.getInstance().getAppId(activity.getApplicationContext());
            // A stored app ID that is non-empty and differs from the constant clears login state
            // and both TaskStarter flags before the constant is saved; an empty stored value
            // clears nothing.
            if (AppUtils.isNotEmpty("YOUR_APP_ID") && AppUtils.isNotEmpty(appId) && !"YOUR_APP_ID".equals(appId)) {
                AppUtils.clearLoginState(activity);
                TaskStarter.typeOneRunning = false;
                TaskStarter.typeTwoRunning = false;
            }
            AppConfig appIdConfig = AppConfig.getInstance();
            Context appIdContext = activity.getApplicationContext();
            appIdConfig.appId = "YOUR_APP_ID";
            appIdConfig.save(appIdContext, "appid", "YOUR_APP_ID");
            String appKey = AppConfig.getInstance().getAppKey(activity.getApplicationContext());
            // Same check and reset for the app key.
            if (AppUtils.isNotEmpty("YOUR_APP_KEY") && AppUtils.isNotEmpty(appKey) && !"YOUR_APP_KEY".equals(appKey)) {
                AppUtils.clearLoginState(activity);
                TaskStarter.typeOneRunning = false;
                TaskStarter.typeTwoRunning = false;
            }
            AppConfig appKeyConfig = AppConfig.getInstance();
            Context appKeyContext = activity.getApplicationContext();
            appKeyConfig.appKey = "YOUR_APP_KEY";
            appKeyConfig.save(appKeyContext, "appkey", "YOUR_APP_KEY");
            // Avatar and username are copied from userInfo without any check.
            String cover_img = userInfo.getCover_img();
            AppConfig headConfig = AppConfig.getInstance();
            Context headContext = activity.getApplicationContext();
            headConfig.headPortrait = cover_img;
            headConfig.save(headContext, "headPortrait", cover_img);
            String username = userInfo.getUsername();
            AppConfig nameConfig = AppConfig.getInstance();
            Context nameContext = activity.getApplicationContext();
            nameConfig.nickName = username;
            nameConfig.save(nameContext, "nickName", username);
            String rawOaid = oaid;
            String validOaid = "";
            if (rawOaid == null) {
                rawOaid = "";
            }
            AppConfig oaidConfig = AppConfig.getInstance();
            Context oaidContext = activity.getApplicationContext();
            Objects.requireNonNull(oaidConfig);
            // An empty OAID skips filtering and stores an empty string.
            if (!TextUtils.isEmpty(rawOaid)) {
                // Known placeholder identifiers are not stored as the OAID
                String[] invalidIds = {"865407010000009", "865407010000009", "02:00:00:00:00:00", "00:00:00:00:00:00", "null",
                        "", "000000000000000", "00000000", "80F28490", "111111111111111",
                        "00000000-0000-0000-0000-000000000000", "00000000000000000000000000000000"};
                int i = 0;
                while (true) {
                    // Reached only after all 12 list entries failed to match; the value is still
                    // rejected if it contains eight zeros in a row or equals "NO" or "no". For
                    // example, "A100000000B" passes the list but contains "00000000", so "" is
                    // stored, while "A1B2" is stored unchanged.
                    if (i >= 12) {
                        if (rawOaid.indexOf("00000000") != -1 || "NO".equals(rawOaid) || "no".equals(rawOaid)) {
                            break;
                        }
                        validOaid = rawOaid;
                        break;
                    }
                    // A match ends the loop early and leaves validOaid as the empty string.
                    if (invalidIds[i].equals(rawOaid)) {
                        break;
                    }
                    i++;
                }
            }
            oaidConfig.oaid = validOaid;
            oaidConfig.save(oaidContext, "oaid", validOaid);
            // cacheOaId is written only while getCacheOaId returns null, so once set it is not
            // replaced here, whereas oaid is overwritten on each launch.
            if (oaidConfig.getCacheOaId(oaidContext) == null) {
                oaidConfig.cacheOaId = validOaid;
                oaidConfig.save(oaidContext, "cacheOaId", validOaid);
            }
            String id = userInfo.getId();
            String thirdUserId = AppConfig.getInstance().getThirdUserId(activity.getApplicationContext());
            // A user ID that differs from the stored thirdUserId clears login state and the
            // TaskStarter flags, as for app ID and key.
            if (AppUtils.isNotEmpty(id) && AppUtils.isNotEmpty(thirdUserId) && !id.equals(thirdUserId)) {
                AppUtils.clearLoginState(activity);
                TaskStarter.typeOneRunning = false;
                TaskStarter.typeTwoRunning = false;
            }
            AppConfig userConfig = AppConfig.getInstance();
            Context userContext = activity.getApplicationContext();
            userConfig.thirdUserId = id;
            userConfig.save(userContext, "thirdUserId", id);
            boolean canStart;
            if (activity != null) {
                String message;
                // Checks run in the order app ID, app key, user ID; the first missing one shows a
                // toast and blocks the launch.
                if (!AppUtils.isNotEmpty("YOUR_APP_ID")) {
                    message = "未配置appId";
                    AppUtils.toast(activity, message);
                    canStart = false;
                } else if (!AppUtils.isNotEmpty("YOUR_APP_KEY")) {
                    message = "未配置appSecret";
                    AppUtils.toast(activity, message);
                    canStart = false;
                } else if (AppUtils.isNotEmpty(id)) {
                    canStart = true;
                } else {
                    message = "未配置userId";
                    AppUtils.toast(activity, message);
                    canStart = false;
                }
            } else {
                canStart = false;
            }
            if (canStart) {
                // Opens the task page with taskType 1, for a result with request code 0.
                Intent intent = new Intent(activity, MzqJtrwWebActivity.class);
                intent.putExtra("taskType", 1);
                if (activity instanceof Activity) {
                    activity.startActivityForResult(intent, 0);
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
            }
        } else {
            // No user yet, so login is started instead and nothing is configured or saved.
            LoginManager.loginHelper.startLogin(activity);
        }
    }
}
