/*
 * Tests TaskStarter against a local TaskServer. Before each test, a fresh AppConfig is pointed at
 * the server's base URL and the app id, key, third-party user id and nickname are stored in
 * preferences. Listener calls go into a blocking queue, and next waits up to 15 seconds for each
 * one, so answers that arrive on another thread are still caught. The static typeOneRunning and
 * typeTwoRunning flags are reset first. The tests expect the flag to be set after a start and
 * cleared after a failure or exception.
 */
package app.device.info;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.Application;
import android.content.*;
import android.content.pm.PackageManager;
import org.robolectric.*;
import org.junit.*;
import org.junit.runner.RunWith;
import java.util.concurrent.*;
import app.config.AppConfig;
import app.server.TaskServer;

@RunWith(RobolectricTestRunner.class)
public class TaskStarterTest {
    private static final String PHONE = "android.permission.READ_PHONE_STATE";
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    private final TaskStartListener listener = new TaskStartListener() {
        public void onStarted(String message) { events.add("started " + message); }
        public void onFailure(int code, String message, String detail) { events.add("failure " + code + " " + message); }
        public void onException(Exception e, String message) { events.add("exception " + message); }
    };
    private Application app;
    private SharedPreferences prefs;
    private TaskServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("hnmzqjtrwtasksdk", Context.MODE_PRIVATE);
        // The server accepts this id and key pair, which matches the stored appid and appkey.
        server = new TaskServer("app1", "secret1");
        prefs.edit().putString("appid", "app1").putString("appkey", "secret1").putString("thirdUserId", "u7")
                .putString("nickName", "Lily").commit();
        // Dropping the singleton makes the next getInstance build a fresh config, which is then
        // pointed at the local server.
        AppConfig.instance = null;
        AppConfig.getInstance().serverUrl = server.baseUrl;
        TaskStarter.typeOneRunning = TaskStarter.typeTwoRunning = false;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String next() throws InterruptedException {
        String event = events.poll(15, TimeUnit.SECONDS);
        assertNotNull(event);
        return event;
    }

    /** The listener hears first; the flag is cleared right after it. */
    private static boolean running(int mode) throws InterruptedException {
        boolean on = true;
        // Polls up to 100 times, 20 ms apart, which is about two seconds. It stops as soon as the
        // flag for that mode reads false.
        for (int i = 0; i < 100 && on; i++, Thread.sleep(20)) on = mode == 1 ? TaskStarter.typeOneRunning : TaskStarter.typeTwoRunning;
        return on;
    }

    @Test
    public void registersAndStoresUrls() throws Exception {
        shadowOf(app).grantPermissions(PHONE);
        new TaskStarter(listener).requestAndStart(app, "go", 1);
        assertEquals("started go", next());
        // The user id returned at registration is stored under "userid" and appears as uid in
        // every page URL.
        String id = prefs.getString("userid", null);
        assertEquals("Lily", server.users.get(id).getString("nickName"));
        // Pairs of preference key and the page path expected under baseUrl + "/h5/".
        String[] urls = {"doTaskUrl", "mission", "publicTaskUrl", "order", "myOrderUrl", "myOrder", "myMissionUrl", "myMission"};
        for (int i = 0; i < urls.length; i += 2) {
            assertEquals(server.baseUrl + "/h5/" + urls[i + 1] + "?uid=" + id, prefs.getString(urls[i], null));
        }
        assertEquals(prefs.getString("myOrderUrl", null), AppConfig.getInstance().myOrderUrl);
        assertTrue(TaskStarter.typeOneRunning);

        // a stored user id: onStarted comes at once, before any answer
        AppConfig.instance = null;
        AppConfig.getInstance().serverUrl = server.baseUrl;
        TaskStarter.typeOneRunning = false;
        new TaskStarter(listener).requestAndStart(app, "again", 1);
        // poll does not wait here: the event must already be in the queue when requestAndStart
        // returns.
        assertEquals("started again", events.poll());
        assertTrue(TaskStarter.typeOneRunning);
    }

    @Test
    public void deniedPermissionStillStarts() throws Exception {
        PermissionBaseActivity activity = Robolectric.buildActivity(PermissionBaseActivity.class).setup().get();
        new TaskStarter(listener).requestAndStart(activity, "denied", 2);
        // The phone-state request is expected under code 124. Answering through
        // onRequestPermissionsResult lets the start go on even though the permission is denied.
        assertEquals(124, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(124, new String[]{"android.permission.READ_PHONE_STATE"},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("started denied", next());
        assertTrue(TaskStarter.typeTwoRunning);
    }

    @Test
    public void failuresClearFlag() throws Exception {
        shadowOf(app).grantPermissions(PHONE);
        // A wrong key on the config makes the server answer with code 401 and the message shown.
        AppConfig.getInstance().appKey = "wrong";
        new TaskStarter(listener).requestAndStart(app, "m", 2);
        assertEquals("failure 401 appId or appSecret is wrong", next());
        assertFalse(running(2));

        AppConfig.getInstance().appKey = "secret1";
        // A server that is started and stopped at once leaves a URL that nothing answers, so the
        // starter reports an exception.
        TaskServer down = new TaskServer();
        down.stop();
        AppConfig.getInstance().serverUrl = down.baseUrl;
        new TaskStarter(listener).requestAndStart(app, "m", 1);
        assertTrue(next().startsWith("exception 0-"));
        assertFalse(running(1));

        AppConfig.getInstance().serverUrl = server.baseUrl;
        // With entryPages turned off, the starter reports an exception with the message shown, and
        // the flag is cleared.
        server.entryPages = false;
        new TaskStarter(listener).requestAndStart(app, "m", 1);
        assertEquals("exception 初始化失败200!", next());
        assertFalse(running(1));
    }

    @Test
    public void appConfigReadsOnceAndSaves() {
        AppConfig config = AppConfig.getInstance();
        assertEquals("u7", config.getThirdUserId(app));
        config.save(app, "thirdUserId", "u8");
        assertEquals("u8", prefs.getString("thirdUserId", null));
        // The config keeps the value it read first. save only writes the preferences.
        assertEquals("u7", config.getThirdUserId(app));
    }
}
