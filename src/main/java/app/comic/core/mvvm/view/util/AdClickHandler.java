/*
 * Builds an extras bundle with the ad's link under key url and its title under key title, then
 * asks the activity stack to start WebViewActivity with it.
 */
package app.comic.core.mvvm.view.util;

import com.tordato.comic.mvvm.model.bean.AD;
import com.tordato.comic.mvvm.view.activity.WebViewActivity;

import app.helper.StringHelper;
import app.ui.util.ActivityStack;

/** Opens a tapped ad's link in the web screen. */
public final class AdClickHandler {

    public static void handleClick(AD ad) {
        ActivityStack.INSTANCE.openActivity(WebViewActivity.class,
                StringHelper.bundleOf("url", ad.getLink(), "title", ad.getTitle()));
    }
}
