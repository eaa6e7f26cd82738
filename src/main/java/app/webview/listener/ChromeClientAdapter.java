/*
 * Chrome-client callbacks for MzqJtrwWebActivity whose only active work is tracking page-load
 * progress in the activity's progress bar and window progress. The alert, confirm and file-chooser
 * hooks return false or do nothing.
 */
package app.webview.listener;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;

import com.telsaria.jtrw.impl.ChromeClientCallback;
import com.telsaria.jtrw.mzqjtrw.activity.MzqJtrwWebActivity;

public class ChromeClientAdapter implements ChromeClientCallback
{

  public final MzqJtrwWebActivity activity;

  @Override
  public boolean onJsAlert(String message, String url)
  {
    return false;
  }

  @Override
  public boolean onJsConfirm(String url, String message)
  {
    return false;
  }

  @Override
  public void onProgressChanged(int progress)
  {
    // A later load that reports less than 100 makes a bar hidden by an earlier finished load
    // visible again.
    if (progress == 100)
    {
      activity.progressBar.setVisibility(View.GONE);
    } else
    {
      if (View.GONE == activity.progressBar.getVisibility())
      {
        activity.progressBar.setVisibility(View.VISIBLE);
      }
      activity.progressBar.setProgress(progress);
    }
    // Activity.setProgress takes 0 to 10000, so the 0–100 value is scaled by 100; progress 45
    // becomes 4500.
    activity.setProgress(progress * 100);
  }

  @Override
  public boolean showFileChooser(ValueCallback<Uri[]> filePathCallback, Intent fileChooserParams)
  {
    return false;
  }

  @Override
  public void openFileChooser(ValueCallback<Uri> uploadMsg)
  {
  }

  public ChromeClientAdapter(MzqJtrwWebActivity activity)
  {
    this.activity = activity;
  }
}
