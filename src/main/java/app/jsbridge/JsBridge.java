package app.jsbridge;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import androidx.core.content.FileProvider;

import app.util.AppUtils;
import app.device.info.AppMonitorSession;
import app.device.info.AppUsageRecord;
import app.device.info.BitmapDecoder;
import app.webview.contract.ActionCallback;
import app.device.info.InstalledApp;
import app.device.info.DeviceInfoHelper;
import app.device.info.DownloadStateListener;
import app.device.info.DownloadJob;
import app.device.info.Downloader;
import app.device.info.OverlayPermission;
import app.device.info.FloatTaskView;
import app.device.info.ImageLoader;
import app.device.info.PermissionHandler;
import app.device.info.PrivacyGuard;
import app.device.info.StringBufferHolder;
import app.task.sdk.alipay.AliPayAuthTask;
import app.task.sdk.alipay.AliPayPayTask;
import app.task.sdk.alipay.AliPayTaskHolder;
import app.config.AppConfig;

import com.telsaria.jtrw.bean.AliPayInfoH5;
import com.telsaria.jtrw.bean.AppMonitorRecodeBean;
import com.telsaria.jtrw.bean.DownloadStatusH5;
import com.telsaria.jtrw.bean.PreferenceBean;
import com.telsaria.jtrw.impl.IWebView;
import com.telsaria.jtrw.impl.OnSaveImageListener;
import com.telsaria.jtrw.impl.PayResultCallback;
import com.telsaria.jtrw.mzqjtrw.activity.MzqJtrwWebActivity;
import com.telsaria.jtrw.mzqjtrw.bean.TaskStatusBean;
import com.telsaria.jtrw.mzqjtrw.service.AppMonitorService;
import com.telsaria.jtrw.mzqjtrw.service.ScreenShotHelperService;
import com.telsaria.jtrw.sobot.SobotMainActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One bridge per hosting Activity and web view; the fields are public and mutable, so the helper
 * task classes it hands itself to can read and change them directly.
 */
public class JsBridge {
    /**
     * Holds the "symbol" value parsed by goCreditFunc, stored as text, so a missing key becomes
     * "null"; goCreditFunc compares it with "backPressIntercept".
     */
    public String callbackSymbol;
    /**
     * Request code used by goCreditFunc for startActivityForResult; it keeps its previous value (0
     * at first) when the "result" field cannot be parsed as an int.
     */
    public int requestCode;
    /**
     * Page function that receives download error and finish payloads; prepareDownload only
     * replaces it when a non-empty name is passed, so getDownloadStatus, which passes null, keeps
     * the name set by an earlier downloadApk.
     */
    public String callbackName;
    /**
     * Step log written by addOperateStep and appendLog and read back by getOperateStep; created
     * once in the constructor and never reset by this class.
     */
    public StringBufferHolder operateLog;
    public Activity activity;
    public IWebView webView;
    /**
     * Status object for the current download URL; prepareDownload replaces it whenever the URL
     * changes, ProgressCallback.onProgress fills in progress, and status strings are "0" not
     * started, "1" running, "2" completed, "3" idle or error.
     */
    public DownloadStatusH5 downloadStatus;
    /**
     * URL whose job is held in downloader; prepareDownload compares against it to skip rebuilding
     * state when the same URL is asked for again.
     */
    public String downloadUrl;
    /**
     * Main-looper Handler created on first use by getHandler; runnables posted to it run on the UI
     * thread.
     */
    public Handler handler;
    /**
     * The permission name and callback from the latest requestPermission call, recorded even when
     * no Activity is attached.
     */
    public String permissionName;
    public String permissionCallback;
    /**
     * True after onServiceConnected and false again after stopMonitorService; stopMonitorService
     * uses it so unbindService is only called while a binding is held.
     */
    public boolean serviceBound;
    /**
     * One shared connection for every bindService call in this class, so a later
     * startMonitorService or startCountDownService reuses it and the binder stored here belongs to
     * whichever bind completes last.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast needs AppMonitorService's onBind to return its MonitorBinder; any other
            // IBinder type would throw ClassCastException here.
            serviceBinder = (AppMonitorService.MonitorBinder) service;
            serviceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };
    /**
     * Gives checkTaskStatus and getAppTryReocde direct access to the running service through its
     * service field; null until a bind completes.
     */
    public AppMonitorService.MonitorBinder serviceBinder;
    /**
     * Last value the page passed to setBackPressIntercept; false until the page sets it.
     */
    public boolean backPressIntercept = false;
    /**
     * Current download job set by prepareDownload; every use casts it to DownloadJob, so the
     * factories feeding prepareDownload must return that type.
     */
    public Downloader downloader = null;

    /**
     * The context must be an Activity: the cast throws ClassCastException for an application or
     * service context.
     */
    public JsBridge(Context context, IWebView webView) {
        this.activity = (Activity) context;
        this.webView = webView;
        operateLog = new StringBufferHolder();
    }

    /**
     * Appends the raw text with no timestamp, preceded by a newline, so the log text always starts
     * with "\n" once anything is added.
     */
    @JavascriptInterface
    public void addOperateStep(String stepInfo) {
        if (operateLog != null && operateLog.buffer != null) {
            operateLog.buffer.append("\n");
            operateLog.buffer.append(stepInfo);
        }

    }

    /**
     * Same as addOperateStep but timestamped through appendLog.
     */
    @JavascriptInterface
    public void addOperateStepTime(String stepInfo) {
        appendLog(stepInfo);

    }

    /**
     * Prefixes each entry with a "MM-dd HH:mm:ss" time and a space; the formatter is created per
     * call, so no SimpleDateFormat instance is shared between threads.
     */
    public final void appendLog(String stepInfo) {
        if (operateLog != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
            long t = System.currentTimeMillis();
            String timeStr = sdf.format(new Date(t));
            if (operateLog.buffer != null) {
                operateLog.buffer.append("\n");
                operateLog.buffer.append(timeStr + " "+stepInfo);
            }
        }
    }

    /**
     * Lazy and unsynchronized: two threads arriving together could each create a Handler, but both
     * would be bound to the main looper, so posted work still lands on the UI thread.
     */
    public Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /**
     * Clears FLAG_SECURE on the Activity window so screenshots and screen recording of the page
     * are allowed again; the change is posted to the main thread because window flags belong to
     * the UI thread.
     */
    @JavascriptInterface
    public void allowScreen() {
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Re-checked because the activity field is public and may have been cleared
                // between posting and running.
                if (activity == null) {
                    return;
                }
                try {
                    activity.getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_SECURE);
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Sets FLAG_SECURE, which blocks screenshots and recording of this window until allowScreen
     * clears it.
     */
    @JavascriptInterface
    public void notScreen() {
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (activity == null) {
                    return;
                }
                try {
                    activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                            WindowManager.LayoutParams.FLAG_SECURE);
                } catch (Exception e) {

                }
            }
        });
    }


    /**
     * 调用 h5 的无参 js 方法
     *
     * @param funcName
     */
    public synchronized void callJsFunction(final String funcName) {
        if (activity == null) {
            return;
        }
        if (webView == null) {
            return;
        }
        if (TextUtils.isEmpty(funcName)) {
            return;
        }
        if (TextUtils.isEmpty(funcName)) {
            return;
        }
        // evaluateJavascript must run on the UI thread, so the call is handed to runOnUiThread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String js = "(function(){" + funcName +
                        "()})()";
                webView.evaluateJavascript(js);
            }
        });
    }


    /**
     * 调用 h5 的 js 方法并传入一个字符串参数
     *
     * @param funcName
     */
    public synchronized void callJsFunctionWithArg(final String funcName, final String arg) {
        if (activity == null) {
            return;
        }
        if (webView == null) {
            return;
        }
        if (TextUtils.isEmpty(arg)) {
            return;
        }
        if (TextUtils.isEmpty(funcName)) {
            return;
        }
        if (TextUtils.isEmpty(funcName)) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The Activity may have started finishing between the post and this run, so the
                // page is no longer called then.
                if (activity.isFinishing()) {
                    return;
                }
                if (webView != null) {
                    // For funcName "cb" and arg it's the evaluated text is
                    // (function(){cb('it\'s')})(); JSON payloads arrive as one single-quoted
                    // string the page must parse itself.
                    String js = "(function(){" + funcName +
                            "('" + escapeJsString(arg) + "')})()";
                    webView.evaluateJavascript(js);
                }
            }
        });
    }

    // 转义后才能安全地放进 js 的单引号字符串中
    private static String escapeJsString(String value) {
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * 这里的 @JavascriptInterface 主要是避免App高版本 无法识别和js交互的问题
     *
     * @param url
     */
    @JavascriptInterface
    public void browser(String url) {
        try {
            if (activity == null) {
                return;
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void openLink(String url) {
        if (activity != null && AppUtils.isNotEmpty(url)) {
            if (url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp")) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(url);
                    intent.setData(uri);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // FLAG_ACTIVITY_NEW_TASK puts the target in its own task; launch failures in
                    // this branch are dropped without logging.
                    Intent linkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    linkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    PackageManager packageManager = activity.getApplicationContext().getPackageManager();
                    List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(linkIntent, 0);
                    if (!resolveInfos.isEmpty()) {
                        activity.startActivity(linkIntent);
                    }
                } catch (Exception e) {

                }
            }
        }

        // Logged whether or not anything was opened, including when activity is null or the URL is
        // empty.
        appendLog("openLink-"+url);
    }

    /**
     * 打开微信小程序
     *
     * @param appId 为空时使用保存的 wxAppId
     */
    @JavascriptInterface
    public void toMiniProgram(final String appId,
                              final String miniProgramPath, final String miniProgramUsername) {
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        String newAppId = appId;
        // With no app id from the page, AppConfig.wxAppId is used; it is read from preferences
        // only while it is null and then cached on the singleton, so an empty stored value ("") is
        // cached too and preferences are not read again for this process.
        if (!AppUtils.isNotEmpty(newAppId)) {
            AppConfig appConfig = AppConfig.getInstance();
            Context context = activity;
            if (appConfig.wxAppId == null) {
                newAppId = appConfig.wxAppId = context.getSharedPreferences("hnmzqjtrwtasksdk", Context.MODE_PRIVATE)
                        .getString("wxAppId", "");
            } else {
                newAppId = appConfig.wxAppId;
            }
        }
        getHandler().post(new WeChatMiniProgramLauncher(this, newAppId, miniProgramPath, miniProgramUsername));
    }

    /**
     * 检查应用是否安装
     *
     * @return 2 参数无效，1 已安装，0 未安装
     */
    @JavascriptInterface
    public int checkApkExist(String packagename) {
        if (activity == null) {
            return 2;
        }
        if (TextUtils.isEmpty(packagename)) {
            return 2;
        }
        if ("null".equals(packagename)) {
            return 2;
        }
        if (DeviceInfoHelper.isPackageInstalled(activity.getApplicationContext(), packagename)) {
            return 1;
        }
        return 0;
    }

    /**
     * 检查列表中的应用是否安装
     *
     * @param appItems json数组格式的包名
     * @return 第一个已安装的应用包名
     */
    @JavascriptInterface
    public String getMarketPackageNameForList(String appItems) {
        if (activity == null) {
            return "";
        }
        try {
            JSONArray jsonA = new JSONArray(appItems);
            List<String> list = new ArrayList<>();
            for (int i = 0; i < jsonA.length(); i++) {
                String pk = jsonA.optString(i);
                list.add(pk);
            }
            Context context = activity.getApplicationContext();
            if (list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    String packagename = list.get(i);
                    if (DeviceInfoHelper.isPackageInstalled(context, packagename)) {
                        return packagename;
                    }
                }
            }
        } catch (Exception jsonException) {
            jsonException.printStackTrace();
            return "";
        }
        return null;
    }

    /**
     * 检查列表中哪些应用已安装
     */
    @JavascriptInterface
    public String checkApkListExist(String appItems) {
        if (activity == null) {
            return "";
        }
        if (activity.isFinishing()) {
            return "";
        }
        try {
            JSONArray jsonA = new JSONArray(appItems);
            List<String> list = new ArrayList<>();
            for (int i = 0; i < jsonA.length(); i++) {
                String pk = jsonA.optString(i);
                list.add(pk);
            }
            Context context = activity;
            if (list.size() > 0) {
                JSONArray existed = new JSONArray();
                for (int i = 0; i < list.size(); i++) {
                    String packagename = list.get(i);
                    if (DeviceInfoHelper.isPackageInstalled(context, packagename)) {
                        existed.put(list.get(i));
                    }
                }
                return existed.toString();
            }
            return null;
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return "";
    }

    /**
     * 检查支付宝 sdk 是否可用，结果只计算一次
     */
    @JavascriptInterface
    public String checkAliPaySdk() {
        Activity context = activity;
        String result = DeviceInfoHelper.aliPaySdkStatus;
        if (result == null) {
            JSONObject object = new JSONObject();
            int status;
            String msg;
            try {
                // Each failure type maps to its own status: 2 illegal access, 3 instantiation, 4
                // constructor threw, 5 no matching constructor, 6 class absent, 7 null pointer;
                // e.g. without the SDK the result is {"status":6,"msg":"<exception message>"}.
                // Other unchecked exceptions are not caught and leave the method without caching
                // anything.
                Class.forName("com.alipay.sdk.app.PayTask").getConstructor(Activity.class).newInstance(context);
                status = 1;
                msg = "success";
            } catch (IllegalAccessException e) {
                status = 2;
                // Appending "" turns a null exception message into the text "null" instead of a
                // JSON null.
                msg = e.getMessage() + "";
            } catch (InstantiationException e) {
                status = 3;
                msg = e.getMessage() + "";
            } catch (InvocationTargetException e) {
                status = 4;
                msg = e.getMessage() + "";
            } catch (NoSuchMethodException e) {
                status = 5;
                msg = "" + e.getMessage();
            } catch (ClassNotFoundException e) {
                status = 6;
                msg = "" + e.getMessage();
            } catch (NullPointerException e) {
                status = 7;
                msg = "" + e.getMessage();
            }
            try {
                object.put("status", status);
            } catch (Exception e) {
            }
            try {
                object.put("msg", msg);
            } catch (Exception e) {
            }
            result = object.toString();
            DeviceInfoHelper.aliPaySdkStatus = result;
        }
        return result;
    }

    /***
     * 获取 h5 记录的当前网址
     * @return
     */
    @JavascriptInterface
    public String getWebUrl() {
        // AppUtils.currentWebUrl is static, so every bridge and page in the process reads and
        // writes the same value.
        return AppUtils.currentWebUrl;
    }

    @JavascriptInterface
    public void setCurrentWebUrl(String url) {
        AppUtils.currentWebUrl = url;
    }

    /**
     * 返回键
     */
    @JavascriptInterface
    public void goBack() {
        if (activity == null) {
            return;
        }
        getHandler().post(new GoBackOrFinishTask(this));
    }

    /**
     * 拿到配置的信息
     */
    @JavascriptInterface
    public String getThirdConfigInfo() {
        // Serializes the entire AppConfig singleton, so every field it holds is visible to the
        // page.
        return AppUtils.toJson(AppConfig.getInstance());
    }

    @JavascriptInterface
    public void qrScan(String func) {
    }

    /**
     * 刷新页面
     */
    @JavascriptInterface
    public void refresh() {
        if (webView == null) {
            return;
        }
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.reload();
                }
            });
        }
    }

    /**
     * h设置Activity结果
     *
     * @param recode
     */
    @JavascriptInterface
    public void setActivityResult(int recode) {
        getHandler().post(new SetResultTask(this, recode));
    }

    /**
     * h设置自定义返回键的回调 true 拦截用户操作 false 不需要拦截
     *
     * @param intercept 是否拦截返回键事件
     */
    @JavascriptInterface
    public void setBackPressIntercept(boolean intercept) {
        this.backPressIntercept = intercept;
    }

    /**
     * 关闭当前页面
     */
    @JavascriptInterface
    public void finishMe() {
        if (activity == null) {
            return;
        }
        activity.finish();
    }

    /**
     * 设置结果码并关闭当前页面
     */
    @JavascriptInterface
    public void finishMeRecode(int recode) {
        if (activity == null) {
            return;
        }
        activity.setResult(recode);
        activity.finish();
    }

    /**
     * 关闭当前页面
     */
    @JavascriptInterface
    public void finishPage() {
        if (activity == null) {
            return;
        }
        activity.finish();
    }

    /**
     * 打开app设置的权限
     *
     * @param permission 为空时打开系统设置
     */
    @JavascriptInterface
    public void goSystemSetting(String permission) {
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        if (AppUtils.isNotEmpty(permission)) {
            PrivacyGuard pm = PrivacyGuard.getInstance();
            PermissionHandler permissionHandler = pm.createHandler(permission);
            if (permissionHandler != null) {
                permissionHandler.openPermissionSettings(activity);
            }
        } else {
            AppUtils.openSystemSettings(activity);
        }

    }

    /**
     * 打开应用详情设置页
     *
     * @param packageName 包名
     */
    @JavascriptInterface
    public boolean goAppSettingDetials(String packageName) {
        try {
            Context context = activity.getApplicationContext();
            if (AppUtils.isNotEmpty(packageName)) {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", packageName, null));
                context.startActivity(intent);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * 将记录保留一份传递给h5使用
     *
     * @return 专门为h5制定的json格式
     */
    @JavascriptInterface
    public String getAppTryReocde() {
        if (serviceBinder == null) return "";
        AppMonitorSession session = serviceBinder.service.monitor;
        if (session == null) return "";
        List<AppMonitorRecodeBean> records = session.records;
        JSONArray jsonArray = new JSONArray();
        for (AppMonitorRecodeBean bean : records) {
            try {
                JSONObject o = new JSONObject();
                o.put("openAppTime", bean.openAppTime);
                o.put("runTime", bean.runTime);
                o.put("packageName", bean.packageName);

                jsonArray.put(o);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jsonArray.toString();
    }

    /**
     * 停止任务服务
     */
    @JavascriptInterface
    public void stopMonitorService() {
        if (activity == null) {
            return;
        }
        if (serviceConnection == null) {
            return;
        }
        if (!serviceBound) {
            return;
        }
        activity.unbindService(serviceConnection);
        serviceBound = false;
        serviceBinder = null;
    }

    /**
     * 设置状态栏的颜色
     *
     * @param color 颜色代码 如"#AAABAB"
     */
    @JavascriptInterface
    public void setStatusBarColor(final String color) {
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    int c = Color.parseColor(color);
                    DeviceInfoHelper.setStatusBarColor(activity, c);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 设置状态栏文字的颜色
     */
    @JavascriptInterface
    public void setStatusBarTextColor(final int mode) {
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mode == 0) {
                    if (activity != null) {
                        DeviceInfoHelper.setStatusBarDarkMode(
                                new WeakReference<Activity>(activity).get().getWindow(),
                                true
                        );
                    }
                } else {
                    if (activity != null) {
                        DeviceInfoHelper.setStatusBarDarkMode(
                                new WeakReference<Activity>(activity).get().getWindow(),
                                false
                        );
                    }
                }
            }
        });
    }


    /**
     * 开启记录 需要传入taskid
     *
     * @param taskId            用于标识task
     * @param packageName       任务需要执行的包名
     * @param time              任务需要执行的时间
     * @param title             js标题
     * @param timeoutTime       作为 timeOut 传给监控服务
     * @param showIcon          是否需要悬浮view展示
     * @param lastPageFinishUrl 作为 finishTitle 传给监控服务
     * @param tryRecode         是否记录试玩数据
     * @return 错误码 0表示运行成功，其他表示不能运行并且有错误日志。
     */
    @JavascriptInterface
    public int startMonitorService(String taskId, String packageName, int time, String title, long timeoutTime, boolean showIcon, String lastPageFinishUrl, boolean tryRecode) {
        // 0 开启成功
        // 2 没有开启usage 权限。
        // 3 没有taskid参数
        // 4 没有packagename 参数
        // 5 time 时长参数
        // 6 启动错误 异常
        // 7 没有传递activity对象

        appendLog("startMonitorService-"+taskId+"-"+packageName+"-"+time+"-"+title+"-"+timeoutTime+"-"+showIcon+"-"+lastPageFinishUrl);
        // The call is logged before validation, so rejected calls appear in the step log too.
        if (activity == null) {
            return 7;
        }
        if (!AppUtils.isNotEmpty(taskId)) {
            return 3;
        }
        if (!AppUtils.isNotEmpty(packageName)) {
            return 4;
        }
        if (time <= 0) {
            return 5;
        }

        PrivacyGuard permissionManager = PrivacyGuard.getInstance();
        Context context = activity;
        PackageManager packageManager = context.getPackageManager();
        boolean isOpen;
        try {
            // Usage access is read as an app-op for this app's own uid and package; only
            // MODE_ALLOWED counts as granted, so MODE_DEFAULT or MODE_IGNORED returns 2. A missing
            // own package can only come from the NameNotFoundException path and is treated as not
            // granted.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            isOpen = appOpsManager.checkOpNoThrow("android:get_usage_stats",
                    applicationInfo.uid, applicationInfo.packageName) == AppOpsManager.MODE_ALLOWED;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            isOpen = false;
        }
        if (!isOpen) {
            return 2;
        }
        try {
            // All task parameters travel as Intent extras to the service; the extra keys "taskid",
            // "packagename", "finishTitle", "timeOut", "showFloat" and "tryReocde" are the names
            // the service side reads, so they must be kept as spelled.
            Intent myLocalIntent = new Intent(activity, AppMonitorService.class);
            myLocalIntent.putExtra("taskid", taskId);
            myLocalIntent.putExtra("packagename", packageName);
            myLocalIntent.putExtra("time", time);
            myLocalIntent.putExtra("title", title);
            myLocalIntent.putExtra("finishTitle", lastPageFinishUrl);
            myLocalIntent.putExtra("timeOut", timeoutTime);
            myLocalIntent.putExtra("showFloat", showIcon);
            myLocalIntent.putExtra("tryReocde", tryRecode);
            // BIND_AUTO_CREATE creates the service if needed. The return value of bindService is
            // not checked, and 0 only means the bind was requested: serviceBinder is set later, in
            // onServiceConnected, on the main thread.
            activity.bindService(myLocalIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            appendLog("startMonitorService-ok");
        } catch (Exception e) {
            appendLog("startMonitorService-"+e.getMessage());
            e.printStackTrace();
            return 6;
        }
        return 0;
    }

    /**
     * 启动计时服务，不需要目标包名
     */
    @JavascriptInterface
    public int startCountDownService(String taskId, int time, String title) {
        return startCountDownService(taskId, time, title, 0L);
    }

    /**
     * 启动计时服务，不需要目标包名
     */
    @JavascriptInterface
    public int startCountDownService(String taskId, int time, String title, long timeoutTime) {
        return startCountDownService(taskId, time, title, timeoutTime, true);
    }

    /**
     * 启动计时服务，不需要目标包名
     */
    @JavascriptInterface
    public int startCountDownService(String taskId, int time, String title, long timeoutTime, boolean showIcon) {
        appendLog("startCountDownService-"+taskId+"-"+time+"-"+title+"-"+timeoutTime+"-"+showIcon);
        if (activity == null) {
            return 7;
        }
        if (!AppUtils.isNotEmpty(taskId)) {
            return 3;
        }
        if (time <= 0) {
            return 5;
        }
        try {
            Intent myLocalIntent = new Intent(activity, AppMonitorService.class);
            myLocalIntent.putExtra("taskid", taskId);
            myLocalIntent.putExtra("time", time);
            myLocalIntent.putExtra("title", title);
            myLocalIntent.putExtra("timeOut", timeoutTime);
            myLocalIntent.putExtra("showFloat", showIcon);
            activity.bindService(myLocalIntent, serviceConnection, Context.BIND_AUTO_CREATE);

        } catch (Exception e) {
            e.printStackTrace();
            return 6;
        }
        return 0;
    }


    /**
     * 开启记录 需要传入taskid
     *
     * @param taskId            用于标识task
     * @param packageName       任务需要执行的包名
     * @param time              任务需要执行的时间
     * @param timeoutTime       作为 timeOut 传给监控服务
     * @param showIcon          是否需要悬浮view展示
     * @param lastPageFinishUrl 作为 finishTitle 传给监控服务
     * @return 错误码 0表示运行成功，其他表示不能运行并且有错误日志。
     */
    @JavascriptInterface
    public int startMonitorService(String taskId, String packageName, int time, String title, long timeoutTime, boolean showIcon, String lastPageFinishUrl) {
        return startMonitorService(taskId, packageName, time, title, timeoutTime, showIcon, lastPageFinishUrl, true);
    }

    /**
     * 开启记录
     *
     * @param taskId      用于标识task
     * @param packageName 任务需要执行的包名
     * @param time        任务需要执行的时间
     * @param timeoutTime 作为 timeOut 传给监控服务
     * @return 错误码 0表示运行成功，其他表示不能运行并且有错误日志。
     */
    @JavascriptInterface
    public int startMonitorService(String taskId, String packageName, int time, String title, long timeoutTime) {
        // Defaults showIcon to true, the finish page to null and tryRecode to true.
        return startMonitorService(taskId, packageName, time, title, timeoutTime, true, null, true);
    }

    /**
     * 开启记录
     *
     * @param taskId      用于标识task
     * @param packageName 任务需要执行的包名
     * @param time        任务需要执行的时间
     * @param lasturl     作为 finishTitle 传给监控服务
     * @return 错误码 0表示运行成功，其他表示不能运行并且有错误日志。
     */
    @JavascriptInterface
    public int startMonitorService(String taskId, String packageName, int time, String title, long timeoutTime, String lasturl) {
        // Same defaults as the five-argument form, with lasturl passed on as finishTitle.
        return startMonitorService(taskId, packageName, time, title, timeoutTime, true, lasturl, true);
    }

    /**
     * 开启记录
     *
     * @param taskId      用于标识task
     * @param packageName 任务需要执行的包名
     * @param time        任务需要执行的时间
     * @return 错误码 0表示运行成功，其他表示不能运行并且有错误日志。
     */
    @JavascriptInterface
    public int startMonitorService(String taskId, String packageName, int time) {
        // Delegates with a null title, which then falls through to a timeout of 0 and the other
        // defaults.
        return startMonitorService(taskId, packageName, time, null);
    }

    /**
     * 开启记录
     *
     * @param taskId      用于标识task
     * @param packageName 任务需要执行的包名
     * @param time        任务需要执行的时间
     * @return 错误码 0表示运行成功，其他表示不能运行并且有错误日志。
     */
    @JavascriptInterface
    public int startMonitorService(String taskId, String packageName, int time, String title) {
        return startMonitorService(taskId, packageName, time, title, 0);
    }

    /**
     * 检查任务状态
     *
     * @return
     */
    @JavascriptInterface
    public String checkTaskStatus(String taskid) {
        if (serviceBinder == null) {
            TaskStatusBean info = new TaskStatusBean();
            info.serviceStatus = 3;
            info.msg = "监控服务未绑定";
            return AppUtils.toJson(info);
        }
        TaskStatusBean info = new TaskStatusBean();
        if (serviceBinder.service.monitor == null) {
            //服务器停止
            info.serviceStatus = 2;
            info.msg = "mIAppMonitorPresent=null";
        } else {
            //服务正常
            if (AppUtils.isNotEmpty(taskid)) {
                if (!taskid.equals(serviceBinder.service.taskId)) {
                    info.serviceStatus = 2;
                    String tip = "任务id与当前监控id不一致:";
                    info.msg = tip + "当前任务id=" + taskid + "--监控的任务id=" + serviceBinder.service.taskId;
                } else {

                    AppMonitorService appMonitorService = serviceBinder.service;
                    FloatTaskView floatTaskView = appMonitorService.floatWindow;
                    boolean isClick = false;
                    if (floatTaskView != null) {
                        // isClick comes from the floating view's taskLaunched flag and stays false
                        // when the service shows no floating view.
                        isClick = floatTaskView.taskLaunched;
                    }
                    AppMonitorSession appMonitorSession = appMonitorService.monitor;
                    // The session was checked non-null above, so these reads see the same session
                    // unless the service replaces it meanwhile.
                    int taskTime = appMonitorSession.taskTime;
                    int offlineTime = appMonitorSession.offlineTime;
                    int totalTime = appMonitorSession.totalTime;
                    info.taskTime = taskTime;
                    info.offlineTime = offlineTime;
                    info.isClick = isClick;
                    info.serviceStatus = 1;
                    info.totalTime = totalTime;
                    info.msg = "监控服务正常";
                }
            } else {
                info.serviceStatus = 2;
                info.msg = "taskId=null";
            }
        }
        return AppUtils.toJson(info);
    }

    @JavascriptInterface
    public String checkDrainageTaskStatus(String taskid) {
        return checkTaskStatus(taskid);
    }

    /**
     * 开始页面
     *
     * @param url
     */
    @JavascriptInterface
    public void startPage(String url) {
        if (activity == null) {
            return;
        }
        Intent myLocalIntent = new Intent(activity, MzqJtrwWebActivity.class);
        myLocalIntent.putExtra("url", "" + url);
        activity.startActivityForResult(myLocalIntent, 0);
        appendLog("startPage-"+url);
    }


    /**
     * 开始页面
     *
     * @param url
     */
    @JavascriptInterface
    public void startPage(String url, int requestCode) {
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        Intent myLocalIntent = new Intent(activity, MzqJtrwWebActivity.class);
        myLocalIntent.putExtra("url", "" + url);
        activity.startActivityForResult(myLocalIntent, requestCode);

    }

    /**
     * 保存base64图片
     *
     * @param Base64Code
     */
    @JavascriptInterface
    public void saveImageForBase64(String Base64Code) {
        saveImageForBase64(Base64Code, "");
    }

    /**
     * 保存base64图片
     *
     * @param Base64Code
     */
    @JavascriptInterface
    public void saveImageForBase64(String Base64Code, final String callback) {
        Bitmap bitmap;
        try {
            if (activity == null) {
                return;
            }
            // Decode failure yields null and the method returns quietly, with no toast and no
            // callback.
            bitmap = AppUtils.decodeBase64Bitmap(Base64Code);

            if (bitmap == null) {
                return;
            }
            AppUtils.saveBitmapToGallery(activity, bitmap, new OnSaveImageListener() {
                @Override
                public void onSaveSuccess(String imageUrl) {
                    if (activity == null) {
                        return;
                    }
                    // The save listener may fire after the page closed; a finishing Activity gets
                    // no toast and no callback.
                    if (activity.isFinishing()) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppUtils.showToast(activity.getApplicationContext(), "图片已保存成功");
                        }
                    });
                    // "1" signals success; on failure the page receives the error text instead.
                    callJsFunctionWithArg(callback, "1");
                }

                @Override
                public void onSaveFailure(String e) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppUtils.showToast(activity.getApplicationContext(), "图片保存失败");
                        }
                    });
                    callJsFunctionWithArg(callback, e + "");
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存位图，从base64中。用于微信二维码
     *
     * @param Base64Code
     */
    @JavascriptInterface
    public void saveImageForBase64WxQrCode(String Base64Code) {
        saveImageForBase64WxQrCode(Base64Code, "");
    }

    /**
     * 保存位图，从base64中。用于微信二维码
     *
     * @param Base64Code
     */
    @JavascriptInterface
    public void saveImageForBase64WxQrCode(String Base64Code, final String callback) {
        Bitmap bitmap;
        try {
            if (activity == null) {
                return;
            }
            bitmap = AppUtils.decodeBase64Bitmap(Base64Code);

            if (bitmap == null) {
                return;
            }
            AppUtils.saveBitmapToGallery(activity, bitmap, new OnSaveImageListener() {
                @Override
                public void onSaveSuccess(String imageUrl) {
                    if (activity != null) {
                        activity.runOnUiThread(new LaunchWeChatTask(JsBridge.this));
                    }
                    callJsFunctionWithArg(callback, "1");
                }

                @Override
                public void onSaveFailure(String e) {
                    callJsFunctionWithArg(callback, e + "");
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 保存位图
     *
     * @param imageUrl
     */
    @JavascriptInterface
    public void saveImageForUrl(final String imageUrl) {
        saveImageForUrl(imageUrl, "");
    }

    /**
     * 保存位图
     *
     * @param imageUrl
     */
    @JavascriptInterface
    public void saveImageForUrl(final String imageUrl, final String callback) {
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        ImageLoader imageLoader = ImageLoader.getInstance();
        Context context = activity.getApplicationContext();
        imageLoader.enqueue(context, imageUrl, new BitmapSaveCallback(this, callback));
    }

    @JavascriptInterface
    public void openQQGroup(final String key) {
        getHandler().post(new JoinQqGroupTask(this, key));
    }

    @JavascriptInterface
    public void copyToClipboard(String text) {
        if (activity == null) {
            return;
        }
        Context context = activity.getApplicationContext();
        try {
            if (TextUtils.isEmpty(text)) {

            } else {
                ClipboardManager clipboard = (ClipboardManager) context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(text.trim());
                ClipData clip = ClipData.newPlainText(null, text);
                clipboard.setPrimaryClip(clip);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Fallback after any failure: one more setText attempt with the text as given, any
            // error there dropped.
            try {
                String str = "";
                str += text;
                ClipboardManager clipboard = (ClipboardManager) context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(str);
            } catch (Exception e2) {
            }
        }

    }

    @JavascriptInterface
    public String getClipContent() {
        if (activity == null) {
            return "";
        }
        String str = "";
        ClipboardManager clipboard = (ClipboardManager) activity
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null && clipboard.hasPrimaryClip()
                && clipboard.getPrimaryClipDescription()
                .hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {

            ClipData.Item item = clipboard.getPrimaryClip()
                    .getItemAt(0);
            CharSequence sequence = item.getText();
            if (sequence != null) {
                str = sequence.toString();
            }

        }
        return str;
    }

    /**
     * 读取保存的int值
     *
     * @return
     */
    @JavascriptInterface
    public int getInt(String key) {
        if (activity == null) {
            return 0;
        }
        return activity.getApplicationContext().getSharedPreferences("hnmzqjtrwtasksdk", Context.MODE_PRIVATE)
                .getInt(key, 0);
    }

    /**
     * 读取保存的字符串
     *
     * @return
     */
    @JavascriptInterface
    public String getString(String key) {
        if (activity == null) {
            return "";
        }
        return AppUtils.getPreference(activity.getApplicationContext(), key, "");
    }

    /**
     * 保存int值
     *
     * @param key
     * @return
     */
    @JavascriptInterface
    public void putInt(String key, int value) {
        // apply writes in the background, so the value is visible to getInt at once but reaches
        // disk later.
        if (activity == null) {
            return;
        }
        SharedPreferences.Editor editor = activity.getApplicationContext()
                .getSharedPreferences("hnmzqjtrwtasksdk", Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * 保持字符串
     *
     * @return
     */
    @JavascriptInterface
    public void putString(String key, String value) {
        if (activity == null) {
            return;
        }
        // Written through AppUtils.putPreference, the counterpart of getString.
        AppUtils.putPreference(activity.getApplicationContext(), key, value);
    }


    /**
     * 读取保存的boolean值
     *
     * @return
     */
    @JavascriptInterface
    public boolean getBoolean(String key) {
        // Missing keys read as false.
        if (activity == null) {
            return false;
        }
        return activity.getApplicationContext().getSharedPreferences("hnmzqjtrwtasksdk", Context.MODE_PRIVATE)
                .getBoolean(key, false);
    }

    /**
     * 将这个值保存
     *
     * @param key
     * @param value
     * @return
     */
    @JavascriptInterface
    public void putBoolean(String key, boolean value) {
        // Stored with apply, like putInt.
        if (activity == null) {
            return;
        }
        SharedPreferences.Editor editor = activity.getApplicationContext()
                .getSharedPreferences("hnmzqjtrwtasksdk", Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * 开始或暂停下载
     *
     * @param url          下载地址
     * @param callbackName 下载状态回调的 js 方法名
     */
    @JavascriptInterface
    public void downloadApk(String url, String callbackName) {
        if (!TextUtils.isEmpty(url)) {
            prepareDownload(callbackName, url);
            Downloader task = downloader;
            if (task != null) {
                if ("RUNNING".equals(((DownloadJob) task).getStatus())) {
                    ((DownloadJob) downloader).stop();
                    return;
                }
                task = downloader;
            }
            ((DownloadJob) task).start();
        }
    }

    /**
     * 停止下载
     */
    @JavascriptInterface
    public void downloadStop() {
        Downloader task = downloader;
        if (task != null) {
            ((DownloadJob) task).stop();
        }
    }

    /**
     * 为下载地址准备下载任务，并把状态回调给 h5
     *
     * @param callback 回调的 js 方法名，为空时沿用之前的
     * @param url      下载地址
     */
    public final void prepareDownload(String callback, String url) {
        if (activity == null) {
            return;
        }
        if (!TextUtils.isEmpty(callback)) {
            this.callbackName = callback;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.equals(downloadUrl) && downloader != null) {
            return;
        }
        downloadStatus = new DownloadStatusH5();
        downloadUrl = url;
        Context context = activity.getApplicationContext();
        Downloader task = null;
        if (DownloadJob.instances != null) {
            DownloadJob cached = DownloadJob.instances.get(url);
            if (cached != null) {
                task = cached;
            }
        }
        if (task == null) {
            task = AppUtils.getDownloadTask(context, url, 1000);
        }
        // The listener reports errors as status "3" and completion as "2" to callbackName, each as
        // {"currentProgress","totalProgress","status","errorMsg"}; progress itself is recorded by
        // ProgressCallback.onProgress.
        DownloadStateListener listener = new ProgressCallback(this) {
            @Override
            public void onError(String error) {
                if (activity == null) {
                    return;
                }
                if (!activity.isFinishing()) {
                    DownloadStatusH5 status = downloadStatus;
                    if (status != null) {
                        status.setStatus("3");
                        // downloadStatus is read again here, so a status object replaced in
                        // between still receives the message.
                        downloadStatus.setErrorMsg(error);
                        try {
                            JSONObject object = new JSONObject();
                            object.put("currentProgress", downloadStatus.getCurrentProgress());
                            object.put("totalProgress", downloadStatus.getTotalProgress());
                            object.put("status", "3");
                            object.put("errorMsg", error);
                            callJsFunctionWithArg(callbackName, object.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFinished(String url, File file) {
                try {
                    if (activity == null) {
                        return;
                    }
                    if (activity.isFinishing()) {
                        return;
                    }
                    // The payload below reads downloadStatus without a null check; any exception
                    // thrown there is caught by the outer try and only printed.
                    if (downloadStatus != null) {
                        downloadStatus.setStatus("2");
                    }
                    JSONObject object = new JSONObject();
                    try {
                        object.put("currentProgress", downloadStatus.getCurrentProgress());
                        object.put("totalProgress", downloadStatus.getTotalProgress());
                        object.put("status", "2");
                        object.put("errorMsg", "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callJsFunctionWithArg(callbackName, object.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        DownloadJob downloadTask = (DownloadJob) task;
        // The job's own internal listener is created once per job and kept on reuse, while the
        // page listener is replaced every time, so a shared job reports to the bridge that
        // prepared it last.
        if (downloadTask.internalListener == null) {
            // Qualified creation of an inner-class instance bound to this DownloadJob.
            downloadTask.internalListener = downloadTask.new InternalListener();
        }
        downloadTask.listener = listener;
        downloader = downloadTask;
    }

    /**
     * 获取下载状态
     *
     * @param url 下载地址
     * @return 0 未开始，1 下载中，2 已完成，3 空闲
     */
    @JavascriptInterface
    public String getDownloadStatus(String url) {
        String status = "0";
        if (!TextUtils.isEmpty(url)) {
            prepareDownload(null, url);
            Downloader task = downloader;
            if (task != null && downloadStatus != null) {
                if ("RUNNING".equals(((DownloadJob) task).getStatus())) {
                    downloadStatus.setStatus("1");
                } else if ("IDLE".equals(((DownloadJob) downloader).getStatus())) {
                    downloadStatus.setStatus("3");
                } else if ("COMPLETED".equals(((DownloadJob) downloader).getStatus())) {
                    downloadStatus.setStatus("2");
                } else {
                    "UNKNOWN".equals(((DownloadJob) downloader).getStatus());
                    downloadStatus.setStatus("0");
                }
                status = downloadStatus.getStatus();
            }
        }
        return status;
    }

    /**
     * 安装apk
     *
     * @param packagename
     * @return
     */
    @JavascriptInterface
    public void installApk(String packagename) {
        if (TextUtils.isEmpty(packagename)) {
            return;
        }
        if (downloader == null) {
            return;
        }
        if (TextUtils.isEmpty(((DownloadJob) downloader).directoryPath + ((DownloadJob) downloader).fileName)) {
            return;
        }
        Context context = activity.getApplicationContext();
        String path = ((DownloadJob) downloader).directoryPath + ((DownloadJob) downloader).fileName;
        try {
            File file = new File(path);
            Intent intent = new Intent(Intent.ACTION_VIEW);

            // 设置标志为新任务，因为在非 Activity 的 Context 中启动 Intent 必须这样做
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Uri uri;
            // Android 7.0及以上需要使用 FileProvider
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                // 使用 FileProvider 获取 Content URI 注意：需要在 AndroidManifest.xml 中配置 FileProvider
                uri = FileProvider.getUriForFile(
                        context,
                        context.getPackageName() + ".mzqTask.fileProvider",
                        file
                );

                // 授予临时读取权限给接收应用
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                // 较低版本使用 File URI
                uri = Uri.fromFile(file);
            }

            // This MIME type routes the intent to the system package installer.
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * 是否清除文件
     *
     * @param url
     * @return
     */
    @JavascriptInterface
    public boolean deleteApkFile(String url) {
        if (activity == null) {
            return false;
        }
        Context context = activity.getApplicationContext();
        Downloader apkDownloaderTask = null;
        if (DownloadJob.instances != null) {
            DownloadJob task = DownloadJob.instances.get(url);
            if (task != null) {
                apkDownloaderTask = task;
            }
        }
        if (apkDownloaderTask == null) {
            apkDownloaderTask = AppUtils.getDownloadTask(context,
                    url, 1000);
        }
        DownloadJob downloadTask = (DownloadJob) apkDownloaderTask;
        boolean result=false;
        try {
            if(downloadTask.file!=null){
                downloadTask.file.delete();
                result=true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return result;
    }

    /***
     * 删除整个文件
     * @param filePath
     */
    @JavascriptInterface
    public void deleteFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        try {
            AppUtils.deleteFiles(activity, filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除下载的apk缓存目录
     *
     * @return
     */
    @JavascriptInterface
    public boolean deleteCacheApkFile() {
        if (activity == null) {
            return false;
        }
        try {
            Context context = activity.getApplicationContext();
            String filePath = "mzq_app_tmp";
            AppUtils.deleteFiles(context, filePath);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @JavascriptInterface
    public String getOperateStep() {
        if (operateLog == null) {
            return "";
        }
        if (operateLog.buffer != null) {
            return operateLog.buffer.toString();
        }
        return "";
    }

    /**
     * 检查权限是否开启
     *
     * @param pkg 权限名
     * @return 没有对应的权限处理时返回 false
     */
    @JavascriptInterface
    public boolean checkAppPermission(String pkg) {
        if (activity == null) {
            return true;
        }
        PrivacyGuard permissionManager = PrivacyGuard.getInstance();
        Context context = activity.getApplicationContext();
        PermissionHandler handler = permissionManager.createHandler(pkg);
        if (handler != null) {
            return permissionManager.checkPermission(context, handler);
        } else {
            return false;
        }
    }

    /**
     * 检查Float权限
     *
     * @return
     */
    @JavascriptInterface
    public boolean checkFloatPermission() {
        if (activity == null) {
            return true;
        }
        PrivacyGuard permissionManager = PrivacyGuard.getInstance();
        Context context = activity.getApplicationContext();
        boolean tag = false;
        try {
            Object object = context.getSystemService(Context.APP_OPS_SERVICE);
            if (object != null) {
                Class localClass = object.getClass();
                Class[] arrayOfClass = new Class[3];
                arrayOfClass[0] = Integer.TYPE;
                arrayOfClass[1] = Integer.TYPE;
                arrayOfClass[2] = String.class;
                Method method = localClass.getMethod("checkOp", arrayOfClass);
                if (method != null) {
                    Object[] arrayOfObject1 = new Object[3];
                    arrayOfObject1[0] = Integer.valueOf(24);
                    arrayOfObject1[1] = Binder.getCallingUid();
                    arrayOfObject1[2] = context.getPackageName();
                    int m = (Integer) method.invoke(object, arrayOfObject1);
                    tag = m == AppOpsManager.MODE_ALLOWED;
                }
            }
        } catch (Exception ex) {

        }
        return tag;
    }

    /**
     * 请求Float权限
     */
    @JavascriptInterface
    public void goSetFloatPermission(String p) {
        if (activity == null) {
            return;
        }
        PrivacyGuard permissionManager = PrivacyGuard.getInstance();
        permissionManager.requestPermissions(activity, new OverlayPermission(), null);
    }

    /**
     * 请求权限
     *
     * @param permission 权限名
     */
    @JavascriptInterface
    public void requestAppPermission(String permission) {
        requestPermission(permission, null);
    }

    /**
     * 请求权限
     *
     * @param permission 权限名
     */
    @JavascriptInterface
    public void requestAppPermission(String permission, String callback) {
        requestPermission(permission, callback);
    }

    /**
     * The name and callback are stored before the Activity check, so they are kept even when no
     * request is made; the request runs on the main thread through RequestPermissionTask.
     */
    public final void requestPermission(String permission, String callback) {
        permissionCallback = callback;
        permissionName = permission;
        if (activity == null) {
            return;
        }
        getHandler().post(new RequestPermissionTask(this, permission, callback));
    }

    /**
     * 把权限结果回调给 h5
     */
    public final void notifyPermissionResult(String funcName, boolean granted) {
        JSONObject object = new JSONObject();
        try {
            object.put("funcName", funcName);
            object.put("permissionStatus", granted ? "1" : "0");
            callJsFunctionWithArg(funcName, object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取保存的用户信息
     *
     * @return
     */
    @JavascriptInterface
    public String getUserInfo() {
        if (activity == null) {
            return "";
        }
        SharedPreferences preferences = activity.getSharedPreferences("hnmzqjtrwtasksdk", Context.MODE_PRIVATE);
        String res = preferences.getString("mzq_task_info", null);
        return res;
    }

    /**
     * 打开指定包名的 app
     *
     * @param pkg
     */
    @JavascriptInterface
    public void openAPP(final String pkg) {
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(pkg)) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DeviceInfoHelper.launchApp(activity, pkg);
            }
        });
    }

    /**
     * 跳转系统设置界面
     *
     * @return
     */
    @JavascriptInterface
    public void goSystemSetingForAction(final String action) {
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                Context context = activity;
                try {
                    Intent intent = new Intent(action);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }


            }
        });
    }

    /**
     * 删除app
     *
     * @param packagename
     * @return
     */
    @JavascriptInterface
    public void deleteApp(String packagename) {
        if (activity == null) {
            return;
        }
        Context context = activity.getApplicationContext();
        try {
            Uri packageURI = Uri.parse("package:" + packagename);
            Intent intent = new Intent(Intent.ACTION_DELETE, packageURI);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
        }

    }

    /**
     * 下载图片保存后分享给系统
     *
     * @param url 图片url
     */
    @JavascriptInterface
    public void shareSystemImageByUrl(String url) {
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        ImageLoader imageLoader = ImageLoader.getInstance();
        Context context = activity.getApplicationContext();
        imageLoader.enqueue(context, url, new BitmapDecoder.BitmapCallback() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap) {
                // The Activity can finish while the image loads, so it is checked again before
                // saving.
                if (activity == null) {
                    return;
                }
                if (activity.isFinishing()) {
                    return;
                }
                String tag = "saveImageForUrl-" + bitmap;
                AppUtils.saveBitmapToGallery(activity.getApplicationContext(), bitmap, new SaveImageHolder(JsBridge.this) {
                    @Override
                    public void onSaveSuccess(String imageUrl) {
                        if (activity == null) {
                            return;
                        }
                        if (activity.isFinishing()) {
                            return;
                        }
                        getHandler().post(new SaveImageFromHolderTask(this, imageUrl));
                    }

                    @Override
                    public void onSaveFailure(String e) {
                        getHandler().post(new ShareFailureToast(context));
                    }
                });
            }

        });
    }

    /**
     * 保存为文件并打开微信——适用于二维码
     *
     * @param imageUrl 图片url
     */
    @JavascriptInterface
    public void saveImageWxQrCode(String imageUrl) {
        saveImageWxQrCode(imageUrl, "");
    }

    /***
     * 保存为文件并打开微信——适用于二维码
     * @param imageUrl
     * @param callBackName
     */
    @JavascriptInterface
    public void saveImageWxQrCode(String imageUrl, final String callBackName) {
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        ImageLoader imageLoader = ImageLoader.getInstance();
        Context context = activity.getApplicationContext();
        imageLoader.enqueue(context, imageUrl, new BitmapSaveTask(this, callBackName));
    }

    @JavascriptInterface
    public void saveImageOpenApp(String imageUrl, String packageName) {

    }

    @JavascriptInterface
    public void saveImageOpenWxScan(String imageUrl, boolean isExternal) {

    }

    /**
     * 打开qq联系人
     *
     * @param qq
     */
    @JavascriptInterface
    public void openQQLinkMan(String qq) {
        getHandler().post(new OpenQqChatTask(this, qq));
    }

    /**
     * 系统分享文本
     *
     * @param content
     */
    @JavascriptInterface
    public void shareSystemText(String content) {
        if (activity == null) {
            return;
        }

        if (activity.isFinishing()) {
            return;
        }
        getHandler().post(new ShareTextTask(this, content));
    }


    /**
     * 给微信分享图片，使用base64方式
     *
     * @param base64 图片base64
     */
    @JavascriptInterface
    public void shareImageToWxByBase64(String base64) {
        if (activity == null) {
            return;
        }

        if (activity.isFinishing()) {
            return;
        }
        Bitmap bitmap = AppUtils.decodeBase64Bitmap(base64);
        if (bitmap == null) {
            return;
        }
        AppUtils.shareBitmapToWx(activity, bitmap);
    }

    /**
     * 分享图片到朋友圈，使用base64方式
     *
     * @param base64 图片base64
     */
    @JavascriptInterface
    public void shareImageToCircleByBase64(String base64, String title) {
        if (activity == null) {
            return;
        }

        if (activity.isFinishing()) {
            return;
        }
        Bitmap bitmap = AppUtils.decodeBase64Bitmap(base64);
        if (bitmap == null) {
            return;
        }
        AppUtils.shareBitmapToCircle(activity, bitmap, title);
    }

    /**
     * 保存base64图片后分享给系统
     *
     * @param base64 图片base64
     */
    @JavascriptInterface
    public void shareSystemImageToWxByBase64(String base64) {
        if (activity == null) {
            return;
        }

        if (activity.isFinishing()) {
            return;
        }
        Bitmap bitmap = AppUtils.decodeBase64Bitmap(base64);
        if (bitmap == null) {
            return;
        }
        AppUtils.saveBitmapToGallery(activity, bitmap, new SaveImageHost(JsBridge.this) {
            @Override
            public void onSaveSuccess(String imageUrl) {
                if (activity == null) {
                    return;
                }
                if (activity.isFinishing()) {
                    return;
                }
                getHandler().post(new SaveImageToGalleryTask(this, imageUrl));
            }

            @Override
            public void onSaveFailure(String e) {
                getHandler().post(new ShareFailureTask(this));
            }
        });
    }

    /**
     * 给微信分享图片，使用url的方式
     *
     * @param url 图片url
     */
    @JavascriptInterface
    public void shareImageToWx(String url) {
        if (activity == null) {
            return;
        }

        if (activity.isFinishing()) {
            return;
        }
        ImageLoader imageLoader = ImageLoader.getInstance();
        Context context = activity.getApplicationContext();
        imageLoader.enqueue(context, url, new BitmapDecoder.BitmapCallback() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap) {
                if (activity == null) {
                    return;
                }
                if (activity.isFinishing()) {
                    return;
                }
                AppUtils.shareBitmapToWx(activity, bitmap);
            }

        });
    }

    /**
     * 给微信分享图片，使用url的方式分享到朋友圈
     *
     * @param url 图片url
     */
    @JavascriptInterface
    public void shareImageToCircle(final String url, final String title) {
        if (activity == null) {
            return;
        }

        if (activity.isFinishing()) {
            return;
        }
        ImageLoader imageLoader = ImageLoader.getInstance();
        Context context = activity.getApplicationContext();
        imageLoader.enqueue(context, url, new BitmapDecoder.BitmapCallback() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap) {
                if (activity == null) {
                    return;
                }
                if (activity.isFinishing()) {
                    return;
                }
                AppUtils.shareBitmapToCircle(activity, bitmap, title);
            }

        });
    }

    /**
     * 获取指定应用的使用记录
     *
     * @return
     */
    @JavascriptInterface
    public String getAppRuningTime(String packageName, long startTime) {
        if (!TextUtils.isEmpty(packageName)) {
            try {
                Context context = activity.getApplicationContext();
                List<AppUsageRecord> records = DeviceInfoHelper.getUsageStats(context, startTime);
                for (int i = 0; i < records.size(); i++) {
                    AppUsageRecord record = records.get(i);
                    if (packageName.equals(record.packageName)) {
                        return AppUtils.toJson(records.get(i));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 获取有使用记录的应用列表
     *
     * @return
     */
    @JavascriptInterface
    public String getAppUseStatus(long startTime) {
        Context context = activity.getApplicationContext();
        List<AppUsageRecord> records = DeviceInfoHelper.getUsageStats(context, startTime);
        if (records.size() > 0) {
            try {
                JSONArray array = new JSONArray();
                for (int i = 0; i < records.size(); i++) {
                    AppUsageRecord record = records.get(i);
                    if (record.lastRunningTime > 0 || record.totalTime > 0) {
                        JSONObject obj = new JSONObject();
                        obj.put("packageName", record.packageName);
                        obj.put("lastRuningTime", record.lastRunningTime);
                        obj.put("totalTime", record.totalTime);
                        array.put(obj);
                    }
                }
                return array.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * 反馈任务错误数据
     */
    @JavascriptInterface
    public void reportError(String taskId, String errorMsg) {
        if (activity == null) {
            return;
        }
        Context context = activity.getApplicationContext();
        AppUtils.logError(context, taskId, errorMsg);
    }

    /**
     * 删除缓存
     */
    @JavascriptInterface
    public void clearPreferencesCache() {
        if (activity == null) {
            return;
        }
        Context context = activity.getApplicationContext();
        AppUtils.clearPreferences(context);
    }

    /**
     * 清除缓存
     */
    @JavascriptInterface
    public void clearWebCache() {

        if (activity == null) {
            return;
        }
        if (webView == null) {
            return;
        }
        webView.clearWebCache();
    }

    /**
     * 打开微信
     */
    @JavascriptInterface
    public void openWxScan() {
        if (activity != null) {
            activity.runOnUiThread(new LaunchWeChatTask(this));
        }
    }

    /**
     * 开启任务辅助窗口
     */
    @JavascriptInterface
    public int openTaskHelper(String title) {
        if (activity == null) {
            return 2;
        }
        if (activity.isFinishing()) {
            return 3;
        }
        PrivacyGuard permissionManager = PrivacyGuard.getInstance();
        Context context = activity.getApplicationContext();
        boolean tag = false;
        try {
            Object object = context.getSystemService(Context.APP_OPS_SERVICE);
            if (object != null) {
                Class localClass = object.getClass();
                Class[] arrayOfClass = new Class[3];
                arrayOfClass[0] = Integer.TYPE;
                arrayOfClass[1] = Integer.TYPE;
                arrayOfClass[2] = String.class;
                Method method = localClass.getMethod("checkOp", arrayOfClass);
                if (method != null) {
                    Object[] arrayOfObject1 = new Object[3];
                    arrayOfObject1[0] = Integer.valueOf(24);
                    arrayOfObject1[1] = Binder.getCallingUid();
                    arrayOfObject1[2] = context.getPackageName();
                    int m = (Integer) method.invoke(object, arrayOfObject1);
                    tag = m == AppOpsManager.MODE_ALLOWED;
                }
            }
        } catch (Exception ex) {

        }
        if (!tag) {
            return 1;
        }

        Intent intent = new Intent(activity, ScreenShotHelperService.class);
        intent.putExtra("title", title);
        activity.startService(intent);
        return 0;
    }

    /**
     * 关闭任务辅助窗口
     */
    @JavascriptInterface
    public void closeTaskHelper() {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ScreenShotHelperService.class);
        activity.stopService(intent);
    }

    /**
     * 获取当前系统网络类型。
     *
     * @return 没有页面时返回0
     */
    @JavascriptInterface
    public int getNetType() {
        if (activity == null) {
            return 0;
        }
        if (activity.isFinishing()) {
            return 0;
        }
        Context context = activity.getApplicationContext();
        return AppUtils.getNetType(context);
    }

    /**
     * 显示提示信息
     *
     * @param message
     */
    @JavascriptInterface
    public void showToast(final String message) {
        if (activity != null) {
            activity.runOnUiThread(new ToastMessageTask(this, message));
        }
    }

    /**
     * 支付宝支付
     */
    @JavascriptInterface
    public void payByAli(final String data, final String callbackName) {
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        final Activity activityT = activity;
        PayResultCallback callback = new PayResultCallback() {
            @Override
            public void postPayStart() {

            }

            @Override
            public void postPayFinish() {
                AliPayInfoH5 rb = new AliPayInfoH5();
                rb.setMsg("支付成功");
                rb.setPayStatus("1");
                String rbstr = AppUtils.toJson(rb);
                callJsFunctionWithArg(callbackName, rbstr);
            }

            @Override
            public void postPayError(String errorCode) {
                AliPayInfoH5 rb = new AliPayInfoH5();
                rb.setMsg("支付失败");
                rb.setPayStatus("0");
                rb.errorCode = errorCode;
                String rbstr = AppUtils.toJson(rb);
                callJsFunctionWithArg(callbackName, rbstr);
            }
        };
        if (!TextUtils.isEmpty(data)) {
            // The payment task runs on a new thread, not the bridge thread, and reports through
            // the callback above.
            Thread thread = new Thread(new AliPayPayTask(activityT, callback, data));
            String threadName = "thread-error";
            try {
                // getClass() on a class literal returns the class of Class, so the thread name
                // becomes "java.lang.Class".
                threadName = "" + AliPayTaskHolder.class.getClass().getName();
            } catch (Exception e) {

            }
            thread.setName(threadName);
            thread.start();
        }
    }


    @JavascriptInterface
    public void authByAli(String data, final String callbackName) {
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }

        final Activity activityT = activity;
        ActionCallback callback = new ActionCallback() {

        };
        AliPayAuthTask task = new AliPayAuthTask(activityT, data, callback);
        Thread thread = new Thread(task);
        thread.start();
    }

    /**
     * 获取全部已安装应用
     *
     * @return
     */
    @JavascriptInterface
    public String getAllAppList() {
        ArrayList<InstalledApp> res = null;
        if (activity == null) {
            return toAppListJson(res);
        }
        res = new ArrayList<>();
        try {
            Context context = activity.getApplicationContext();
            PackageManager packageManager = context.getPackageManager();
            List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
            for (int i = 0; i < packageInfos.size(); i++) {
                PackageInfo packageInfo = packageInfos.get(i);
                InstalledApp bean = new InstalledApp();
                bean.appName = packageInfo.applicationInfo.loadLabel(packageManager).toString();
                bean.packageName = packageInfo.packageName;
                bean.versionName = packageInfo.versionName;
                bean.versionCode = packageInfo.versionCode;
                res.add(bean);
            }
        } catch (Exception ex) {

        }

        return toAppListJson(res);
    }

    /**
     * 获取非系统应用
     *
     * @return
     */
    @JavascriptInterface
    public String getAllOtherAppList() {
        ArrayList<InstalledApp> res = null;
        if (activity == null) {
            return toAppListJson(res);
        }
        res = new ArrayList<>();
        try {
            Context context = activity.getApplicationContext();
            PackageManager packageManager = context.getPackageManager();
            List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
            for (int i = 0; i < packageInfos.size(); i++) {
                PackageInfo packageInfo = packageInfos.get(i);
                InstalledApp bean = new InstalledApp();
                bean.appName = packageInfo.applicationInfo.loadLabel(packageManager).toString();
                bean.packageName = packageInfo.packageName;
                bean.versionName = packageInfo.versionName;
                bean.versionCode = packageInfo.versionCode;
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    res.add(bean);
                }
            }
        } catch (Exception ex) {

        }

        return toAppListJson(res);
    }

    /**
     * 获取系统应用
     *
     * @return
     */
    @JavascriptInterface
    public String getAllSystemAppList() {
        ArrayList<InstalledApp> res = null;
        if (activity == null) {
            return toAppListJson(res);
        }
        res = new ArrayList<>();
        try {
            Context context = activity.getApplicationContext();
            PackageManager packageManager = context.getPackageManager();
            List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
            for (int i = 0; i < packageInfos.size(); i++) {
                PackageInfo packageInfo = packageInfos.get(i);
                InstalledApp bean = new InstalledApp();
                bean.appName = packageInfo.applicationInfo.loadLabel(packageManager).toString();
                bean.packageName = packageInfo.packageName;
                bean.versionName = packageInfo.versionName;
                bean.versionCode = packageInfo.versionCode;
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    res.add(bean);
                }
            }
        } catch (Exception ex) {

        }

        return toAppListJson(res);
    }

    /**
     * 列表转成json 字符串
     *
     * @param list
     * @return
     */
    public final String toAppListJson(List<InstalledApp> list) {
        String result = "";
        if (list == null) {
            return result;
        }
        try {
            JSONArray jsonArray = new JSONArray();
            for (InstalledApp bean : list) {
                JSONObject obj = new JSONObject();
                obj.put("appName", bean.appName);
                obj.put("packageName", bean.packageName);
                obj.put("versionName", bean.versionName);
                obj.put("versionCode", bean.versionCode);
                jsonArray.put(obj);
            }
            result = jsonArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 按 key 获取单项设备信息
     *
     * @return
     */
    @JavascriptInterface
    public String getDeviceInfo(String infoKey) {
        Context context = activity;
        if (context != null) {
            try {
                Context appContext = context.getApplicationContext();
                switch (infoKey) {
                    case "oaId":
                        AppConfig appConfig = AppConfig.getInstance();
                        return appConfig.getOaid(appContext);
                    case "versionCode":
                        return "" + AppUtils.getSdkVersionCode(appContext);
                    case "hostVersionCode":
                        return "" + DeviceInfoHelper.getHostVersionCode(appContext);
                    case "cacheOaid":
                        AppConfig appConfig1 = AppConfig.getInstance();
                        return appConfig1.getCacheOaId(appContext);
                    case "imei1":
                        return DeviceInfoHelper.getImei1(appContext);
                    case "imei2":
                        return DeviceInfoHelper.getImei2(appContext);
                    case "imei":
                        return DeviceInfoHelper.getDeviceId(appContext);
                    case "androidId":
                        return DeviceInfoHelper.getAndroidId(appContext);
                    case "sysApiVersion":
                        return "" + android.os.Build.VERSION.SDK_INT;
                    case "deviceBrand":
                        return android.os.Build.BRAND;
                    case "deviceModel":
                        return android.os.Build.MODEL;
                    case "netType":
                        return "" + AppUtils.getNetType(appContext) + "";
                    case "developModeFlag":
                        return "" + DeviceInfoHelper.isAdbEnabled(appContext);
                    case "simOperatorName":
                        return DeviceInfoHelper.getSimOperatorName(appContext, (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE));
                    case "simState":
                        return AppUtils.getSimState(appContext, (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE));
                    case "width":
                        // getScreenSize returns width at index 0 and height at index 1.
                        return "" + AppUtils.getScreenSize(appContext)[0] + "";
                    case "height":
                        return "" + AppUtils.getScreenSize(appContext)[1] + "";
                    case "rootFlag":
                        return "" + DeviceInfoHelper.isRooted() + "";
                    case "drmId":
                        return "" + DeviceInfoHelper.getDrmId() + "";
                    case "simulatorFlag":
                        return "" + DeviceInfoHelper.isSimulator() + "";
                    case "mzqId":
                        return AppUtils.getPlatformId(context);
                    case "appPackageName":
                        return "" + appContext.getPackageName() + "";
                    default:
                        break;
                }

            } catch (Exception ex) {
            }
        }
        return "";
    }

    /**
     * 获取设备信息 json
     *
     * @return
     */
    @JavascriptInterface
    public String getDeviceInfo() {
        return DeviceInfoHelper.buildDeviceInfoJson(activity);
    }

    /**
     * 获得设备的基础信息
     *
     * @return
     */
    @JavascriptInterface
    public String getDeviceInfoSimple() {
        return DeviceInfoHelper.buildShortInfoJson(activity);
    }

    /**
     * 获得宿主apk信息
     *
     * @return
     */
    @JavascriptInterface
    public String getHostAppInfi() {
        if (activity == null) {
            return "{}";
        }
        try {
            Context context = activity;
            JSONObject object = new JSONObject();
            object.put("mzqSdkversionCode", AppUtils.getSdkVersionCode(context));
            object.put("mzqSdkversionName", AppUtils.getSdkVersionName(context));
            object.put("hostVersionCode", DeviceInfoHelper.getHostVersionCode(context));
            object.put("hostVersionName", DeviceInfoHelper.getHostVersionName(context));
            object.put("sysApiVersion", "" + android.os.Build.VERSION.SDK_INT);
            object.put("hostAppName", DeviceInfoHelper.getAppLabel(context));
            object.put("appPackageName", context.getPackageName() + "");
            object.put("appMd5Sign", DeviceInfoHelper.getAppSignatureMd5(context, context.getPackageName())
            );
            return object.toString();
        } catch (Exception ex) {
        }
        return "{}";
    }

    /**
     * 获取当前屏幕系统状态栏高度
     *
     * @return
     */
    @JavascriptInterface
    public int getSystemBarHeight() {
        if (activity == null) {
            return 0;
        }
        if (activity.isFinishing()) {
            return 0;
        }
        Context context = activity.getApplicationContext();
        Context appContext = activity.getApplicationContext();
        int resourceId = appContext.getApplicationContext().getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        if (resourceId > 0) {
            statusBarHeight = appContext.getApplicationContext().getResources()
                    .getDimensionPixelSize(resourceId);
        }
        return (int) (statusBarHeight / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 快捷获取方式
     *
     * @param json
     */
    @JavascriptInterface
    public void getAppInfo(String json) {
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        try {
            // Invalid JSON is caught below and only printed.
            JSONObject jsonObject = new JSONObject(json);
            String paramName = jsonObject.optString("paramName");
            String jsToken = jsonObject.optString("jsToken");
            if (TextUtils.isEmpty(paramName)) {
                return;
            }
            switch (paramName) {
                // 用户信息
                case "userInfo":
                    JSONObject jsObject = new JSONObject();
                    jsObject.put("jsToken", TextUtils.isEmpty(jsToken) ? "" : jsToken);
                    JSONObject object = new JSONObject();
                    object.put("userId", AppConfig.getInstance().getUserId(activity.getApplicationContext()));
                    object.put("appId", AppConfig.getInstance().getAppId(activity.getApplicationContext()));
                    object.put("userId", AppConfig.getInstance().getUserId(activity.getApplicationContext()));
                    jsObject.put("result", object);
                    dispatchResult(jsObject.toString());
                    break;
                case "appInfo":
                    DeviceInfoHelper.buildDeviceInfoJson(activity);
                    break;
                default:
                    break;

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 读取或保存 preference 的值
     *
     * @return
     */
    @JavascriptInterface
    public void preferenceAction(String data) {
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(data)) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, Object> map = AppUtils.parseJsonToMap(data);
                    PreferenceBean bean = (PreferenceBean) AppUtils.fromJson(map, PreferenceBean.class);
                    if (bean == null) {
                        return;
                    }
                    String action = bean.getAction();

                    String key = bean.getKey();
                    String jsToken = bean.getJsToken();
                    switch (action) {
                        // 保存配置
                        case "0":
                            String value = bean.getValue();
                            // commit writes synchronously on the UI thread, so the value is on
                            // disk before the echo is sent.
                            SharedPreferences.Editor editor = activity.getApplicationContext().getSharedPreferences("hnmzqjtrwtasksdk", Context.MODE_PRIVATE).edit();
                            editor.putString(key, value);
                            editor.commit();
                            JSONObject jsObject = new JSONObject();
                            jsObject.put("jsToken", TextUtils.isEmpty(jsToken) ? "" : jsToken);
                            JSONObject object = new JSONObject();
                            object.put("key", key);
                            object.put("value", value);
                            object.put("action", action);
                            jsObject.put("result", object);
                            dispatchResult(jsObject.toString());
                            break;
                        // 获取配置
                        case "1":
                            String value2 = AppUtils.getPreference(activity.getApplicationContext(), key, "");
                            JSONObject jsObject2 = new JSONObject();
                            jsObject2.put("jsToken", TextUtils.isEmpty(jsToken) ? "" : jsToken);
                            JSONObject object2 = new JSONObject();
                            object2.put("key", key);
                            object2.put("value", value2);
                            object2.put("action", action);
                            jsObject2.put("result", object2);
                            dispatchResult(jsObject2.toString());
                            break;
                        default:
                            break;

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * 调用结果
     *
     * @param data
     */
    public synchronized void dispatchResult(final String data) {
        if (webView == null) {
            return;
        }
        if (TextUtils.isEmpty(data)) {
            return;
        }
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String js = "(function(){callBackJava('" + escapeJsString(data) +
                        "')})()";
                webView.evaluateJavascript(js);
            }
        });
    }

    /**
     * 打开商店搜索
     *
     * @param name 搜索名字
     */
    @JavascriptInterface
    public void openMarketSearch(String name) {
        if (activity == null) {
            return;
        }
        if (!AppUtils.isNotEmpty(name)) {
            return;
        }
        Context context = activity;
        try {
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
            Uri uri = Uri.parse("market://search?q=" + name);
            intent.setData(uri);
            if (intent.resolveActivity(context.getApplicationContext().getPackageManager()) == null) {
                Uri uri2 = Uri.parse("https://play.google.com/store/apps/search?q=" + name);
                intent.setData(uri2);
                if (intent.resolveActivity(context.getApplicationContext().getPackageManager()) == null) {
                    return;
                }
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 在指定的应用商店中搜索，没有搜索词时直接打开商店
     *
     * @param marketPackage 商店包名
     * @param keyword       搜索词
     */
    @JavascriptInterface
    public void openMarketSearch(String marketPackage, String keyword) {
        Context context = activity;
        if (context != null) {
            try {
                if (TextUtils.isEmpty(keyword)) {
                    DeviceInfoHelper.launchApp(context, marketPackage);
                } else {
                    Uri uri = Uri.parse("market://search?q=" + keyword);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setPackage("" + marketPackage);
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    context.startActivity(context.getPackageManager().getLaunchIntentForPackage(marketPackage));
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * 打开商店详情
     *
     * @param packager 具体的packager
     */
    @JavascriptInterface
    public void openAppMarketDetails(String packager, String target) {
        if (activity == null) {
            return;
        }
        if (!AppUtils.isNotEmpty(packager)) {
            return;
        }
        if (AppUtils.isNotEmpty(target)) {
            Context context = activity;
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
            Uri uri = Uri.parse("market://details?id=" + packager);
            intent.setData(uri);
            intent.setPackage("" + target);
            if (intent.resolveActivity(context.getApplicationContext().getPackageManager()) == null) {
                Uri uri2 = Uri.parse("https://play.google.com/store/apps/details?id=" + packager);
                intent.setData(uri2);
                if (intent.resolveActivity(context.getApplicationContext().getPackageManager()) == null) {
                    return;
                }
            }
            context.startActivity(intent);
        } else {
            // 没有能处理 market 链接的应用时打开web页面
            Context context = activity;
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
            Uri uri = Uri.parse("market://details?id=" + packager);
            intent.setData(uri);
            if (intent.resolveActivity(context.getApplicationContext().getPackageManager()) == null) {
                Uri uri2 = Uri.parse("https://play.google.com/store/apps/details?id=" + packager);
                intent.setData(uri2);
                if (intent.resolveActivity(context.getApplicationContext().getPackageManager()) == null) {
                    return;
                }
            }
            context.startActivity(intent);

        }

    }

    /**
     * 根据 json 参数打开新的网页页面
     */
    @JavascriptInterface
    public void goCreditFunc(final String json) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, Object> map = AppUtils.parseJsonToMap(json);
                    if (map == null) {
                        return;
                    }
                    callbackSymbol = map.get("symbol") + "";
                    String callBackType = map.get("jsToken") + "";

                    try {
                        // A missing or non-numeric "result" is ignored, leaving requestCode at its
                        // previous value.
                        requestCode = Integer.parseInt(map.get("result") + "");
                    } catch (Exception e) {

                    }
                    if (TextUtils.equals(callbackSymbol, "backPressIntercept")) {
                        String funcName = map.get("funcName") + "";
                        return;
                    }
                    Intent intent = new Intent(activity, MzqJtrwWebActivity.class);
                    String url = map.get("url") + "";
                    intent.putExtra("url", "" + url);
                    activity.startActivityForResult(intent, requestCode);
                } catch (Exception ex) {
                }
            }
        });

    }

    /**
     * 跳转人工客服
     *
     * @param mailId 作为 url 传给客服页面
     */
    @JavascriptInterface
    public void openSobot(String mailId) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, SobotMainActivity.class);
        intent.putExtra("url", "" + mailId);
        activity.startActivityForResult(intent, 0);
    }

    /**
     * The page's download listener: keeps the progress in the bridge's download status, and
     * ProgressResetTask reports a stop to the page through outer.
     */
    public abstract static class ProgressCallback extends DownloadStateListener {
        /**
         * The bridge whose fields this listener writes and whose page it reports to.
         */
        public final JsBridge outer;

        public ProgressCallback(JsBridge outer) {
            this.outer = outer;
        }

        /**
         * Reads outer.downloadStatus when each callback fires, not when the listener was made, so
         * progress goes to whatever status object is current. Progress is only stored: the page
         * sees it inside the currentProgress and totalProgress of the error and finish payloads.
         */
        @Override
        public void onProgress(long current, long total) {
            DownloadStatusH5 status = outer.downloadStatus;
            if (status != null) {
                status.setCurrentProgress(current);
                status.setTotalProgress(total);
            }
        }
    }
}
