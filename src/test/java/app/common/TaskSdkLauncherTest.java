/*
 * Robolectric tests for TaskSdkLauncher.launch. With a signed-in user, it writes the task SDK's
 * settings into that SDK's shared preferences and opens the task page. Without a user, it signs in
 * through a local ComicServer. AppConfig.instance is cleared before each test so that no config
 * from an earlier test remains.
 */
package app.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.content.SharedPreferences;
import android.os.Looper;
import androidx.fragment.app.FragmentActivity;
import com.telsaria.jtrw.mzqjtrw.activity.MzqJtrwWebActivity;
import com.tordato.comic.mvvm.model.bean.UserInfo;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity;
import app.config.AppConfig;
import app.device.info.TaskStarter;
import app.server.ComicServer;
import app.state.AppState;

@RunWith(RobolectricTestRunner.class)
public class TaskSdkLauncherTest {
    private FragmentActivity activity;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        prefs = activity.getSharedPreferences("hnmzqjtrwtasksdk", 0);
        AppConfig.instance = null;
    }

    /**
     * Sets the static oaid that the launcher reads, then returns the value the launch stored under
     * "oaid".
     */
    private String launch(String oaid) {
        TaskSdkLauncher.oaid = oaid;
        TaskSdkLauncher.INSTANCE.launch(activity);
        return prefs.getString("oaid", null);
    }

    @Test
    public void signedInUserStoresSettingsAndOpensTaskPage() {
        // Stored ids are set up first so that the launch has an earlier login to replace.
        prefs.edit().putString("thirdUserId", "old").putString("userid", "900").commit();
        TaskStarter.typeOneRunning = true;
        AppState.userInfo = new UserInfo("42", "Lily", "http://127.0.0.1/a.png");
        assertEquals("", launch("00000000-0000-0000-0000-000000000000"));
        String[] stored = {"appid", "YOUR_APP_ID", "appkey", "YOUR_APP_KEY", "nickName", "Lily", "thirdUserId", "42",
                "headPortrait", "http://127.0.0.1/a.png"};
        for (int i = 0; i < stored.length; i += 2) assertEquals(stored[i + 1], prefs.getString(stored[i], null));
        // another user: the stored login is cleared
        assertNull(prefs.getString("userid", null));
        // Launching resets the static typeOneRunning flag.
        assertFalse(TaskStarter.typeOneRunning);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MzqJtrwWebActivity.class.getName(), started.intent.getComponent().getClassName());
        // The task page is started for a result, with task type 1.
        assertEquals(1, started.intent.getIntExtra("taskType", 0));

        assertEquals("", launch("NO"));
        // An ordinary id is stored exactly as given.
        assertEquals("a1b2c3d4", launch("a1b2c3d4"));
        assertEquals("", prefs.getString("cacheOaId", null));
    }

    @Test
    public void withoutUserSignsIn() throws Exception {
        ComicServer server = new ComicServer();
        AppState.serverUrl = server.baseUrl;
        AppState.userInfo = null;
        TaskSdkLauncher.INSTANCE.launch(activity);
        // The loop idles the main looper every 20 ms, for up to 500 rounds (about ten seconds),
        // until a signed-in user appears.
        for (int i = 0; i < 500 && AppState.userInfo == null; i++, Thread.sleep(20)) shadowOf(Looper.getMainLooper()).idle();
        server.stop();
        assertNotNull(AppState.userInfo);
        // This path only signs in; no task page is opened.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
