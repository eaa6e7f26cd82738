package com.tordato.comic.mvvm.model.bean.comment;

import java.util.List;

/** A row of the comment list: the comment and the first replies to it. */
public final class CommentList {
    private Comment comment;
    /**
     * Only the first replies. The total is the comment's getCount.
     */
    private List<Reply> replies;

    public CommentList(Comment comment, List<Reply> replies) {
        this.comment = comment;
        this.replies = replies;
    }

    public Comment getComment() {
        return comment;
    }

    public List<Reply> getReplies() {
        return replies;
    }
}
