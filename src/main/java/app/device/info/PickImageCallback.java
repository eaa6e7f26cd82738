/*
 * Permission result handler for picking an image in the host activity. When the permission is
 * granted, it deletes any file already at the activity's placeholder path and starts the gallery
 * picker with request code 2. When it is denied, it answers the pending WebView file chooser
 * callback with an empty array so the page gets a result.
 */
package app.device.info;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;

import com.telsaria.jtrw.sobot.SobotMainActivity;

import java.io.File;
import java.util.List;

public class PickImageCallback implements PermissionCallback {

    public final SobotMainActivity activity;

    public PickImageCallback(SobotMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted(List<String> permissions) {
        // placeholder must be set before a grant arrives, because new File rejects a null path.
        String path = activity.placeholder;
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(i, 2);
    }

    @Override
    public void onDenied(List<String> denied) {
        try {
            ValueCallback valueCallback = activity.filePathCallback;
            if (valueCallback != null) {
                valueCallback.onReceiveValue(new Uri[]{});
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
