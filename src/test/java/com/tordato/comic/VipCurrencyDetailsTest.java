/*
 * Checks the paged coin-record list. Thirty-five credits give a first page of 30, newest first,
 * and a pull down refreshes it. A pull up at the end then loads page 2, and a further pull up
 * shows the no-more-data toast. The second test covers an empty ledger, an unknown user, an error
 * code in the answer and a thrown error.
 */
package com.tordato.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.shulin.tools.bean.Bean;
import com.tordato.comic.mvvm.model.bean.UserInfo;
import com.tordato.comic.mvvm.model.bean.VipCurrencyDetails;
import com.tordato.comic.mvvm.view.activity.VipCurrencyDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.state.AppState;

@RunWith(RobolectricTestRunner.class)
public class VipCurrencyDetailsTest extends ComicTestSupport {

    /**
     * Fakes a finger drag: down at (100, 300), then ten moves each dy/10 further over 500 ms, then
     * up at 300 + dy. A positive dy drags down and a negative one drags up.
     */
    static void pull(View list, int dy) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, 100, 300 + dy * i / 10f, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 100, 300 + dy, 0));
    }

    @Test
    public void pagesRefreshLoadMoreAndBack() throws Exception {
        // Record i is credited with i coins, so record 35 is newest and shown first, and a page of
        // 30 leaves 5 records for page 2.
        for (int i = 1; i <= 35; i++) server.credit(userId, "record " + i, i);
        VipCurrencyDetailsActivity activity = Robolectric.buildActivity(VipCurrencyDetailsActivity.class).setup().get();
        RecyclerView list = activity.getBinding().rvVipCurrencyDetails;
        await(() -> activity.adapter.getItemCount() == 30);
        assertEquals("record 35", activity.adapter.items.get(0).getTitle());
        assertEquals(View.VISIBLE, list.getVisibility());

        server.credit(userId, "record 36", -5);
        // With refresh disabled the pull must not reload. The fixed wait and idle give any wrongly
        // started load time to land before the first item is checked.
        activity.getBinding().refreshLayout.setRefreshEnabled(false);
        pull(list, 300);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("record 35", activity.adapter.items.get(0).getTitle());
        activity.getBinding().refreshLayout.setRefreshEnabled(true);
        pull(list, 300);
        await(() -> "record 36".equals(activity.adapter.items.get(0).getTitle()));

        // After record 36 is added, page 1 holds records 36 to 7, so the upward pull from the last
        // row loads page 2 with records 6 to 1, for 36 rows in all.
        list.scrollToPosition(29);
        shadowOf(Looper.getMainLooper()).idle();
        pull(list, -300);
        await(() -> activity.adapter.getItemCount() == 36);
        assertEquals(2, activity.currentPage);
        assertEquals("record 1", activity.adapter.items.get(35).getTitle());

        list.scrollToPosition(35);
        shadowOf(Looper.getMainLooper()).idle();
        pull(list, -300);
        await(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(36, activity.adapter.getItemCount());

        activity.findViewById(2131231110).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyFirstPageAndFailuresShowNoDataAndToast() throws Exception {
        VipCurrencyDetailsActivity activity = Robolectric.buildActivity(VipCurrencyDetailsActivity.class).setup().get();
        await(() -> activity.getBinding().tvNoData.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.getBinding().rvVipCurrencyDetails.getVisibility());

        AppState.userInfo = new UserInfo("nobody", "", "");
        // The server does not know this user id, so it answers code 401 with the message that the
        // toast must show.
        activity.viewModel.loadPage(1, 30);
        await(() -> "用户未登录".equals(ShadowToast.getTextOfLatestToast()));

        // Only code is set in this answer, and its data list stays null.
        activity.onCurrencyDetails(new Gson().fromJson("{\"code\":500}", new TypeToken<Bean<List<VipCurrencyDetails>>>() {}.getType()));
        assertEquals("获取数据失败:500", ShadowToast.getTextOfLatestToast());

        // a failed load more (answer or error) lowers the counter again, so the next one asks that page again
        activity.currentPage = 3;
        activity.onCurrencyDetails(new Gson().fromJson("{\"code\":500}", new TypeToken<Bean<List<VipCurrencyDetails>>>() {}.getType()));
        assertEquals(2, activity.currentPage);
        activity.onError(new java.io.IOException("timeout"));
        assertEquals(1, activity.currentPage);
    }
}
