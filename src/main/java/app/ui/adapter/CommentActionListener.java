package app.ui.adapter;

import android.view.View;

import com.tordato.comic.mvvm.model.bean.comment.Comment;

import org.greenrobot.eventbus.EventBus;

import app.track.TrackingUtils;

/**
 * Tap on a comment row's content (action 0), reply icon (1) or "more replies" link (2). It posts
 * itself on the EventBus, where the comment screen reads action and comment.
 */
public final class CommentActionListener implements View.OnClickListener {
    public static final int CONTENT = 0;
    public static final int REPLY = 1;
    public static final int MORE_REPLIES = 2;

    public final int action;
    public final Comment comment;

    public CommentActionListener(int action, Comment comment) {
        this.action = action;
        this.comment = comment;
    }

    @Override
    public final void onClick(View view) {
        // Tracked before posting, so the click is counted even if no screen is subscribed.
        TrackingUtils.trackClick(view);
        // The listener itself is the event. Subscribers switch on action and read comment.
        EventBus.getDefault().post(this);
    }
}
