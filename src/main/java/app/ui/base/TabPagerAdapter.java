/*
 * Fragment pager adapter that serves a fixed list of fragments with optional tab titles.
 * destroyItem is overridden without calling super, so fragments that move out of range are not
 * detached and stay with the FragmentManager once created.
 */
package app.ui.base;

import kotlin.jvm.internal.Intrinsics;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.List;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public final class TabPagerAdapter extends FragmentPagerAdapter {

    public FragmentManager fragmentManager;
    public String[] titles;
    /**
     * Read by getItem and getCount; the list is held by reference, so later changes to it are seen
     * by the adapter.
     */
    public List<? extends Fragment> fragments;

    public TabPagerAdapter(@NonNull FragmentManager fm, String[] titles, @NonNull List<? extends Fragment> fragmentList) {
        super(fm);
        Intrinsics.checkNotNullParameter(fm, "fm");
        Intrinsics.checkNotNullParameter(fragmentList, "fragmentList");
        this.fragmentManager = fm;
        this.titles = titles;
        fragments = fragmentList;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the manager has no fragment tagged for this
        // position yet.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        Intrinsics.checkNotNullParameter(object, "object");
        // The default result is POSITION_UNCHANGED, so notifyDataSetChanged does not replace pages
        // that already exist.
        return super.getItemPosition(object);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        String title = null;
        // Without a titles array the tab title is null. With one, the array must be at least as
        // long as the fragment list, or an index past its end throws.
        if(titles != null) {
            Intrinsics.checkNotNull(titles);
            title = titles[position];
        }
        return title;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Intrinsics.checkNotNullParameter(container, "container");
        // Returns the fragment already tagged for this position in the FragmentManager, if there
        // is one, instead of calling getItem again.
        Object fragment = super.instantiateItem(container, position);
        Intrinsics.checkNotNullExpressionValue(fragment, "super.instantiateItem(container, position)");
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only the argument checks remain; there is no detach, so the page's fragment keeps its
        // state.
        Intrinsics.checkNotNullParameter(container, "container");
        Intrinsics.checkNotNullParameter(object, "object");
    }

}
