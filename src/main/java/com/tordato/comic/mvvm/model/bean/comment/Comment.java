/*
 * A comment record whose fields are fixed by the constructor, except the like flag and the like
 * count. Those two have setters so a shown comment can reflect a like or an unlike in place. The
 * like flag is an int, not a boolean.
 */
package com.tordato.comic.mvvm.model.bean.comment;

/** One reader comment on a comic: author, VIP level, text, the chapter it was written on, likes. */
public final class Comment {
    private String id;
    private String userName;
    private String userAvatar;
    private int level;
    /**
     * long because epoch milliseconds overflow an int.
     */
    private long commentTime;
    private String content;
    private String chapterId;
    private String chapterTitle;
    private int isLike;
    private int likeCount;
    /**
     * count is the number of replies, not the number of likes.
     */
    private int count;

    public Comment(String id, String userName, String userAvatar, int level, long commentTime, String content,
                   String chapterId, String chapterTitle, int isLike, int likeCount, int count) {
        this.id = id;
        this.userName = userName;
        this.userAvatar = userAvatar;
        this.level = level;
        this.commentTime = commentTime;
        this.content = content;
        this.chapterId = chapterId;
        this.chapterTitle = chapterTitle;
        this.isLike = isLike;
        this.likeCount = likeCount;
        this.count = count;
    }

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    /** VIP level of the author. */
    public int getLevel() {
        return level;
    }

    /** Time of the comment, epoch milliseconds. */
    public long getCommentTime() {
        return commentTime;
    }

    public String getContent() {
        return content;
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getChapterTitle() {
        return chapterTitle;
    }

    /** 1 when the user liked this comment. */
    public int isLike() {
        return isLike;
    }

    /**
     * setLike leaves likeCount unchanged. Marking a like on a comment that has 5 likes therefore
     * needs setLike(1) and setLikeCount(6).
     */
    public void setLike(int isLike) {
        this.isLike = isLike;
    }

    public int getLikeCount() {
        return likeCount;
    }

    /**
     * Any int is stored as given, including negative values.
     */
    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    /** Number of replies. */
    public int getCount() {
        return count;
    }
}
