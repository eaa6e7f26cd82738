/*
 * Handles a choice in an image dialog shown by SobotMainActivity. Choice 0 asks for storage
 * permission and passes a PickImageCallback. Every choice then sets the activity's imagePath to
 * compress.jpg in cache/image under the external cache directory, creating the directories first.
 */
package app.device.info;

import android.content.DialogInterface;

import app.helper.StringHelper;
import app.track.TrackingUtils;

import com.telsaria.jtrw.sobot.SobotMainActivity;

import java.io.File;

public class ImageSaveDialogListener implements DialogInterface.OnClickListener {
    public final SobotMainActivity activity;

    public ImageSaveDialogListener(SobotMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TrackingUtils.trackDialogClick(dialog, which);
        if (which == 0) {
            // If the permission is already held, PrivacyGuard calls the PickImageCallback
            // immediately, before imagePath below is assigned.
            PrivacyGuard.getInstance().requestPermissions(this.activity, new StoragePermissionHandler(), new PickImageCallback(this.activity));
        }
        this.activity.imagePath = this.activity.getExternalCacheDir() + "/cache/image/";
        new File(this.activity.imagePath).mkdirs();
        this.activity.imagePath = StringHelper.concat(new StringBuilder(), this.activity.imagePath, "compress.jpg");
    }
}
