/*
 * Binds the comment-reply layout, whose root is itself the reply text view, so root and tvReply
 * hold the same TextView.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.tordato.comic.R;

/** View binding of layout/comment_reply.xml. */
public final class CommentReplyBinding implements ViewBinding {
    public final TextView root;
    public final TextView tvReply;

    private CommentReplyBinding(TextView root, TextView tvReply) {
        this.root = root;
        this.tvReply = tvReply;
    }

    @Override
    public TextView getRoot() {
        return root;
    }

    public static CommentReplyBinding bind(View view) {
        // Throws ClassCastException when the view passed is not a TextView.
        return new CommentReplyBinding((TextView) view,
                (TextView) view);
    }
}
