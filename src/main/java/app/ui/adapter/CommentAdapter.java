/*
 * Binds comment rows. Each row shows the author's avatar, name and VIP badge, the formatted time,
 * an optional chapter source line with the title colored, and the like icon and capped count. It
 * also shows a body collapsed to three lines and a nested reply list. Clicks on the like area,
 * body, reply icon and more-replies link go to per-row listener objects built around the comment.
 * indexOfComment maps a comment id back to its row index by scanning the current items.
 */
package app.ui.adapter;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.databinding.CommentReplyBinding;
import app.databinding.ItemComicDetailsCommentBinding;
import app.ui.base.BaseRecyclerAdapter;
import app.ui.helper.CommentHelper;
import app.ui.util.TimeUtils;

import com.tordato.comic.R;
import com.tordato.comic.mvvm.model.bean.UserInfo;
import com.tordato.comic.mvvm.model.bean.comment.Comment;
import com.tordato.comic.mvvm.model.bean.comment.CommentList;
import com.tordato.comic.mvvm.model.bean.comment.Reply;
import com.tordato.comic.mvvm.view.widget.StretchTextView;

import com.bumptech.glide.Glide;

import java.util.Collection;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class CommentAdapter extends BaseRecyclerAdapter<ItemComicDetailsCommentBinding, CommentList> {
    /**
     * Kept from the constructor; binding itself uses the inherited context.
     */
    public final Activity activity;
    public final CommentHelper helper = new CommentHelper();
    public UserInfo user;

    public CommentAdapter(Activity activity) {
        super(activity, null, 2);
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
    }

    @Override
    public ViewBinding createBinding(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot) {
        // Inflating against the parent without attaching still gives the view the parent's layout
        // params; it is added to the parent only when attachToRoot asks for it.
        View view = layoutInflater.inflate(R.layout.item_comic_details_comment, viewGroup, false);
        if (attachToRoot) {
            viewGroup.addView(view);
        }
        ItemComicDetailsCommentBinding binding = ItemComicDetailsCommentBinding.bind(view);
        Intrinsics.checkNotNullExpressionValue(binding, "ItemComicDetailsCommentB\u2026er, parent, attachToRoot)");
        return binding;
    }

    @Override
    public ViewBinding bindView(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        ItemComicDetailsCommentBinding binding = ItemComicDetailsCommentBinding.bind(view);
        Intrinsics.checkNotNullExpressionValue(binding, "ItemComicDetailsCommentBinding.bind(view)");
        return binding;
    }

    @Override
    public void onBindItem(ViewBinding viewBinding, Object item, int i) {
        ItemComicDetailsCommentBinding binding = (ItemComicDetailsCommentBinding) viewBinding;
        CommentList commentList = (CommentList) item;
        Intrinsics.checkNotNullParameter(binding, "binding");
        Intrinsics.checkNotNullParameter(commentList, "data");
        Comment comment = commentList.getComment();
        // A null comment skips every header view, the like area and the body, so only the reply
        // section below is set for that row.
        if (comment != null) {
            Glide.with(this.context).load(comment.getUserAvatar()).placeholder(R.mipmap.ic_avatar_default).into(binding.ivAvatar);
            TextView textView = binding.tvNickName;
            Intrinsics.checkNotNullExpressionValue(textView, "binding.tvNickName");
            textView.setText(comment.getUserName());
            // Levels above 1 show the badge. Level 5 gets its own icon, and levels 2 to 4 and
            // above 5 share the general one. Level 1 and below hide the badge.
            if (comment.getLevel() > 1) {
                if (comment.getLevel() == 5) {
                    binding.ivVip.setImageResource(R.mipmap.ic_vip_level5);
                } else {
                    binding.ivVip.setImageResource(R.mipmap.ic_vip_level);
                }
                ImageView imageView = binding.ivVip;
                Intrinsics.checkNotNullExpressionValue(imageView, "binding.ivVip");
                imageView.setVisibility(View.VISIBLE);
            } else {
                ImageView imageView2 = binding.ivVip;
                Intrinsics.checkNotNullExpressionValue(imageView2, "binding.ivVip");
                imageView2.setVisibility(View.GONE);
            }
            TextView textView2 = binding.tvTime;
            Intrinsics.checkNotNullExpressionValue(textView2, "binding.tvTime");
            textView2.setText(TimeUtils.formatTime(comment.getCommentTime()));
            // Only an empty chapter id hides the source line; any other id, including null, shows
            // it.
            if (!Intrinsics.areEqual(comment.getChapterId(), "")) {
                String fromText = "来自：" + comment.getChapterTitle();
                SpannableString spannableString = new SpannableString(fromText);
                String chapterTitle = comment.getChapterTitle();
                Intrinsics.checkNotNull(chapterTitle);
                // With a title of "Ch 3", fromText is the 3-character prefix plus "Ch 3". The
                // first match is at index 3, so characters 3 to 7 are colored.
                int index = StringsKt.indexOf(fromText, chapterTitle, 0, false);
                if (index >= 0) {
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(this.context, R.color.comment_from_chapter));
                    String chapterTitle2 = comment.getChapterTitle();
                    Intrinsics.checkNotNull(chapterTitle2);
                    // The end is exclusive and derived from the title length, so the span covers
                    // exactly the matched title.
                    spannableString.setSpan(foregroundColorSpan, index, chapterTitle2.length() + index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                TextView textView3 = binding.tvFrom;
                Intrinsics.checkNotNullExpressionValue(textView3, "binding.tvFrom");
                textView3.setText(spannableString);
                TextView textView4 = binding.tvFrom;
                Intrinsics.checkNotNullExpressionValue(textView4, "binding.tvFrom");
                textView4.setVisibility(View.VISIBLE);
            } else {
                TextView textView5 = binding.tvFrom;
                Intrinsics.checkNotNullExpressionValue(textView5, "binding.tvFrom");
                textView5.setVisibility(View.GONE);
            }
            // Only the value 1 counts as liked; any other value shows the off icon.
            if (comment.isLike() == 1) {
                binding.ivLike.setImageResource(R.mipmap.ic_like_on);
            } else {
                binding.ivLike.setImageResource(R.mipmap.ic_like_off);
            }
            TextView textView6 = binding.tvLikeCount;
            Intrinsics.checkNotNullExpressionValue(textView6, "binding.tvLikeCount");
            // The displayed count is capped, so 12000 likes shows 9999 and 42 shows 42.
            textView6.setText(String.valueOf(Math.min(comment.getLikeCount(), 9999)));
            binding.llLike.setOnClickListener(new CommentClickListener(comment, this, binding));
            // The body is collapsed to 3 lines, with the suffix label drawn in the comment_suffix
            // color.
            binding.tvContent.setMax(3);
            binding.tvContent.setSuffix("全文");
            binding.tvContent.setSuffixColor(R.color.comment_suffix);
            StretchTextView stretchTextView = binding.tvContent;
            String content = comment.getContent();
            Intrinsics.checkNotNull(content);
            stretchTextView.setContent(content);
            // Body, reply icon and more-replies link share one listener class and are told apart
            // by the action constant.
            binding.tvContent.setOnClickListener(new CommentActionListener(CommentActionListener.CONTENT, comment));

            binding.ivReply.setOnClickListener(new CommentActionListener(CommentActionListener.REPLY, comment));

            binding.tvReplyMore.setOnClickListener(new CommentActionListener(CommentActionListener.MORE_REPLIES, comment));

        }
        // The reply section shows only for a non-null, non-empty reply list. Every other case
        // falls through to the hide at the end.
        if (commentList.getReplies() != null) {
            Collection replies = commentList.getReplies();
            Intrinsics.checkNotNull(replies);
            if (!replies.isEmpty()) {
                // A fresh adapter and layout manager are set on every bind, so a recycled row
                // never keeps the previous comment's replies.
                BaseRecyclerAdapter<CommentReplyBinding, Reply> replyAdapter = new ReplyAdapter(this.context);
                RecyclerView recyclerView = binding.rvReply;
                Intrinsics.checkNotNullExpressionValue(recyclerView, "binding.rvReply");
                recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
                RecyclerView recyclerView2 = binding.rvReply;
                Intrinsics.checkNotNullExpressionValue(recyclerView2, "binding.rvReply");
                recyclerView2.setAdapter(replyAdapter);
                RecyclerView recyclerView3 = binding.rvReply;
                Intrinsics.checkNotNullExpressionValue(recyclerView3, "binding.rvReply");
                // With nested scrolling off, the inner list does not take part in the outer list's
                // nested scrolling.
                recyclerView3.setNestedScrollingEnabled(false);
                List<Reply> replies2 = commentList.getReplies();
                if (replies2 != null) {
                    replyAdapter.setList(replies2);
                }
                if (comment != null) {
                    // The link depends on the comment's own count, not the size of the reply list.
                    // A count of 5 shows a link with 5 in its text, while a count of 1 or a null
                    // comment hides it.
                    if (comment.getCount() > 1) {
                        binding.tvReplyMore.setText("查看" + comment.getCount() + "条回复 > ");
                        binding.tvReplyMore.setVisibility(View.VISIBLE);
                    } else {
                        binding.tvReplyMore.setVisibility(View.GONE);
                    }
                } else {
                    binding.tvReplyMore.setVisibility(View.GONE);
                }
                FrameLayout frameLayout = binding.flReply;
                Intrinsics.checkNotNullExpressionValue(frameLayout, "binding.flReply");
                frameLayout.setVisibility(View.VISIBLE);
                // Returning here skips the hide below, which every other path reaches.
                return;
            }
        }
        FrameLayout frameLayout2 = binding.flReply;
        Intrinsics.checkNotNullExpressionValue(frameLayout2, "binding.flReply");
        frameLayout2.setVisibility(View.GONE);
    }

    /**
     * Scans the items in order for the first whose comment id equals commentId, comparing
     * case-sensitively. Rows with a null comment compare as null, so a null commentId matches the
     * first such row. Returns -1 when nothing matches.
     */
    public final int indexOfComment(String commentId) {
        int size = this.items.size();
        for (int i = 0; i < size; i++) {
            Comment comment = this.items.get(i).getComment();
            if (StringsKt.equals(comment != null ? comment.getId() : null, commentId, false)) {
                return i;
            }
        }
        return -1;
    }
}
