package app.jsbridge;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.util.AppUtils;

/**
 * Opens a QQ chat with the given number, or shows a toast explaining why it cannot.
 */
public final class OpenQqChatTask implements Runnable {
    public final JsBridge bridge;
    public final String qq;

    @Override
    public final void run() {
        String str;
        JsBridge bridge = this.bridge;
        String str2 = this.qq;
        Context context = bridge.activity;
        if (!TextUtils.isEmpty(str2)) {
            try {
                // The number goes straight into the uin parameter without encoding.
                String format = String.format("mqqwpa://im/chat?chat_type=wpa&uin=%s", str2);
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(format)));
                return;
            } catch (Exception e) {
                e.printStackTrace();
                str = "没有安装qq";
            }
        } else {
            str = "QQ号不存在，请联系客服!";
        }
        // Reached only on an empty number or a failed start.
        AppUtils.showToast(context, str);
    }

    public OpenQqChatTask(JsBridge bridge, String str) {
        this.bridge = bridge;
        this.qq = str;
    }
}
