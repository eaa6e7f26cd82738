/*
 * Binds a comment item: bind looks up each child by id on the row view and passes the results to
 * the constructor, which only stores them. Each lookup's type is taken from the constructor
 * parameter at that position. A view of another class at an id therefore throws
 * ClassCastException, and a missing id leaves its field null.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tordato.comic.R;
import com.tordato.comic.mvvm.view.widget.StretchTextView;

/** View binding of layout/item_comic_details_comment.xml. */
public final class ItemComicDetailsCommentBinding implements ViewBinding {
    public final LinearLayout root;
    public final ImageView ivAvatar;
    public final TextView tvNickName;
    public final ImageView ivVip;
    public final LinearLayout llLike;
    public final ImageView ivLike;
    public final TextView tvLikeCount;
    public final TextView tvTime;
    /**
     * Typed as StretchTextView, so the view at this id must be that class or a subclass.
     */
    public final StretchTextView tvContent;
    public final TextView tvFrom;
    /**
     * Holds a TextView; bind throws ClassCastException if the view at R.id.ivReply is not one.
     */
    public final TextView ivReply;
    public final FrameLayout flReply;
    public final RecyclerView rvReply;
    public final TextView tvReplyMore;

    /**
     * The argument order in bind must match this parameter list. Swapping two arguments of the
     * same type, such as tvNickName and tvTime, still compiles but binds the wrong views.
     */
    private ItemComicDetailsCommentBinding(LinearLayout root, ImageView ivAvatar, TextView tvNickName, ImageView ivVip, LinearLayout llLike, ImageView ivLike, TextView tvLikeCount, TextView tvTime, StretchTextView tvContent, TextView tvFrom, TextView ivReply, FrameLayout flReply, RecyclerView rvReply, TextView tvReplyMore) {
        this.root = root;
        this.ivAvatar = ivAvatar;
        this.tvNickName = tvNickName;
        this.ivVip = ivVip;
        this.llLike = llLike;
        this.ivLike = ivLike;
        this.tvLikeCount = tvLikeCount;
        this.tvTime = tvTime;
        this.tvContent = tvContent;
        this.tvFrom = tvFrom;
        this.ivReply = ivReply;
        this.flReply = flReply;
        this.rvReply = rvReply;
        this.tvReplyMore = tvReplyMore;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ItemComicDetailsCommentBinding bind(View view) {
        // A root that is not a LinearLayout throws ClassCastException before any lookup runs,
        // since this cast is the first argument evaluated.
        return new ItemComicDetailsCommentBinding((LinearLayout) view,
                view.findViewById(R.id.ivAvatar),
                view.findViewById(R.id.tvNickName),
                view.findViewById(R.id.ivVip),
                view.findViewById(R.id.llLike),
                view.findViewById(R.id.ivLike),
                view.findViewById(R.id.tvLikeCount),
                view.findViewById(R.id.tvTime),
                view.findViewById(R.id.tvContent),
                view.findViewById(R.id.tvFrom),
                view.findViewById(R.id.ivReply),
                view.findViewById(R.id.flReply),
                view.findViewById(R.id.rvReply),
                view.findViewById(R.id.tvReplyMore));
    }
}
