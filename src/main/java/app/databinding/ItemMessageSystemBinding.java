/*
 * Binds a system-message item: bind finds six child views by id under the LinearLayout root, and
 * the constructor stores them as given.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.tordato.comic.R;

/** View binding of layout/item_message_system.xml. */
public final class ItemMessageSystemBinding implements ViewBinding {
    public final LinearLayout root;
    public final ImageView ivAvatar;
    /**
     * Typed as a plain View, so a view of any class at this id is accepted.
     */
    public final View vUnread;
    public final TextView tvTitle;
    public final ImageView ivIcon;
    public final TextView tvTime;
    public final TextView tvContent;

    /**
     * The three TextView and two ImageView parameters must keep bind's order; a swap still
     * compiles but binds the wrong views.
     */
    private ItemMessageSystemBinding(LinearLayout root, ImageView ivAvatar, View vUnread, TextView tvTitle, ImageView ivIcon, TextView tvTime, TextView tvContent) {
        this.root = root;
        this.ivAvatar = ivAvatar;
        this.vUnread = vUnread;
        this.tvTitle = tvTitle;
        this.ivIcon = ivIcon;
        this.tvTime = tvTime;
        this.tvContent = tvContent;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ItemMessageSystemBinding bind(View view) {
        // A root other than a LinearLayout throws ClassCastException, and a missing id gives a
        // null field.
        return new ItemMessageSystemBinding((LinearLayout) view,
                view.findViewById(R.id.ivAvatar),
                view.findViewById(R.id.vUnread),
                view.findViewById(R.id.tvTitle),
                view.findViewById(R.id.ivIcon),
                view.findViewById(R.id.tvTime),
                view.findViewById(R.id.tvContent));
    }
}
