/*
 * Dialog button handler that first records the click for tracking, then opens the system
 * app-details settings screen for this app's own package.
 */
package app.device.info;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.track.TrackingUtils;

import com.telsaria.jtrw.sobot.SobotMainActivity;

public class OpenAppSettingsListener implements DialogInterface.OnClickListener {
    public final SobotMainActivity activity;

    public OpenAppSettingsListener(SobotMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TrackingUtils.trackClick(dialog, which);
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The package URI built from the host activity's package name makes settings open this
        // app's details page rather than a general list.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
