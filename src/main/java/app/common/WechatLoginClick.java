/*
 * Click listener that records the click via TrackingUtils.trackClick and then sends an
 * authorization request with the snsapi_userinfo scope through the API object that App.getWxApi
 * returns for the stored activity.
 */
package app.common;

import android.app.Activity;
import android.view.View;

import com.tordato.comic.app.App;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import app.track.TrackingUtils;

public final class WechatLoginClick implements View.OnClickListener {
    public final Activity activity;

    @Override
    public final void onClick(View view) {
        TrackingUtils.trackClick(view);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The same fixed state string goes with every request.
        req.state = "wechat_sdk_demo_test";
        App.getWxApi(this.activity).sendReq(req);
    }

    public WechatLoginClick(Activity activity) {
        this.activity = activity;
    }
}
