package app.ui.helper;

import app.databinding.ItemComicDetailsCommentBinding;

import com.tordato.comic.R;
import com.tordato.comic.mvvm.model.bean.comment.Comment;

/**
 * Like taps of the comment rows: flips the comment's like, moves its count, redraws the row's like
 * image and count, and tells the likeListener (the screen, which sends the like on).
 */
public final class CommentHelper {

    public interface OnLikeListener {
        void onLike(Comment comment, boolean liked);
    }

    public OnLikeListener likeListener;

    public void toggleLike(Comment comment, ItemComicDetailsCommentBinding binding) {
        // Any value other than 1 counts as not liked, so such a tap likes the comment.
        boolean liked = comment.isLike() != 1;
        comment.setLike(liked ? 1 : 0);
        // The count never goes below 0: an unlike at count 0 stays 0.
        comment.setLikeCount(Math.max(0, comment.getLikeCount() + (liked ? 1 : -1)));
        binding.ivLike.setImageResource(liked ? R.mipmap.ic_like_on : R.mipmap.ic_like_off);
        // Only the shown count is capped at 9999. For example, a stored 12000 shows as 9999.
        binding.tvLikeCount.setText(String.valueOf(Math.min(comment.getLikeCount(), 9999)));
        if (likeListener != null) {
            likeListener.onLike(comment, liked);
        }
    }
}
