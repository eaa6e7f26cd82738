/*
 * Runnable that asks QQ to join a group by starting an activity for a custom-scheme URI built from
 * groupKey. If starting it throws, for example when no app takes the URI, it shows a toast
 * instead.
 */
package app.jsbridge;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.util.AppUtils;

public final class JoinQqGroupTask implements Runnable {
    public final JsBridge bridge;
    public final String groupKey;

    @Override
    public final void run() {
        JsBridge bridge = this.bridge;
        String str = this.groupKey;
        Context context = bridge.activity;
        Intent intent = new Intent();
        // groupKey is appended after the already percent-encoded query without escaping, so it
        // must already be URL-safe.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + str));
        try {
            context.startActivity(intent);
        } catch (Exception unused) {
            AppUtils.showToast(context, "未安装手Q或安装的版本不支持自动加群");
        }
    }

    public JoinQqGroupTask(JsBridge bridge, String str) {
        this.bridge = bridge;
        this.groupKey = str;
    }
}
