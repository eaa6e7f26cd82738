package app.ui.base;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.List;

import r.l.a.q_2;
import r.l.a.v_2;

public final class TabPagerAdapter extends v_2 {

    /**
     * This keeps its own reference to the manager passed to the superclass.
     */
    public q_2 fragmentManager;
    public String[] titles;
    public List<? extends Fragment> fragments;

    public TabPagerAdapter(@NonNull q_2 fm, String[] titles, @NonNull List<? extends Fragment> fragmentList) {
        super(fm);
        u.p.c.j.e(fm, "fm");
        u.p.c.j.e(fragmentList, "fragmentList");
        this.fragmentManager = fm;
        this.titles = titles;
        fragments = fragmentList;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        u.p.c.j.e(object, "object");
        return super.getItemPosition(object);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        String title = null;
        if(titles != null) {
            u.p.c.j.c(titles);
            // titles must have at least as many entries as fragments, or this throws out of
            // bounds.
            title = titles[position];
        }
        return title;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        u.p.c.j.e(container, "container");
        Object fragment = super.instantiateItem(container, position);
        u.p.c.j.d(fragment, "super.instantiateItem(container, position)");
        return fragment;
    }

    /**
     * This deliberately does not call super, so fragments are never removed or detached when
     * paging away, and all of them stay in memory.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        u.p.c.j.e(container, "container");
        u.p.c.j.e(object, "object");
    }

}
