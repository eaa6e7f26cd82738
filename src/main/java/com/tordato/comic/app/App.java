/*
 * Holds the process-wide WeChat API instance, created the first time getWxApi runs and reused
 * afterwards.
 */
package com.tordato.comic.app;

import android.app.Application;
import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.config.AppConfig;

/** The comic app's Application. */
public class App extends Application {
    private static IWXAPI wxApi;

    /** WeChat's API, registered under the app's WeChat id on first use. */
    public static synchronized IWXAPI getWxApi(Context context) {
        // synchronized plus this null check give a single instance per process; later calls return
        // it whatever context they pass.
        if (wxApi == null) {
            AppConfig config = AppConfig.getInstance();
            // A null id in AppConfig is filled from shared preferences, and the empty string is
            // used when none is stored there.
            if (config.wxAppId == null) {
                config.wxAppId = context.getSharedPreferences("hnmzqjtrwtasksdk", Context.MODE_PRIVATE).getString("wxAppId", "");
            }
            String appId = config.wxAppId;
            // Using the application context keeps the static field from holding the caller's
            // activity.
            wxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, true);
            wxApi.registerApp(appId);
        }
        return wxApi;
    }
}
