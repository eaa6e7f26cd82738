/*
 * Wraps a ViewPager that fills the layout. setImages copies the list, installs a fresh adapter
 * that builds one cropped ImageView per page, and restarts the timed runnable. That runnable
 * reposts itself every 3000 ms until the view is detached, advancing one page and wrapping from
 * the last page back to the first.
 */
package com.shulin.tools.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import app.tools.core.view.image.ImageLoader;

/**
 * Shows its images one at a time (swiped, and moving on by itself every few seconds), each loaded
 * through the ImageLoader; a tap reports the image's position to the OnBannerClickListener.
 */
public class Banner extends FrameLayout {

    public interface OnBannerClickListener {
        void onClick(View view, int position);
    }

    public final ViewPager pager;
    private final List<Object> images = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerClickListener clickListener;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // With 12 images, page 11 goes to (11 + 1) % 12 = 0, and with zero or one image the
            // runnable only reschedules itself.
            if (images.size() > 1) pager.setCurrentItem((pager.getCurrentItem() + 1) % images.size());
            postDelayed(this, 3000);
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setOnBannerClickListener(OnBannerClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setImages(List<?> list) {
        images.clear();
        images.addAll(list);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setOnClickListener(v -> {
                    // clickListener is read at tap time, so a listener set after setImages still
                    // gets taps. position is the page index captured when the view was built.
                    if (clickListener != null) clickListener.onClick(v, position);
                });
                container.addView(image);
                // Without a loader the page stays blank, and a loader set later affects only pages
                // built afterwards.
                if (imageLoader != null) imageLoader.load(container.getContext(), images.get(position), image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Removing before posting keeps a single pending advance when setImages is called again,
        // instead of two timers running.
        removeCallbacks(next);
        postDelayed(next, 3000);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
