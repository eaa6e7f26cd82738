/*
 * An immutable reply holding the replier's name and the reply text, both set once by the
 * constructor.
 */
package com.tordato.comic.mvvm.model.bean.comment;

/** A reply under a comment. */
public final class Reply {
    private String userName;
    private String content;

    /**
     * Neither value is checked, so either may be null.
     */
    public Reply(String userName, String content) {
        this.userName = userName;
        this.content = content;
    }

    public String getUserName() {
        return userName;
    }

    public String getContent() {
        return content;
    }
}
