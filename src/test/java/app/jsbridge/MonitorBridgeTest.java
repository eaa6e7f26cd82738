/*
 * Tests how JsBridge reports an AppMonitorService session and starts and stops the screenshot
 * helper. Robolectric builds the service from an intent with task id t1 and five seconds. It is
 * bound through the bridge's own serviceConnection. Its timer is then cancelled so the test can
 * set the offline time and records itself. checkTaskStatus gives status 3 before any binding, 1
 * for the bound task and 2 for any other task id.
 */
package app.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.telsaria.jtrw.bean.AppMonitorRecodeBean;
import com.telsaria.jtrw.mzqjtrw.service.AppMonitorService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

@RunWith(RobolectricTestRunner.class)
public class MonitorBridgeTest {

    static int status(JsBridge bridge, String taskId) throws Exception {
        // Reads serviceStatus from the JSON text that checkTaskStatus returns.
        return new JSONObject(bridge.checkTaskStatus(taskId)).getInt("serviceStatus");
    }

    @Test
    public void bridgeReportsTheBoundSessionAndStartsTheHelper() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JsBridge bridge = new JsBridge(activity, null);
        assertEquals(3, status(bridge, "t1"));
        Intent intent = new Intent().putExtra("taskid", "t1").putExtra("time", 5).putExtra("showFloat", false);
        AppMonitorService service = Robolectric.buildService(AppMonitorService.class, intent).create().get();
        bridge.serviceConnection.onServiceConnected(null, service.onBind(intent));
        // Stops the session's ticks so the values set next stay as set. The sleep lets a tick that
        // is already running finish.
        service.monitor.timer.cancel();
        Thread.sleep(100);
        service.monitor.offlineTime = 3;
        service.monitor.records.add(new AppMonitorRecodeBean());
        assertEquals(1, status(bridge, "t1"));
        assertEquals(3, new JSONObject(bridge.checkTaskStatus("t1")).getInt("offlineTime"));
        assertEquals(2, status(bridge, "t2"));
        // getAppTryReocde returns the session's records as a JSON array; here that is the single
        // record added above.
        assertEquals(1, new JSONArray(bridge.getAppTryReocde()).length());

        // 0 means the helper service was started with the given title as its "title" extra.
        assertEquals(0, bridge.openTaskHelper("Screenshot now"));
        assertEquals("Screenshot now", shadowOf(activity).getNextStartedService().getStringExtra("title"));
        bridge.closeTaskHelper();
        assertEquals("com.telsaria.jtrw.mzqjtrw.service.ScreenShotHelperService",
                shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        // without the overlay (an app-ops service without checkOp) the helper answers 1
        ((ShadowContextImpl) Shadow.extract(activity.getApplication().getBaseContext()))
                .setSystemService(Context.APP_OPS_SERVICE, new Object());
        // Without the overlay permission the helper answers 1 and no service is started.
        assertEquals(1, bridge.openTaskHelper("Screenshot now"));
        assertNull(shadowOf(activity).getNextStartedService());
    }
}
