/*
 * Handles the three outcomes of a task-start request for TaskStarter. On success it parses the
 * response, stores the raw result and the user id, and saves four entry URLs into AppConfig, both
 * in memory and persistently. Each outcome also writes TaskStarter's static running flag for this
 * mode; only a success that gets through every parse and save step sets it true. Failures are
 * reported through AppUtils.reportError and, when hasCallback is set, passed on to the owner's
 * listener.
 */
package app.device.info;

import android.content.Context;
import android.util.Log;

import app.config.AppConfig;
import app.util.AppUtils;

import com.telsaria.jtrw.bean.TaskUser;

import org.json.JSONObject;

public class TaskCallbackImpl implements TaskCallback {

    public final TaskStarter owner;
    public final Context context;
    /**
     * When false, the owner's listener hears nothing from this callback, though errors are still
     * reported.
     */
    public final boolean hasCallback;
    public final String message;
    /**
     * 1 selects typeOneRunning; any other value selects typeTwoRunning.
     */
    public final int mode;

    public TaskCallbackImpl(TaskStarter owner, Context context, boolean hasCallback, String message, int mode) {
        this.owner = owner;
        this.context = context;
        this.hasCallback = hasCallback;
        this.message = message;
        this.mode = mode;
    }

    @Override
    public void onError(int code, String msg, String extra) {
        if (hasCallback) {
            owner.listener.onFailure(code, msg, extra);
        }
        // Clearing the flag lets TaskStarter.requestAndStart start this mode again.
        if (mode == 1) {
            TaskStarter.typeOneRunning = false;
        } else {
            TaskStarter.typeTwoRunning = false;
        }
        AppUtils.reportError(
                context,
                "10001",
                code + "-" + msg + "-" + extra);
    }

    @Override
    public void onSuccess(int code, String body) {
        Log.d("askdoqnwfoqwf-", code + "-" + body);
        // With no listener, nothing is parsed or saved and the running flag keeps the true value
        // that startTask set.
        if (owner.listener == null) return;
        try {
            // body must be JSON with a result string. result is stored as-is, passed through
            // AppUtils.decode for the TaskUser mapping, and parsed directly as JSON for
            // sdkEntryMap.
            JSONObject json = new JSONObject(body);
            String result = json.optString("result");
            AppUtils.saveString(context, "mzq_task_info", result);
            TaskUser user = AppUtils.fromJson(AppUtils.decode(result), TaskUser.class);
            AppConfig config = AppConfig.getInstance();
            // The assignment inside the call sets the in-memory userId and also saves the same
            // value under the key userid.
            config.save(context, "userid", config.userId = user.id);
            // sdkEntryMap is a JSON string nested inside result, so it is parsed a second time. If
            // the key is missing, optString gives an empty string, the JSONObject constructor
            // throws, and control goes to the catch.
            String sdkEntryMap = new JSONObject(result).optString("sdkEntryMap");
            JSONObject entryUrls = new JSONObject(sdkEntryMap);
            String orderUrl = entryUrls.optString("orderUrl");
            String missionUrl = entryUrls.optString("missionUrl");
            String myOrderUrl = entryUrls.optString("myOrderUrl");
            String myMissionUrl = entryUrls.optString("myMissionUrl");
            // Each URL is set on the shared AppConfig instance and saved under a key matching its
            // field name; a missing key is saved as an empty string.
            AppConfig doTaskConfig = AppConfig.getInstance();
            doTaskConfig.doTaskUrl = missionUrl;
            doTaskConfig.save(context, "doTaskUrl", missionUrl);
            AppConfig publicTaskConfig = AppConfig.getInstance();
            publicTaskConfig.publicTaskUrl = orderUrl;
            publicTaskConfig.save(context, "publicTaskUrl", orderUrl);
            AppConfig myOrderConfig = AppConfig.getInstance();
            myOrderConfig.myOrderUrl = myOrderUrl;
            myOrderConfig.save(context, "myOrderUrl", myOrderUrl);
            AppConfig myMissionConfig = AppConfig.getInstance();
            myMissionConfig.myMissionUrl = myMissionUrl;
            myMissionConfig.save(context, "myMissionUrl", myMissionUrl);
            if (hasCallback) {
                owner.listener.onStarted(message);
            }
            // The flag becomes true only after every save above has succeeded.
            if (mode == 1) {
                TaskStarter.typeOneRunning = true;
            } else {
                TaskStarter.typeTwoRunning = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (hasCallback) {
                owner.listener.onException(e, "初始化失败200!");
            }
            if (mode == 1) {
                TaskStarter.typeOneRunning = false;
            } else {
                TaskStarter.typeTwoRunning = false;
            }
            AppUtils.reportError(
                    context,
                    "10001",
                    e.getMessage() + "-" + body);
        }
    }

    @Override
    public void onException(int code, String msg, String extra, Exception e) {
        if (hasCallback) {
            owner.listener.onException(e, code + "-" + msg);
        }
        if (mode == 1) {
            TaskStarter.typeOneRunning = false;
        } else {
            TaskStarter.typeTwoRunning = false;
        }
        // Exceptions are reported under code 10002, while plain errors use 10001.
        AppUtils.reportError(
                context,
                "10002",
                "code=" + code + "-" + msg + "-" + extra);

    }
}
