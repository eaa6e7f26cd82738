/*
 * Runnable that opens a QQ chat with the given number through a custom-scheme URI. When it cannot,
 * it shows a toast saying whether the number was missing or the launch failed.
 */
package app.jsbridge;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.util.AppUtils;

public final class OpenQqChatTask implements Runnable {
    public final JsBridge bridge;
    public final String qq;

    @Override
    public final void run() {
        String message;
        JsBridge bridge = this.bridge;
        Context context = bridge.activity;
        if (!TextUtils.isEmpty(qq)) {
            try {
                String format = String.format("mqqwpa://im/chat?chat_type=wpa&uin=%s", qq);
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(format)));
                // Returning here skips the final toast, which shows only for an empty number or a
                // failed launch.
                return;
            } catch (Exception e) {
                e.printStackTrace();
                message = "没有安装qq";
            }
        } else {
            message = "QQ号不存在，请联系客服!";
        }
        AppUtils.showToast(context, message);
    }

    public OpenQqChatTask(JsBridge bridge, String qq) {
        this.bridge = bridge;
        this.qq = qq;
    }
}
