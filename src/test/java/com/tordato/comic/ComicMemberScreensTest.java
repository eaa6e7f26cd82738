/*
 * Drives three MemberActivity screens against the local server. Each shows the signed-in user's
 * name and the sum of that user's coin ledger, refreshes the sum on retry, and opens the service
 * web page. The wallet's ad banner is checked twice: once with served ads, and once with an
 * /api/ads handler that answers an error code.
 */
package com.tordato.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.tordato.comic.mvvm.view.activity.MemberActivity;
import com.tordato.comic.mvvm.view.activity.Vip2Activity;
import com.tordato.comic.mvvm.view.activity.VipUpdateActivity;
import com.tordato.comic.mvvm.view.activity.WalletActivity;
import com.tordato.comic.mvvm.view.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import app.state.AppState;

@RunWith(RobolectricTestRunner.class)
public class ComicMemberScreensTest extends ComicTestSupport {

    /**
     * Polls through await until the coin label's text equals the number written in decimal, so 10
     * must show as "10".
     */
    static void awaitCoins(MemberActivity activity, int coins) throws Exception {
        await(() -> String.valueOf(coins).equals(activity.getBinding().tvCoin.getText().toString()));
    }

    @Test
    public void retryAsksAgainAndServiceOpensWebPage() throws Exception {
        // The coin count carries across the loop because the ledger belongs to the user, not the
        // screen. Each screen starts at what the earlier screens credited (0, 5, 10) and ends 5
        // higher.
        int coins = 0;
        MemberActivity activity = null;
        for (Class<? extends MemberActivity> cls : Arrays.asList(VipUpdateActivity.class, WalletActivity.class, Vip2Activity.class)) {
            activity = Robolectric.buildActivity(cls).setup().get();
            awaitCoins(activity, coins);
            assertEquals("user" + userId, activity.getBinding().tvName.getText().toString());
            // The credit is added after the screen has loaded, so only the retry click can bring
            // the new sum onto the screen.
            server.credit(userId, "task", 5);
            coins += 5;
            activity.getBinding().btnRetry.performClick();
            awaitCoins(activity, coins);

            activity.getBinding().btnService.performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals("在线客服", intent.getStringExtra("title"));
            assertEquals(AppState.webUrl, intent.getStringExtra("url"));
            assertEquals("true", intent.getStringExtra("base"));
        }
        // Spends the 15 coins credited across the three screens, bringing the ledger's sum back to
        // 0. Clicking the coin label on the last screen must then show that.
        server.credit(userId, "spent", -coins);
        activity.getBinding().tvCoin.performClick();
        awaitCoins(activity, 0);
        tap(activity.getBinding().include.btnBack);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void walletBannerLoadsAdsAndTapOpensSecondLink() throws Exception {
        server.addAd("first", "http://a");
        server.addAd("second", "http://b");
        WalletActivity activity = Robolectric.buildActivity(WalletActivity.class).setup().get();
        ViewPager pager = activity.getBinding().banner.pager;
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        // Page 1 is selected without smooth scrolling, so both ad pages have views and both images
        // can load before the click.
        pager.setCurrentItem(1, false);
        await(() -> pager.getChildCount() == 2 && ((ImageView) pager.getChildAt(0)).getDrawable() != null
                && ((ImageView) pager.getChildAt(1)).getDrawable() != null);
        pager.getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://b", intent.getStringExtra("url"));
        assertEquals("second", intent.getStringExtra("title"));
    }

    @Test
    public void walletAdsErrorLeavesTheBannerHiddenAndTheWalletUsable() throws Exception {
        // The replacement handler still answers HTTP 200 but puts code 500 in the body. The
        // failure therefore reaches the app as a server answer rather than a network error.
        server.server.removeContext("/api/ads");
        server.server.createContext("/api/ads", ex -> {
            byte[] answer = "{\"code\":500,\"msg\":\"广告服务异常\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, answer.length);
            ex.getResponseBody().write(answer);
            ex.close();
        });
        WalletActivity activity = Robolectric.buildActivity(WalletActivity.class).setup().get();
        // Waits until the view model has stored some ads value, so the banner's visibility is
        // checked after the failed answer has been handled.
        await(() -> WalletActivity.getViewModel(activity).ads.getValue() != null);
        assertEquals(View.GONE, activity.getBinding().banner.getVisibility());
        awaitCoins(activity, 0);
        server.credit(userId, "task", 5);
        activity.getBinding().btnRetry.performClick();
        awaitCoins(activity, 5);
    }
}
