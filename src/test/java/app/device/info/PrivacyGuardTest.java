/*
 * Tests PrivacyGuard and the permission handlers it builds from string keys. The singleton is
 * reset and a real Robolectric activity is set up before each test. answer replays the system's
 * reply through the activity's own result dispatch, so a reply reaches the guard the same way it
 * would on a device. The callback logs each outcome as text. The handler test sets app-ops,
 * notification and package-manager state on shadows, then checks hasPermission and the settings
 * intent that requestPermission or openPermissionSettings starts.
 */
package app.device.info;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.*;
import android.content.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class PrivacyGuardTest {
    private static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    private static final String PHONE = "android.permission.READ_PHONE_STATE";
    private final List<String> calls = new ArrayList<>();
    /**
     * Each call is logged together with its list, so one string shows which method ran and with
     * what.
     */
    private final PermissionCallback callback = new PermissionCallback() {
        public void onGranted(List<String> list) { calls.add("granted " + list); }
        public void onDenied(List<String> list) { calls.add("denied " + list); }
    };
    private ImmersiveActivity activity;
    private PrivacyGuard guard;

    @Before
    public void setUp() {
        // Clearing the static instance keeps handlers or pending requests from an earlier test out
        // of this one.
        PrivacyGuard.mPrivacyGuard = null;
        guard = PrivacyGuard.getInstance();
        activity = Robolectric.buildActivity(ImmersiveActivity.class).setup().get();
    }

    /** The system's answer to a request, through the activity's real result path. */
    private void answer(ShadowActivity.PermissionsRequest asked, int... results) {
        // The two extras carry the names and results in the form the activity's permission
        // dispatch reads. Results use 0 for granted and -1 for denied, as in the calls below.
        Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        // Android routes a result whose who string starts with "@android:requestPermissions:" to
        // onRequestPermissionsResult rather than onActivityResult. The -1 is RESULT_OK.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", asked.requestCode, -1, data);
    }

    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void createHandlerMapsKeys() {
        // Pairs of key and expected handler class. Single keys map to their own handler, the exact
        // storage-then-phone pair maps to the combined handler, and any other comma-separated list
        // maps to PermissionArray.
        Object[] expected = {"android.permission.SYSTEM_ALERT_WINDOW", OverlayPermission.class,
                "android.permission.PACKAGE_USAGE_STATS", UsageStatsPermission.class,
                "permission_system_notice", NotificationPermission.class,
                "android.permission.REQUEST_INSTALL_PACKAGES", UnknownSourcesPermission.class,
                STORAGE, StoragePermissionHandler.class, PHONE, PhoneStatePermission.class,
                STORAGE + "," + PHONE, StoragePhoneStatePermission.class, "a.CAMERA," + PHONE, PermissionArray.class};
        for (int i = 0; i < expected.length; i += 2) {
            // assertSame on the class means a subclass of the expected handler would fail.
            assertSame(expected[i + 1], guard.createHandler((String) expected[i]).getClass());
        }
    }

    @Test
    public void requestAndResultsReachCallbackOnce() {
        PermissionHandler pair = guard.createHandler(STORAGE + "," + PHONE);
        // Nothing is granted yet, so the call returns false and asks the system for both
        // permissions in the order they were given.
        assertFalse(guard.requestPermissions(activity, pair, callback));
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{STORAGE, PHONE}, asked.requestedPermissions);
        // Storage is granted and phone is denied, so only the denied permission is reported and
        // onGranted is not called.
        answer(asked, 0, -1);
        assertEquals("[denied [" + PHONE + "]]", calls.toString());

        calls.clear();
        // The reply below reuses the first request's names and code, and it still reaches the
        // callback.
        guard.requestPermissions(activity, pair, callback);
        answer(asked, 0, 0);
        assertEquals("[granted [" + STORAGE + ", " + PHONE + "]]", calls.toString());

        calls.clear();
        while (started() != null) ;
        shadowOf(activity.getApplication()).grantPermissions(STORAGE, PHONE);
        // Both permissions are already granted: true comes back at once, onGranted receives null
        // rather than a list, and no activity is started.
        assertTrue(guard.requestPermissions(activity, pair, callback));
        assertEquals("[granted null]", calls.toString());
        assertNull(started());
    }

    @Test
    public void handlersReadStateAndOpenSettings() {
        Context app = activity.getApplication();
        String pkg = app.getPackageName();
        AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        int uid = app.getApplicationInfo().uid;
        UsageStatsPermission usage = new UsageStatsPermission();
        // Usage access is read from app ops for this uid and package; MODE_IGNORED gives false.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, uid, pkg, AppOpsManager.MODE_IGNORED);
        assertFalse(usage.hasPermission(app));
        shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, uid, pkg, AppOpsManager.MODE_ALLOWED);
        assertTrue(usage.hasPermission(app));
        usage.requestPermission(activity);
        assertEquals("android.settings.USAGE_ACCESS_SETTINGS", started().getAction());

        // checkOp(int, int, String) has no shadow: it answers allowed whatever the mode
        OverlayPermission overlay = new OverlayPermission();
        assertTrue(overlay.hasPermission(app));
        overlay.requestPermission(activity);
        ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", forResult.intent.getAction());
        // 1001 is the request code the overlay handler passes with its settings intent.
        assertEquals(1001, forResult.requestCode);

        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        // The notification check follows the NotificationManager's enabled flag set just above.
        assertFalse(new NotificationPermission().hasPermission(app));
        new NotificationPermission().requestPermission(activity);
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", started().getAction());

        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        assertTrue(new UnknownSourcesPermission().hasPermission(app));
        new UnknownSourcesPermission().openPermissionSettings(activity);
        // The unknown-sources settings page is opened for this app, as the package: data URI
        // shows.
        assertEquals("package:" + pkg, started().getDataString());

        new StoragePermissionHandler().openPermissionSettings(activity);
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", started().getAction());
    }
}
