/*
 * Binds system message rows. Each row shows an avatar with a default placeholder, the title, icon,
 * formatted time and an unread marker, plus body text where each listed highlight phrase is
 * colored at its first occurrence. Clicks anywhere on a row go to a SystemMessageClickListener
 * built with this adapter, the message and the row binding. itemClickListener is a public
 * index-based callback field, null until assigned.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import app.databinding.ItemMessageSystemBinding;
import app.ui.base.BaseRecyclerAdapter;
import app.ui.helper.MessageHighlighter;
import app.ui.util.TimeUtils;

import com.tordato.comic.R;
import com.tordato.comic.mvvm.model.bean.message.SystemMessage;

import com.bumptech.glide.Glide;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class SystemMessageAdapter extends BaseRecyclerAdapter<ItemMessageSystemBinding, SystemMessage> {

    /**
     * Takes a row index; null until the owner assigns it.
     */
    public SystemMessageAdapter.ItemClickListener itemClickListener;

    public final MessageHighlighter highlighter = new MessageHighlighter();

    public interface ItemClickListener {
        void onItemClick(int i);
    }

    public SystemMessageAdapter(Context context) {
        super(context, null, 2);
    }

    @Override
    public ViewBinding createBinding(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot) {
        View view = layoutInflater.inflate(R.layout.item_message_system, viewGroup, false);
        if (attachToRoot) {
            viewGroup.addView(view);
        }
        ItemMessageSystemBinding binding = ItemMessageSystemBinding.bind(view);
        Intrinsics.checkNotNullExpressionValue(binding, "ItemMessageSystemBinding\u2026er, parent, attachToRoot)");
        return binding;
    }

    @Override
    public ViewBinding bindView(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        ItemMessageSystemBinding binding = ItemMessageSystemBinding.bind(view);
        Intrinsics.checkNotNullExpressionValue(binding, "ItemMessageSystemBinding.bind(view)");
        return binding;
    }

    @Override
    public void onBindItem(ViewBinding viewBinding, Object item, int i) {
        ItemMessageSystemBinding binding = (ItemMessageSystemBinding) viewBinding;
        SystemMessage systemMessage = (SystemMessage) item;
        Intrinsics.checkNotNullParameter(binding, "binding");
        Intrinsics.checkNotNullParameter(systemMessage, "data");
        Glide.with(this.context).load(systemMessage.getAvatar()).placeholder(R.mipmap.ic_avatar_default).into(binding.ivAvatar);
        binding.tvTitle.setText(systemMessage.getTitle());
        Glide.with(this.context).load(systemMessage.getIcon()).into(binding.ivIcon);
        binding.tvTime.setText(TimeUtils.formatTime(systemMessage.getTime()));
        // Only isRead 1 hides the unread marker; any other value shows it.
        if (systemMessage.isRead() == 1) {
            View view = binding.vUnread;
            Intrinsics.checkNotNullExpressionValue(view, "binding.vUnread");
            view.setVisibility(View.GONE);
        } else {
            View view2 = binding.vUnread;
            Intrinsics.checkNotNullExpressionValue(view2, "binding.vUnread");
            view2.setVisibility(View.VISIBLE);
        }
        // A null content becomes an empty string, so setText below never receives null.
        SpannableString spannableString = new SpannableString(systemMessage.getContent() != null ? systemMessage.getContent() : "");

        List<String> highlights = systemMessage.getHighlights();
        // Null and empty highlight lists both skip the coloring loop.
        boolean noHighlights = highlights == null || highlights.isEmpty();

        if (!noHighlights) {
            for (String phrase : highlights) {
                // Phrases are searched in the raw content. Its indices match the span string
                // because both come from the same text.
                String content = systemMessage.getContent();
                if (content != null) {
                    // Only the first occurrence of each phrase is colored; a missing phrase
                    // (indexOf returns -1) colors nothing.
                    int index = StringsKt.indexOf(content, phrase, 0, false);
                    if (index >= 0) {
                        // With content "Your order shipped" and phrase "order", the index is 5 and
                        // characters 5 to 10 are colored, end exclusive.
                        spannableString.setSpan(
                                new ForegroundColorSpan(ContextCompat.getColor(this.context, R.color.message_highlight)),
                                index,
                                index + phrase.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        );
                    }
                }
            }
        }
        TextView textView = binding.tvContent;
        Intrinsics.checkNotNullExpressionValue(textView, "binding.tvContent");
        textView.setText(spannableString);
        // A new listener is created on each bind, so it always carries the message currently shown
        // in this row.
        binding.root.setOnClickListener(new SystemMessageClickListener(this, systemMessage, binding));
    }
}
