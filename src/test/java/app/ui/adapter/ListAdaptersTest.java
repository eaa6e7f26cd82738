/*
 * Shows each list adapter in a laid-out RecyclerView and checks what the rows display and what
 * taps report. Comment rows get the most checks: VIP badge, content cut to three lines with a
 * coloured suffix, like count and toggle, chapter source, replies, and the actions sent on the
 * EventBus. Expected texts use the adapters' own fixed strings, and TIME is formatted through
 * TimeUtils so that the checks hold in any time zone.
 */
package app.ui.adapter;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.tordato.comic.R;
import com.tordato.comic.mvvm.model.bean.ChapterList;
import com.tordato.comic.mvvm.model.bean.MyFragmentItem;
import com.tordato.comic.mvvm.model.bean.VipPrivilege;
import com.tordato.comic.mvvm.model.bean.comment.*;
import com.tordato.comic.mvvm.model.bean.message.SystemMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.*;

import app.databinding.*;
import app.ui.util.TimeUtils;

@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest extends AdapterTestBase {
    /**
     * One fixed timestamp shared by every row in these tests.
     */
    static final long TIME = 1765548000000L;

    /**
     * Collects EventBus comment actions as the action number followed by the comment id, such as
     * "0c1".
     */
    public static class Taps {
        final List<String> seen = new ArrayList<>();

        @Subscribe
        public void onAction(CommentActionListener tap) {
            seen.add(tap.action + tap.comment.getId());
        }
    }

    /** The text under a coloured span, and its colour. */
    static String span(TextView view, int index) {
        Spanned text = (Spanned) view.getText();
        // index picks among the ForegroundColorSpans that getSpans returns for the whole text.
        ForegroundColorSpan span = text.getSpans(0, text.length(), ForegroundColorSpan.class)[index];
        return text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)) + "@" + span.getForegroundColor();
    }

    @Test
    public void commentRows() {
        // Going by the checks below, the first comment has VIP level 5, five content lines, a
        // liked flag, 12000 likes, chapter Ch3 and five replies. The second has level 1, no
        // chapter and three likes, and is not liked.
        Comment first = new Comment("c1", "Fei", null, 5, TIME, "1\n2\n3\n4\n5", "7", "Ch3", 1, 12000, 5);
        Comment second = new Comment("c2", "Bai", null, 1, TIME, "short", "", null, 0, 3, 1);
        CommentAdapter adapter = new CommentAdapter(activity);
        adapter.setList(Arrays.asList(
                new CommentList(first, Arrays.asList(new Reply("Ming", "nice"), new Reply("Hong", "yes"))),
                new CommentList(second, Arrays.asList(new Reply("Ming", "ok"))),
                new CommentList(new Comment("c3", "Wang", null, 2, TIME, "good", "8", "End", 0, 0, 0), null)));
        show(adapter);

        ItemComicDetailsCommentBinding row = row(0), plain = row(1), third = row(2);
        assertEquals("Fei " + TimeUtils.formatTime(TIME) + " Ming：nice",
                txt(row.tvNickName) + " " + txt(row.tvTime) + " " + txt((TextView) row.rvReply.getChildAt(0)));
        assertTrue(txt(row.tvTime), txt(row.tvTime).matches("2025-12-1[23] \\d\\d:\\d\\d")); // TIME's day, any zone
        // Level 5 uses its own badge, level 2 falls back to the plain badge, and level 1 hides the
        // badge.
        assertEquals(art(R.mipmap.ic_vip_level5), color(row.ivVip));
        assertEquals(art(R.mipmap.ic_vip_level), color(third.ivVip));
        assertEquals(GONE, plain.ivVip.getVisibility());
        // Five lines of content are cut after the third, followed by an ellipsis and a 全文 suffix
        // in the comment_suffix colour.
        assertEquals("1\n2\n3…全文", txt(row.tvContent));
        assertEquals("全文@" + col(R.color.comment_suffix), span(row.tvContent, 0));
        // A count of 12000 likes is shown as 9999.
        assertEquals("9999@" + art(R.mipmap.ic_like_on), txt(row.tvLikeCount) + "@" + color(row.ivLike));
        assertEquals(art(R.mipmap.ic_like_off), color(plain.ivLike));
        assertEquals("来自：Ch3", txt(row.tvFrom));
        assertEquals("Ch3@" + col(R.color.comment_from_chapter), span(row.tvFrom, 0));
        assertEquals(GONE, plain.tvFrom.getVisibility());
        assertEquals(2, row.rvReply.getChildCount());
        // Two replies are listed, but the count of five adds a more-replies line. The second
        // comment's single reply gets no such line, and the third comment, with a null reply list,
        // hides the reply box.
        assertEquals("查看5条回复 > ", txt(row.tvReplyMore));
        assertEquals(GONE, plain.tvReplyMore.getVisibility());
        assertEquals(GONE, third.flReply.getVisibility());
        assertEquals(1, adapter.indexOfComment("c2"));

        List<Object> liked = new ArrayList<>();
        adapter.helper.likeListener = (comment, on) -> liked.addAll(Arrays.asList(comment, on));
        // Liking an unliked comment reports (comment, true) to likeListener. The shown count rises
        // from 3 to 4 with the filled icon, with no relayout needed.
        plain.llLike.performClick();
        assertEquals(Arrays.asList(second, true), liked);
        assertEquals("4@" + art(R.mipmap.ic_like_on), txt(plain.tvLikeCount) + "@" + color(plain.ivLike));

        Taps taps = new Taps();
        // The bus is the global default, so the collector is unregistered before the check to keep
        // later posts out.
        EventBus.getDefault().register(taps);
        row.tvContent.performClick();
        assertEquals("回复", txt(row.ivReply));
        row.ivReply.performClick();
        row.tvReplyMore.performClick();
        EventBus.getDefault().unregister(taps);
        // Tapping the content, the reply button and the more-replies line sends actions 0, 1 and 2
        // for comment c1.
        assertEquals(Arrays.asList("0c1", "1c1", "2c1"), taps.seen);
    }

    @Test
    public void myPageRows() {
        MyFragmentAdapter adapter = new MyFragmentAdapter(activity);
        MyFragmentItem update = new MyFragmentItem(R.mipmap.ic_vip_update_1, "Update", "新版本提醒", R.drawable.bg_unread_dot, VISIBLE);
        adapter.setList(Arrays.asList(new MyFragmentItem(R.mipmap.ic_vip_update_2, "About", "暂无新版本", null, null),
                update, new MyFragmentItem(R.mipmap.ic_vip_update_3, "Wallet", "100 coins", null, null)));
        List<Object> clicks = new ArrayList<>();
        adapter.clickListener = (view, binding, item, position) -> clicks.addAll(Arrays.asList(item, position));
        show(adapter);

        ItemMyFragmentBinding none = row(0), fresh = row(1), other = row(2);
        assertEquals(art(R.mipmap.ic_vip_update_2), color(none.ivIcon));
        assertEquals("Update 100 coins", txt(fresh.tvName) + " " + txt(other.tvSubTitle));
        // The three subtitles get three colours. The row with the 暂无新版本 text gets the no-update
        // colour, and the row with the dot background gets white. The remaining row gets the
        // default colour.
        assertEquals(col(R.color.my_sub_no_update), none.tvSubTitle.getCurrentTextColor());
        assertEquals(col(R.color.white), fresh.tvSubTitle.getCurrentTextColor());
        assertEquals(col(R.color.my_sub_default), other.tvSubTitle.getCurrentTextColor());
        assertNull(none.tvSubTitle.getBackground());
        assertEquals(art(R.drawable.bg_unread_dot), color(fresh.tvSubTitle.getBackground()));
        assertEquals(GONE, none.vDot.getVisibility());
        assertEquals(VISIBLE, fresh.vDot.getVisibility());
        // Tapping a row's root layout reports its item and position, here 1.
        fresh.cl.performClick();
        assertEquals(Arrays.asList(update, 1), clicks);
    }

    @Test
    public void systemMessageRows() {
        SystemMessageAdapter adapter = new SystemMessageAdapter(activity);
        // The unread dot follows the fifth argument, shown for 0 and hidden for 1. Each highlight
        // word found in the content gets the message_highlight colour, in list order.
        SystemMessage unread = new SystemMessage(null, "Notice", null, TIME, 0, "Got VIP for 7 days", Arrays.asList("VIP", "7 days"));
        // a highlight that the content lacks, and a message without content, are shown plainly
        adapter.setList(Arrays.asList(unread, new SystemMessage(null, "News", null, TIME, 1, "hi", Arrays.asList("VIP")),
                new SystemMessage(null, "Blank", null, TIME, 1, null, Arrays.asList("VIP"))));
        List<Integer> clicks = new ArrayList<>();
        adapter.itemClickListener = clicks::add;
        show(adapter);

        ItemMessageSystemBinding first = row(0), read = row(1);
        assertEquals("Notice " + TimeUtils.formatTime(TIME), txt(first.tvTitle) + " " + txt(first.tvTime));
        assertEquals(VISIBLE, first.vUnread.getVisibility());
        assertEquals(GONE, read.vUnread.getVisibility());
        assertEquals("VIP@" + col(R.color.message_highlight), span(first.tvContent, 0));
        assertEquals("7 days@" + col(R.color.message_highlight), span(first.tvContent, 1));
        // "hi" lacks the word VIP so it is shown plainly, and a null content shows as empty text.
        assertEquals("hi|", txt(read.tvContent) + "|" + txt(((ItemMessageSystemBinding) row(2)).tvContent));
        // The listener receives positions in tap order, and tapping an unread row hides its dot at
        // once.
        read.root.performClick();
        first.root.performClick();
        assertEquals(Arrays.asList(1, 0), clicks);
        assertEquals(GONE, first.vUnread.getVisibility());
    }

    @Test
    public void vipPrivilegeRows() {
        VipPrivilegeAdapter adapter = new VipPrivilegeAdapter(activity);
        List<VipPrivilege> items = new ArrayList<>();
        // An even i gives flag 0 and the off colour, and an odd i gives 1 and the on colour. Only
        // the last two rows, 6 and 7, show the pendant.
        for (int i = 0; i < 8; i++) {
            items.add(new VipPrivilege(R.mipmap.ic_vip_update_1, "P" + i, i % 2));
        }
        adapter.setList(items);
        show(adapter);
        for (int i = 0; i < 8; i++) {
            ItemVipPrivilegeBinding row = row(i);
            assertEquals("P" + i, txt(row.tvTitle));
            assertEquals(col(i % 2 == 0 ? R.color.vip_privilege_off : R.color.vip_privilege_on), row.tvTitle.getCurrentTextColor());
            assertEquals(i >= 6 ? VISIBLE : GONE, row.ivSvipPendant.getVisibility());
        }
    }

    @Test
    public void vipUpdateRows() {
        VipUpdateAdapter adapter = new VipUpdateAdapter(activity);
        // The six strings only set the row count; the titles come from the adapter itself, as the
        // first and last checks show.
        adapter.setList(Arrays.asList("a", "b", "c", "d", "e", "f"));
        show(adapter);
        for (int i = 0; i < 6; i++) {
            ItemVipUpdateBinding row = row(i);
            assertEquals(art(R.mipmap.ic_vip_update_1 + i), color(row.ivIcon)); // ids pinned in a row
            // Only the first two rows carry the corner label.
            assertEquals(i < 2 ? VISIBLE : GONE, row.ivCornerLabels.getVisibility());
        }
        ItemVipUpdateBinding first = row(0), last = row(5);
        assertEquals("终身免费看 有料视频免费看", txt(first.tvTitle) + " " + txt(last.tvTitle));
        assertEquals(art(R.mipmap.ic_corner_label), color(first.ivCornerLabels));
    }

    @Test
    public void chapterRows() {
        ChapterListAdapter adapter = new ChapterListAdapter(activity);
        ChapterList second = new ChapterList("2", "Ch2");
        adapter.setList(Arrays.asList(new ChapterList("1", "Ch1"), second));
        List<Object> clicks = new ArrayList<>();
        // The binding passed to the listener is the very object that row(1) returns.
        adapter.clickListener = (view, binding, item, position) -> clicks.addAll(Arrays.asList(item, position, binding));
        show(adapter);
        ItemChapterBinding row = row(1);
        assertEquals("Ch2", txt(row.tvTitle));
        row.root.performClick();
        assertEquals(Arrays.asList(second, 1, row), clicks);
    }
}
