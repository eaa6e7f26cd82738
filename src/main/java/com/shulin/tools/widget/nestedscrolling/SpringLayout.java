package com.shulin.tools.widget.nestedscrolling;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.ViewCompat;

/**
 * Holds one scrolling child (a RecyclerView). Pulling it down past its top, or up past its end,
 * drags it like a spring; letting go after a pull of at least the threshold calls onRefresh
 * (down) or onLoadMore (up), each only when enabled.
 */
public class SpringLayout extends FrameLayout implements NestedScrollingParent2 {

    public interface OnRefreshLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }

    private boolean refreshEnabled;
    private boolean loadMoreEnabled;
    private OnRefreshLoadMoreListener listener;
    /** How far the child is dragged: positive pulled down, negative pulled up. */
    private float offset;
    private final float threshold;

    public SpringLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is 60 dp in pixels, e.g. 180 px at density 3.
        threshold = 60 * context.getResources().getDisplayMetrics().density;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes, int type) {
        // Only finger drags pull the spring; flings (TYPE_NON_TOUCH) never do.
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0 && type == ViewCompat.TYPE_TOUCH;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes, int type) {
        // Every new gesture starts from rest.
        offset = 0;
    }

    /** While dragged, a move back toward rest undoes the drag before the child scrolls. */
    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
        if ((offset > 0 && dy > 0) || (offset < 0 && dy < 0)) {
            // At most the current drag is undone, e.g. offset 30 and dy 50 gives back 30 and
            // leaves 20 for the child.
            float back = offset > 0 ? Math.min(dy, offset) : Math.max(dy, offset);
            drag(target, -back);
            // The cast drops the fraction; the child scrolls whatever part of dy is left.
            consumed[1] = (int) back;
        }
    }

    /** What the child could not scroll (it is at its top or end) drags it, at half the finger's pace. */
    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // dyUnconsumed below 0 is a pull past the top. The offset check keeps a gesture from
        // starting a pull the other way while the child is still dragged.
        if ((dyUnconsumed < 0 && refreshEnabled && offset >= 0) || (dyUnconsumed > 0 && loadMoreEnabled && offset <= 0)) {
            // e.g. 40 px the child could not scroll drags it 20 px.
            drag(target, -dyUnconsumed / 2f);
        }
    }

    @Override
    public void onStopNestedScroll(View target, int type) {
        // Saved before the snap back, since drag brings offset to 0.
        float pulled = offset;
        // The child snaps back at once, with no animation.
        drag(target, -offset);
        if (listener == null) return;
        // The sign of the pull lets at most one of the two fire.
        if (pulled >= threshold && refreshEnabled) listener.onRefresh();
        else if (pulled <= -threshold && loadMoreEnabled) listener.onLoadMore();
    }

    private void drag(View target, float by) {
        offset += by;
        target.setTranslationY(offset);
    }
}
