/*
 * Base for adapter tests: each test gets a fresh empty Activity, shows an adapter in a
 * RecyclerView that fills it, and reads rows back as their view bindings. Images are compared
 * through the fill colour of a GradientDrawable.
 */
package app.ui.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import org.junit.Before;
import org.robolectric.Robolectric;

import app.ui.base.BaseRecyclerAdapter;

/** An activity showing one laid-out RecyclerView, and readers of its rows. */
public abstract class AdapterTestBase {
    Activity activity;
    RecyclerView list;

    @Before
    public void startActivity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    void show(RecyclerView.Adapter<?> adapter) {
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        relayout();
    }

    /**
     * Measures and lays out at a fixed 1080 × 8000 so every row of these short lists gets a view
     * holder. Call it again after changing the adapter so that changed rows rebind.
     */
    void relayout() {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
    }

    @SuppressWarnings("unchecked")
    <B extends ViewBinding> B row(int position) {
        // If the position has no laid-out holder, findViewHolderForAdapterPosition gives null and
        // the field read throws NullPointerException.
        return (B) ((BaseRecyclerAdapter.BindingHolder) list.findViewHolderForAdapterPosition(position)).binding;
    }

    static String txt(TextView view) {
        return view.getText().toString();
    }

    static int color(Drawable drawable) {
        // Any drawable that is not a GradientDrawable throws ClassCastException here.
        return ((GradientDrawable) drawable).getColor().getDefaultColor();
    }

    static int color(ImageView view) {
        return color(view.getDrawable());
    }

    /**
     * Resolves a drawable resource and reduces it to the same fill colour, so it can be compared
     * with color() of a shown view.
     */
    int art(int res) {
        return color(activity.getDrawable(res));
    }

    int col(int res) {
        return activity.getColor(res);
    }
}
