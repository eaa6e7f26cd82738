/*
 * Holds a comment and its row binding taken at bind time. A tap records the click for tracking,
 * then hands both to the adapter's CommentHelper, which flips the like and redraws that row.
 */
package app.ui.adapter;

import android.view.View;

import app.databinding.ItemComicDetailsCommentBinding;
import app.track.TrackingUtils;

import com.tordato.comic.mvvm.model.bean.comment.Comment;

/** Like tap of a comment row: hands the comment and the row to the adapter's CommentHelper. */
public final class CommentClickListener implements View.OnClickListener {
    public final Comment comment;
    public final CommentAdapter adapter;
    public final ItemComicDetailsCommentBinding binding;

    public CommentClickListener(Comment comment, CommentAdapter adapter, ItemComicDetailsCommentBinding binding) {
        this.comment = comment;
        this.adapter = adapter;
        this.binding = binding;
    }

    @Override
    public final void onClick(View view) {
        TrackingUtils.trackClick(view);
        // helper is read when the tap happens, so the adapter's current helper gets the tap.
        this.adapter.helper.toggleLike(this.comment, this.binding);
    }
}
