package app.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.databinding.TipBinding;
import app.ui.util.ActivityStack;
import app.ui.util.rx.DisposableManager;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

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
            return TipBinding.bind(LayoutInflater.from(this).inflate(com.tordato.comic.R.layout.tip, null));
        }

        @Override
        public void onClick(android.view.View v) {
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
        assertSame(activity.binding.getRoot(), ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        assertSame(activity, ActivityStack.getCurrentActivity());
        EventBus.getDefault().post("hello");
        assertEquals("hello", activity.event);
        Disposable work = Disposables.empty();
        DisposableManager.getInstance().add(activity.tag, work);

        controller.pause().stop().destroy();
        assertFalse(ActivityStack.activities.contains(activity));
        assertFalse(EventBus.getDefault().isRegistered(activity));
        assertTrue(work.isDisposed());
    }
}
