package app.ui.adapter;

import android.view.View;

import app.databinding.ItemMessageSystemBinding;
import app.track.TrackingUtils;

import com.tordato.comic.mvvm.model.bean.message.SystemMessage;

/**
 * Tap on a system message row: the message counts as read (its unread dot goes) and the adapter's
 * itemClickListener gets the row's position.
 */
public final class SystemMessageClickListener implements View.OnClickListener {
    public final SystemMessageAdapter adapter;
    public final SystemMessage message;
    public final ItemMessageSystemBinding binding;

    public SystemMessageClickListener(SystemMessageAdapter adapter, SystemMessage message, ItemMessageSystemBinding binding) {
        this.adapter = adapter;
        this.message = message;
        this.binding = binding;
    }

    @Override
    public final void onClick(View view) {
        TrackingUtils.trackClick(view);
        // The message is marked read and its dot hidden at once, before any listener runs.
        this.message.setRead(1);
        this.binding.vUnread.setVisibility(View.GONE);
        if (this.adapter.itemClickListener != null) {
            // The position is looked up at tap time, so it stays right after items shift. indexOf
            // answers -1 when the message is no longer in items.
            this.adapter.itemClickListener.onItemClick(this.adapter.items.indexOf(this.message));
        }
    }
}
