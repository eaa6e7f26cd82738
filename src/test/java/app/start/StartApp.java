/*
 * Runs the app's launch path end to end inside Robolectric, with native graphics so that views
 * really draw. The global URLs in AppState and AppConfig are pointed at the two local servers
 * before any activity starts. The launcher activity is then created from the package's launch
 * intent, and the activity it forwards to is built from that forwarded intent. Once the main
 * looper has been idled long enough for posted work to run, the decor view is drawn into a bitmap
 * and its visible texts are walked depth-first. Both servers are stopped in the finally block even
 * when a step throws.
 */
package app.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.tordato.comic.mvvm.view.activity.ShortcutLauncher;

import org.jsoup.Jsoup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import app.config.AppConfig;
import app.server.ComicServer;
import app.server.TaskServer;
import app.state.AppState;

/**
 * The start command (`mvn test -Pstart`, not part of the plain test run): starts the stand-in
 * servers on 127.0.0.1, opens the app from its launcher icon as a phone would (optionally with
 * -Dshortcut=TYPE), saves the screen that comes up as target/start-screen.png and prints its texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ComicServer comic = new ComicServer();
        TaskServer task = new TaskServer("YOUR_APP_ID", "YOUR_APP_KEY");
        comic.addComic("1", "第一话", "1");
        AppState.serverUrl = comic.baseUrl;
        AppState.webUrl = comic.baseUrl + "/home";
        AppConfig.getInstance().serverUrl = task.baseUrl;
        try {
            Context app = RuntimeEnvironment.getApplication();
            // the user has allowed storage and phone state, as the task start asks
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
            // The launch intent comes from the package manager, so the same activity and extras as
            // a home-screen tap are used, plus the optional shortcut extra.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            String type = System.getProperty("shortcut");
            if (type != null) launch.putExtra("shortcut", type);
            // setup() runs create, start and resume; the launcher is expected to start the next
            // screen itself, which the shadow records instead of running.
            Activity launcher = Robolectric.buildActivity(ShortcutLauncher.class, launch).setup().get();
            Intent next = shadowOf(launcher).getNextStartedActivity();
            // A null here means the launcher has started nothing yet. The loop polls
            // AppState.userInfo and idles the main looper between sleeps so posted sign-in
            // callbacks can run, for at most 500 × 10 ms, about five seconds.
            if (next == null) {
                // the task shortcut signs the user in first; then the user taps it again
                for (int i = 0; i < 500 && AppState.userInfo == null; i++) {
                    Thread.sleep(10);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                System.out.println("Signed in as " + AppState.userInfo.getUsername());
                launcher = Robolectric.buildActivity(ShortcutLauncher.class, launch).setup().get();
                next = shadowOf(launcher).getNextStartedActivity();
            }
            // The forwarded intent names its target only by class name, so the class is loaded by
            // reflection and built with that same intent, keeping its extras.
            Activity shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // About three seconds of sleeping and idling lets network replies and posted UI work
            // land before the screen is captured.
            for (int i = 0; i < 300; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }

            View root = shown.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size, which the earlier setup() and
            // idling have given it.
            Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(screen));
            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                screen.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen: " + shown.getClass().getSimpleName() + " -> target/start-screen.png");
            // Runs while the servers are still up, because printTexts fetches any WebView page
            // again over HTTP.
            printTexts(root);
            if (ShadowToast.getTextOfLatestToast() != null) System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        } finally {
            comic.stop();
            task.stop();
        }
    }

    /**
     * Prints texts depth-first in child order. An invisible or gone view hides its whole subtree,
     * and an empty TextView prints nothing.
     */
    private static void printTexts(View view) throws Exception {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof WebView) {
            // For a WebView the last loaded URL is fetched again with Jsoup and its body text is
            // printed; a null URL prints the label with nothing after it.
            String url = shadowOf((WebView) view).getLastLoadedUrl();
            System.out.println("  [page " + url + "] " + (url == null ? "" : Jsoup.connect(url).get().body().text()));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
