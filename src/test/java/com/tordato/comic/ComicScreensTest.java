/*
 * Checks two plain screens and the WebViewActivity bridge. The bridge is fetched as the WebView's
 * javascript interface named "android" and called directly, and assertOpened checks the intent
 * each call starts. The bridge's finish call must close the reader while the web screen stays
 * open.
 */
package com.tordato.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.tordato.comic.mvvm.view.activity.ComicDetailsActivity;
import com.tordato.comic.mvvm.view.activity.ComicReadActivityV2;
import com.tordato.comic.mvvm.view.activity.ServiceChatActivity;
import com.tordato.comic.mvvm.view.activity.SubmitSuccessActivity;
import com.tordato.comic.mvvm.view.activity.TeamworkActivity;
import com.tordato.comic.mvvm.view.activity.Vip2Activity;
import com.tordato.comic.mvvm.view.activity.WalletActivity;
import com.tordato.comic.mvvm.view.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.common.JsBridge;
import app.state.AppState;

@RunWith(RobolectricTestRunner.class)
public class ComicScreensTest extends ComicTestSupport {

    @Test
    public void submitSuccessAndTeamworkPadTitleAndGoBack() {
        SubmitSuccessActivity submit = Robolectric.buildActivity(SubmitSuccessActivity.class).setup().get();
        // Both screens must give their root frame some top padding; the check only asks that it is
        // above zero, not for a particular height.
        assertTrue(submit.getBinding().fl.getPaddingTop() > 0);
        assertEquals("返回", submit.getBinding().btnBack.getText().toString());
        tap(submit.getBinding().btnBack);
        assertTrue(submit.isFinishing());

        TeamworkActivity teamwork = Robolectric.buildActivity(TeamworkActivity.class).setup().get();
        assertTrue(teamwork.getBinding().fl.getPaddingTop() > 0);
        assertEquals("商务合作", teamwork.getBinding().include.tvTitle.getText().toString());
        assertEquals("返回", teamwork.getBinding().include.btnBack.getText().toString());
        tap(teamwork.getBinding().include.btnBack);
        assertTrue(teamwork.isFinishing());
    }

    /**
     * Reads the next intent the activity started and checks its target class. Extras come as key
     * and value pairs, so ("id", "7") requires extra "id" to equal "7", and the count must be
     * even.
     */
    static void assertOpened(Activity from, Class<?> screen, String... extras) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        for (int i = 0; i < extras.length; i += 2) assertEquals(extras[i + 1], intent.getStringExtra(extras[i]));
    }

    @Test
    public void webViewLoadsUrlUnderTitleAndItsBridgeOpensScreens() {
        Intent intent = new Intent().putExtra("url", AppState.webUrl).putExtra("title", "首页");
        WebViewActivity home = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = home.getBinding().webView;
        assertEquals(AppState.webUrl, shadowOf(webView).getLastLoadedUrl());
        assertEquals("首页", home.getBinding().include.tvTitle.getText().toString());
        JsBridge bridge = (JsBridge) shadowOf(webView).getJavascriptInterface("android");
        // Type 1 opens details with the comic id alone, type 2 opens the reader with comic and
        // chapter ids, and types 3 and 4 pass empty strings.
        bridge.skipActivity(1, "7", "");
        assertOpened(home, ComicDetailsActivity.class, "id", "7");
        bridge.skipActivity(2, "7", "3");
        assertOpened(home, ComicReadActivityV2.class, "comicId", "7", "chapterId", "3");
        bridge.skipActivity(3, "", "");
        assertOpened(home, WalletActivity.class);
        bridge.skipActivity(4, "", "");
        assertOpened(home, Vip2Activity.class);
        bridge.skipCustomerService();
        assertOpened(home, ServiceChatActivity.class);

        // The reader is built after the home screen; bridge.finish must close the reader and leave
        // home open.
        ComicReadActivityV2 reader = Robolectric.buildActivity(ComicReadActivityV2.class).setup().get();
        bridge.finish();
        assertTrue(reader.isFinishing());
        assertTrue(!home.isFinishing());
    }
}
