/*
 * Builds an Android ShortcutInfo for the caller to publish; nothing is registered with the system
 * here.
 */
package app.common;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Icon;

import com.tordato.comic.mvvm.view.activity.ShortcutLauncher;

public final class ShortcutCreator {
    /** Builds a shortcut whose intent opens ShortcutLauncher with the given type as extra. */
    public static final ShortcutInfo createShortcut(Activity activity, String title, String type, int iconRes) {
        Intent intent = new Intent();
        // type serves both as the "shortcut" extra and as the shortcut ID given to the Builder, so
        // two shortcuts with the same type share one ID; title fills both the short and long
        // label.
        Intent launcherIntent = intent.setAction(Intent.ACTION_VIEW).putExtra("shortcut", type);
        launcherIntent.setClass(activity, ShortcutLauncher.class);
        ShortcutInfo info = new ShortcutInfo.Builder(activity, type).setShortLabel(title).setLongLabel(title).setIcon(Icon.createWithResource(activity, iconRes)).setIntent(launcherIntent).build();
        return info;
    }
}
