/*
 * Exercises the base activity, fragment and pager adapter classes through small subclasses whose
 * hooks only record calls. Activities must join ActivityStack and the default EventBus when set up
 * and leave both when destroyed, and disposables filed under an activity's tag are disposed on
 * destroy. Fragments join the bus when added and leave it when removed. ActivityStack and EventBus
 * are process-wide, so the checks test whether one object is a member rather than checking sizes.
 */
package app.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.tordato.comic.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import app.databinding.TipBinding;
import app.ui.util.ActivityStack;
import app.ui.util.rx.DisposableManager;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

@RunWith(RobolectricTestRunner.class)
public class BaseLayerTest {

    /**
     * Inflates the tip layout with no parent and records the last string event it receives; its
     * other hooks do nothing.
     */
    public static class TipActivity extends BaseActivity<TipBinding> {
        String event;

        @Override
        public void initData() {
        }

        @Override
        public void initView() {
        }

        @Override
        public TipBinding createBinding() {
            return TipBinding.bind(LayoutInflater.from(this).inflate(R.layout.tip, null));
        }

        @Override
        public void onClick(View v) {
        }

        @Override
        public void onEvent(String action) {
            event = action;
        }
    }

    /**
     * Has no binding; initView only marks that it ran.
     */
    public static class SimpleActivity extends BaseSimpleActivity {
        boolean viewMade;

        @Override
        public void initView() {
            viewMade = true;
        }
    }

    /**
     * Fragment counterpart of TipActivity, which also records whether initView and initData ran.
     */
    public static class TipFragment extends BaseFragment<TipBinding> {
        String event;
        boolean viewMade;
        boolean dataLoaded;

        @Override
        public void initView() {
            viewMade = true;
        }

        @Override
        public TipBinding createBinding() {
            return TipBinding.bind(getLayoutInflater().inflate(R.layout.tip, null));
        }

        @Override
        public void initData() {
            dataLoaded = true;
        }

        @Override
        public void onClick(View v) {
        }

        @Override
        public void onEvent(String action) {
            event = action;
        }
    }

    @Test
    public void activityJoinsStackAndBusAndLeavesThemOnDestroy() {
        ActivityController<TipActivity> controller = Robolectric.buildActivity(TipActivity.class).setup();
        TipActivity activity = controller.get();
        // The binding's root is the first child of the content frame, so it was the view passed to
        // setContentView.
        assertSame(activity.binding.getRoot(), ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        assertSame(activity, ActivityStack.getCurrentActivity());
        // The check right after post passes only because delivery happens inside the post call.
        EventBus.getDefault().post("hello");
        assertEquals("hello", activity.event);
        Disposable work = Disposables.empty();
        // Because it is filed under the activity's tag, this disposable must be disposed when the
        // activity is destroyed.
        DisposableManager.getInstance().add(activity.tag, work);

        // Goes through pause and stop before destroy, as a real finish would.
        controller.pause().stop().destroy();
        assertFalse(ActivityStack.activities.contains(activity));
        assertFalse(EventBus.getDefault().isRegistered(activity));
        assertTrue(work.isDisposed());
    }

    @Test
    public void simpleActivityAndFragmentJoinTheBus() {
        ActivityController<SimpleActivity> simple = Robolectric.buildActivity(SimpleActivity.class).setup();
        assertTrue(simple.get().viewMade);
        assertTrue(ActivityStack.activities.contains(simple.get()));
        assertTrue(EventBus.getDefault().isRegistered(simple.get()));
        // Destroyed straight from resumed, with no pause or stop, and the activity must still
        // leave the stack and the bus.
        simple.destroy();
        assertFalse(ActivityStack.activities.contains(simple.get()));
        assertFalse(EventBus.getDefault().isRegistered(simple.get()));

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout box = new FrameLayout(host);
        // The container needs an id so that the fragment transaction can add into it.
        box.setId(View.generateViewId());
        host.setContentView(box);
        TipFragment fragment = new TipFragment();
        // commitNow runs the transaction at once, so the fragment's view and data hooks have
        // already run when the next line checks them.
        host.getSupportFragmentManager().beginTransaction().add(box.getId(), fragment).commitNow();
        assertTrue(fragment.viewMade && fragment.dataLoaded);
        assertSame(fragment.binding.getRoot(), fragment.getView());
        EventBus.getDefault().post("paged");
        assertEquals("paged", fragment.event);
        // Removing the fragment must unregister it from the bus.
        host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        assertFalse(EventBus.getDefault().isRegistered(fragment));
    }

    @Test
    public void pagerAdaptersPageTheirItems() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TextView first = new TextView(host);
        TextView second = new TextView(host);
        ViewPager views = new ViewPager(host);
        views.setAdapter(new ViewListPagerAdapter(Arrays.asList(first, second)));
        host.setContentView(views);
        // The pager creates its pages during layout on the main looper, so the looper is idled
        // before checking that the first view was attached.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(views, first.getParent());
        assertEquals(2, views.getAdapter().getCount());

        ViewPager tabs = new ViewPager(host);
        // The pager gets an id because its fragments are added into it through the fragment
        // manager.
        tabs.setId(View.generateViewId());
        host.setContentView(tabs);
        Fragment one = new Fragment();
        Fragment two = new Fragment();
        TabPagerAdapter adapter = new TabPagerAdapter(host.getSupportFragmentManager(), new String[]{"One", "Two"}, Arrays.asList(one, two));
        tabs.setAdapter(adapter);
        // Jumps to the page without the scroll animation. After idling, the second page's fragment
        // must be the same object handed in, titled "Two", and added.
        tabs.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(two, adapter.getItem(1));
        assertEquals("Two", adapter.getPageTitle(1));
        assertTrue(two.isAdded());
    }
}
