/*
 * Checks how the launcher activity routes. With no shortcut extra, it starts WebViewActivity on
 * the local server's home page and finishes itself, and the page served there wires each comic's
 * details button to the android bridge. A shortcut built by ShortcutCreator carries its type to
 * the launcher. The launcher either appends that type to the home URL or, for "task", opens
 * MzqJtrwWebActivity with task type 1.
 */
package com.tordato.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.telsaria.jtrw.mzqjtrw.activity.MzqJtrwWebActivity;

import com.tordato.comic.mvvm.view.activity.ShortcutLauncher;
import com.tordato.comic.mvvm.view.activity.WebViewActivity;

import org.junit.Test;

import app.common.ShortcutCreator;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class ComicHomeTest extends ComicTestSupport {

    @Test
    public void launcherOpensHomeWhoseButtonsCallTheBridge() throws Exception {
        server.addComic("42", "Comic 42", "1");
        ShortcutLauncher launcher = Robolectric.buildActivity(ShortcutLauncher.class).setup().get();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        // Building the activity from the launcher's own intent means the URL it loads is exactly
        // the one the launcher chose.
        WebViewActivity home = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        String url = shadowOf(home.getBinding().webView).getLastLoadedUrl();
        assertTrue(url.startsWith(server.baseUrl + "/home"));
        String html;
        // The page is fetched over HTTP from the server, because the shadowed WebView only records
        // the URL it was given.
        try (InputStream in = new URL(url).openStream()) {
            html = new String(in.readAllBytes(), "UTF-8");
        }
        // Comic "42" was added with chapter "1", yet the details button passes an empty chapter;
        // only the read button carries the chapter.
        assertTrue(html.contains("android.skipActivity(1, '42', '')"));
    }

    @Test
    public void shortcutsOpenTheLauncherWithTheirType() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Intent shortcut = ShortcutCreator.createShortcut(host, "VIP", "vip", android.R.drawable.star_on).getIntent();
        assertEquals(ShortcutLauncher.class.getName(), shortcut.getComponent().getClassName());
        assertEquals("vip", shortcut.getStringExtra("shortcut"));

        ShortcutLauncher launcher = Robolectric.buildActivity(ShortcutLauncher.class, shortcut).setup().get();
        Intent home = shadowOf(launcher).getNextStartedActivity();
        assertEquals(server.baseUrl + "/home?type=vip", home.getStringExtra("url"));

        // The same intent is reused with its type changed, so the target stays ShortcutLauncher
        // and only the extra differs.
        shortcut.putExtra("shortcut", "task");
        launcher = Robolectric.buildActivity(ShortcutLauncher.class, shortcut).setup().get();
        Intent task = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MzqJtrwWebActivity.class.getName(), task.getComponent().getClassName());
        assertEquals(1, task.getIntExtra("taskType", 0));
        assertTrue(launcher.isFinishing());
    }
}
