package com.tordato.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tordato.comic.mvvm.view.activity.ShortcutLauncher;
import com.tordato.comic.mvvm.view.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;

/** Pending until ShortcutLauncher compiles ([B]'s TaskSdkLauncher): move to src/test/java/com/tordato/comic/. */
@RunWith(RobolectricTestRunner.class)
public class ComicHomeTest extends ComicTestSupport {

    @Test
    public void launcherOpensHomeWhoseButtonsCallTheBridge() throws Exception {
        server.addComic("42", "Comic 42", "1");
        ShortcutLauncher launcher = Robolectric.buildActivity(ShortcutLauncher.class).setup().get();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        WebViewActivity home = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        String url = shadowOf(home.getBinding().webView).getLastLoadedUrl();
        assertTrue(url.startsWith(server.baseUrl + "/home"));
        String html;
        try (InputStream in = new URL(url).openStream()) {
            html = new String(in.readAllBytes(), "UTF-8");
        }
        assertTrue(html.contains("android.skipActivity(1, '42', '')"));
    }
}
