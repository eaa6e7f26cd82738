/*
 * Runnable that opens a WeChat mini program by driving the WeChat open SDK entirely through
 * reflection, so the class loads and runs whether or not that SDK is on the classpath. It creates
 * an API object for appId and fills a launch request with userName and path. It then checks that
 * the app is installed, registers appId and sends the request.
 */
package app.jsbridge;

import android.app.Activity;
import android.content.Context;

import app.core.SingletonHolder;
import app.util.AppUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class WeChatMiniProgramLauncher implements Runnable {
    public final JsBridge bridge;
    public final String appId;
    public final String path;
    public final String userName;

    @Override
    public final void run() {
        boolean installed;
        JsBridge bridge = this.bridge;
        String weixinAppId = this.appId;
        String path = this.path;
        String userName = this.userName;
        SingletonHolder holder;
        // Locking on the class means at most one shared SingletonHolder is created when several
        // threads arrive together.
        synchronized (SingletonHolder.class) {
            if (SingletonHolder.instance == null) {
                SingletonHolder.instance = new SingletonHolder();
            }
            holder = SingletonHolder.instance;
        }
        Activity activity = bridge.activity;
        // The WeChat SDK is reached through reflection; any failure is ignored
        try {
            // The catch covers ClassNotFound, NoSuchMethod, IllegalAccess, InvocationTarget,
            // Instantiation and NullPointer exceptions. Any other, such as an
            // IllegalArgumentException from a field setter, propagates out of run.
            Class<?> factoryClass = Class.forName("com.tencent.mm.opensdk.openapi.WXAPIFactory");
            Method declaredMethod = factoryClass.getDeclaredMethod("createWXAPI", Context.class, String.class);
            // createWXAPI is static, so it is invoked with a null receiver; a null result ends the
            // run without any message.
            Object api = declaredMethod.invoke(null, activity, weixinAppId);
            if (api != null) {
                Class<?> reqClass = Class.forName("com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram$Req");
                Object request = reqClass.newInstance();
                // Fields are matched by name among the public ones, so a name the request class
                // lacks is simply left unset; miniprogramType is set to 0.
                for (Field field : reqClass.getFields()) {
                    String name = field.getName();
                    if ("miniprogramType".equals(name)) {
                        field.setInt(request, 0);
                    } else if ("userName".equals(name)) {
                        field.set(request, userName);
                    } else if ("path".equals(name)) {
                        field.set(request, path);
                    }
                }
                Class<?> baseReqClass = Class.forName("com.tencent.mm.opensdk.modelbase.BaseReq");
                // The SDK's api class is package-private: its methods are reached through IWXAPI
                Class<?> apiClass = declaredMethod.getReturnType();
                Method isInstalledMethod = apiClass.getMethod("isWXAppInstalled");
                Object installedResult = isInstalledMethod.invoke(api);
                // A null installed result skips the check and the request is still sent; otherwise
                // only the text "true", in any letter case, counts as installed.
                if (installedResult != null) {
                    try {
                        installed = Boolean.parseBoolean(installedResult.toString());
                    } catch (Exception ignored) {
                        installed = false;
                    }
                    if (!installed) {
                        AppUtils.showToast(activity, "请先安装微信");
                        return;
                    }
                }
                Method sendReqMethod = apiClass.getMethod("sendReq", baseReqClass);
                Method registerAppMethod = apiClass.getMethod("registerApp", String.class);
                // registerApp is called with the same appId used to create the API object, before
                // sendReq hands over the request.
                registerAppMethod.invoke(api, weixinAppId);
                sendReqMethod.invoke(api, request);
            }
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException | InstantiationException | NullPointerException ignored) {
        }
    }

    public WeChatMiniProgramLauncher(JsBridge bridge, String appId, String path, String userName) {
        this.bridge = bridge;
        this.appId = appId;
        this.path = path;
        this.userName = userName;
    }
}
