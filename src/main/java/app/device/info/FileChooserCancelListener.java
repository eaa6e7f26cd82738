/*
 * Handles the cancel button of a file chooser dialog. It logs the click, closes the dialog, then
 * answers the activity's pending file-path callback so that the request is finished.
 */
package app.device.info;

import android.content.DialogInterface;
import android.net.Uri;
import android.webkit.ValueCallback;

import app.track.TrackingUtils;

import com.telsaria.jtrw.sobot.SobotMainActivity;

public class FileChooserCancelListener implements DialogInterface.OnClickListener {

    public final SobotMainActivity activity;

    public FileChooserCancelListener(SobotMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TrackingUtils.trackDialogClick(dialog, which);
        dialog.dismiss();
        try {
            ValueCallback callback = activity.filePathCallback;
            if (callback != null) {
                // An empty array marks the choice as finished with no file selected. Any failure
                // while answering is printed and ignored.
                callback.onReceiveValue(new Uri[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
