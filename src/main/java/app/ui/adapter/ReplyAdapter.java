/*
 * Binds each Reply into a comment_reply row as "name：content" text. Rows carry no click handling
 * here, and the adapter starts empty until a list is set.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import app.databinding.CommentReplyBinding;
import app.ui.base.BaseRecyclerAdapter;

import com.tordato.comic.R;
import com.tordato.comic.mvvm.model.bean.comment.Reply;

/** The replies shown under a comment, one "name：content" line each. */
public final class ReplyAdapter extends BaseRecyclerAdapter<CommentReplyBinding, Reply> {

    public ReplyAdapter(Context context) {
        // Mask bit 2 means no list is given, so an empty list is made.
        super(context, null, 2);
    }

    @Override
    public ViewBinding createBinding(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot) {
        // The row is inflated detached so the binding is made first. It is attached by hand only
        // when attachToRoot is true.
        View view = layoutInflater.inflate(R.layout.comment_reply, viewGroup, false);
        if (attachToRoot) {
            viewGroup.addView(view);
        }
        return CommentReplyBinding.bind(view);
    }

    @Override
    public ViewBinding bindView(View view) {
        return CommentReplyBinding.bind(view);
    }

    @Override
    public void onBindItem(ViewBinding viewBinding, Object item, int i) {
        // String joining turns a null name or content into the text "null".
        Reply reply = (Reply) item;
        ((CommentReplyBinding) viewBinding).tvReply.setText(reply.getUserName() + "：" + reply.getContent());
    }
}
