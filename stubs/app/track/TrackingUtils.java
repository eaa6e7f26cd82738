package app.track;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * STAND-IN for the analytics service (event reporting, click and page tracking), which can't be
 * had here. It records each event in memory (name and JSON) and logs it; loadUrl really loads the
 * page.
 */
public final class TrackingUtils {
    private static final String TAG = "TrackingUtils";

    /** One recorded event. */
    public static final class Event {
        public final String name;
        public final JSONObject data;

        Event(String name, JSONObject data) {
            this.name = name;
            this.data = data;
        }
    }

    public static final List<Event> events = Collections.synchronizedList(new ArrayList<>());
    /** Names of the pages (fragments) seen in front, in order. */
    public static final List<String> pageNames = Collections.synchronizedList(new ArrayList<>());

    private TrackingUtils() {
    }

    public static void onEventV3(String name, JSONObject data) {
        events.add(new Event(name, data));
        Log.i(TAG, name + " " + data);
    }

    /** The params every event carries. */
    public static void addCommonParams(JSONObject json) {
        try {
            json.put("os", "android");
            json.put("sdk_int", android.os.Build.VERSION.SDK_INT);
        } catch (JSONException e) {
            Log.w(TAG, e);
        }
    }

    private static void record(String name, String what) {
        JSONObject data = new JSONObject();
        try {
            data.put("target", what);
        } catch (JSONException e) {
            Log.w(TAG, e);
        }
        onEventV3(name, data);
    }

    private static String describe(View view) {
        return view == null ? "null" : view.getClass().getSimpleName() + "#" + view.getId();
    }

    public static void trackClick(View view) {
        record("click", describe(view));
    }

    public static void trackViewOnClick(View view) {
        record("click", describe(view));
    }

    public static void trackClick(DialogInterface dialog, int which) {
        record("dialogClick", String.valueOf(which));
    }

    public static void trackDialogClick(DialogInterface dialog, int which) {
        record("dialogClick", String.valueOf(which));
    }

    public static void onFragmentResume(Object fragment) {
        pageNames.add(fragment.getClass().getSimpleName());
        record("pageResume", fragment.getClass().getSimpleName());
    }

    public static void onFragmentPause(Object fragment) {
        record("pagePause", fragment.getClass().getSimpleName());
    }

    public static void onFragmentHiddenChanged(Object fragment, boolean hidden) {
        record(hidden ? "pageHidden" : "pageShown", fragment.getClass().getSimpleName());
    }

    public static void setFragmentUserVisibleHint(Object fragment, boolean visible) {
        record(visible ? "pageVisible" : "pageInvisible", fragment.getClass().getSimpleName());
    }

    /** Records the page view, then loads the url in the WebView. */
    public static void loadUrl(WebView webView, String url) {
        record("webPage", url);
        webView.loadUrl(url);
    }

    public static void onProgressChanged(WebChromeClient client, WebView view) {
        record("webProgress", String.valueOf(view.getProgress()));
    }
}
