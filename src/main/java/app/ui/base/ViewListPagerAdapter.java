/*
 * Pager adapter over a fixed list of prebuilt views. Each page adds its view to the container when
 * created and removes it when destroyed, and the page key is the view itself.
 */
package app.ui.base;

import kotlin.jvm.internal.Intrinsics;
import androidx.viewpager.widget.PagerAdapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.List;

public final class ViewListPagerAdapter extends PagerAdapter {

    public final List<View> views;

    public ViewListPagerAdapter(@NonNull List<View> views) {
        super();
        Intrinsics.checkNotNullParameter(views, "views");
        this.views = views;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Intrinsics.checkNotNullParameter(container, "container");
        Intrinsics.checkNotNullParameter(object, "object");
        // The view is looked up by position instead of using object; both are the same view,
        // because instantiateItem returns it.
        container.removeView(views.get(position));
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Intrinsics.checkNotNullParameter(container, "container");
        // A view can have only one parent, so adding a view that is still attached elsewhere
        // throws IllegalStateException.
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(object, "object");
        // A reference comparison is enough, because the key returned by instantiateItem is the
        // view itself.
        return view == object;
    }
}
