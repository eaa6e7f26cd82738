/*
 * Binds menu rows from MyFragmentItem. Each row gets an icon, title and subtitle, an optional
 * subtitle background, a subtitle color chosen from the subtitle's exact text, and an optionally
 * shown dot view. The whole row is handed to the base class's setItemClick as the click target.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import app.databinding.ItemMyFragmentBinding;
import app.ui.base.BaseRecyclerAdapter;

import com.bytedance.sdk.openadsdk.R;
import com.tordato.comic.mvvm.model.bean.MyFragmentItem;

import kotlin.jvm.internal.Intrinsics;

public final class MyFragmentAdapter extends BaseRecyclerAdapter<ItemMyFragmentBinding, MyFragmentItem> {

    public MyFragmentAdapter(Context context) {
        super(context, null, 2);
    }

    @Override
    public ViewBinding createBinding(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot) {
        View view = layoutInflater.inflate(R.layout.item_my_fragment, viewGroup, false);
        if (attachToRoot) {
            viewGroup.addView(view);
        }
        ItemMyFragmentBinding binding = ItemMyFragmentBinding.bind(view);
        Intrinsics.checkNotNullExpressionValue(binding, "ItemMyFragmentBinding.in\u2026er, parent, attachToRoot)");
        return binding;
    }

    @Override
    public ViewBinding bindView(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        ItemMyFragmentBinding bind = ItemMyFragmentBinding.bind(view);
        Intrinsics.checkNotNullExpressionValue(bind, "ItemMyFragmentBinding.bind(view)");
        return bind;
    }

    @Override
    public void onBindItem(ViewBinding viewBinding, Object item, int i) {
        ItemMyFragmentBinding itemMyFragmentBinding = (ItemMyFragmentBinding) viewBinding;
        MyFragmentItem myFragmentItem = (MyFragmentItem) item;
        Intrinsics.checkNotNullParameter(itemMyFragmentBinding, "binding");
        Intrinsics.checkNotNullParameter(myFragmentItem, "data");
        itemMyFragmentBinding.ivIcon.setImageResource(myFragmentItem.getIcon());
        TextView textView = itemMyFragmentBinding.tvName;
        Intrinsics.checkNotNullExpressionValue(textView, "binding.tvName");
        textView.setText(myFragmentItem.getTitle());
        TextView textView2 = itemMyFragmentBinding.tvSubTitle;
        Intrinsics.checkNotNullExpressionValue(textView2, "binding.tvSubTitle");
        textView2.setText(myFragmentItem.getSubTitle());
        // A null background leaves the subtitle's current background untouched.
        Integer subBg = myFragmentItem.getSubBg();
        if (subBg != null) {
            itemMyFragmentBinding.tvSubTitle.setBackgroundResource(subBg);
        }
        String subTitle = myFragmentItem.getSubTitle();
        // the version hint subtitles get their own colors, every other subtitle the default one
        subTitleColor:
        {
            if (subTitle != null) {
                // The hash only narrows the choice; equals confirms the exact text, so another
                // string with the same hash still gets the default color. Each confirmed match
                // breaks out of the labeled block, skipping the default below.
                int hashCode = subTitle.hashCode();
                if (hashCode != -830928298) {
                    if (hashCode == -731866314) {
                        if (subTitle.equals("暂无新版本")) {
                            itemMyFragmentBinding.tvSubTitle.setTextColor(ContextCompat.getColor(this.context, R.color.my_sub_no_update));
                            break subTitleColor;
                        }
                    }
                } else if (subTitle.equals("新版本提醒")) {
                    itemMyFragmentBinding.tvSubTitle.setTextColor(ContextCompat.getColor(this.context, R.color.white));
                    break subTitleColor;
                }
            }
            // Reached for a null subtitle, an unmatched text, or a hash match whose equals check
            // failed.
            itemMyFragmentBinding.tvSubTitle.setTextColor(ContextCompat.getColor(this.context, R.color.my_sub_default));
        }
        Integer dotVisibility = myFragmentItem.getDotVisibility();
        // The item supplies a View visibility constant. A null leaves the dot's visibility as it
        // was.
        if (dotVisibility != null) {
            View view = itemMyFragmentBinding.vDot;
            Intrinsics.checkNotNullExpressionValue(view, "binding.vDot");
            view.setVisibility(dotVisibility);
        }
        ConstraintLayout constraintLayout = itemMyFragmentBinding.cl;
        Intrinsics.checkNotNullExpressionValue(constraintLayout, "binding.cl");
        // The root layout is the click target, so a tap anywhere on the row counts.
        setItemClick(constraintLayout, itemMyFragmentBinding, myFragmentItem, i);
    }
}
