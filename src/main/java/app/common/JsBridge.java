/*
 * Exposes three methods to JavaScript in a WebView through @JavascriptInterface, letting a web
 * page open native screens via ActivityStack or close the last activity on that stack.
 */
package app.common;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.tordato.comic.mvvm.view.activity.ComicDetailsActivity;
import com.tordato.comic.mvvm.view.activity.ComicReadActivityV2;
import com.tordato.comic.mvvm.view.activity.ServiceChatActivity;
import com.tordato.comic.mvvm.view.activity.Vip2Activity;
import com.tordato.comic.mvvm.view.activity.WalletActivity;

import java.util.List;

import app.ui.util.ActivityStack;
import app.helper.StringHelper;

public final class JsBridge {
    /**
     * Type 1 opens comic details with comicId as "id"; 2 opens the reader with comicId and
     * chapterId; 3 the wallet; 4 the VIP screen; any other type does nothing, and chapterId is
     * used only for type 2.
     */
    @JavascriptInterface
    public final void skipActivity(int type, String comicId, String chapterId) {
        if (type != 1) {
            if (type == 2) {
                Bundle bundleOf = StringHelper.bundleOf("comicId", comicId, "chapterId", chapterId);
                ActivityStack.INSTANCE.openActivity(ComicReadActivityV2.class, bundleOf);
            } else if (type == 3) {
                ActivityStack.INSTANCE.openActivity(WalletActivity.class);
            } else if (type == 4) {
                ActivityStack.INSTANCE.openActivity(Vip2Activity.class);
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("id", comicId);
            ActivityStack.INSTANCE.openActivity(ComicDetailsActivity.class, bundle);
        }
    }
    
    @JavascriptInterface
    public final void skipCustomerService() {
        ActivityStack.INSTANCE.openActivity(ServiceChatActivity.class);
    }
    
    @JavascriptInterface
    public final void finish() {
        // Finishes the last entry of ActivityStack.activities; with an empty list the call does
        // nothing.
        if (ActivityStack.activities.size() > 0) {
            List<Activity> activities = ActivityStack.activities;
            activities.get(activities.size() - 1).finish();
        }
    }
}
