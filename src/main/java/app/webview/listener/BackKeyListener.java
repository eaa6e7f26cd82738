/*
 * Key listener for MzqJtrwWebActivity that turns a back-key press into back navigation in the web
 * view while the web view has history.
 */
package app.webview.listener;

import android.view.KeyEvent;
import android.view.View;

import com.telsaria.jtrw.impl.OnKeyListener;
import com.telsaria.jtrw.mzqjtrw.activity.MzqJtrwWebActivity;

public class BackKeyListener implements OnKeyListener
{
  public final MzqJtrwWebActivity activity;

  @Override
  public boolean onKeyDown(View v, int keyCode, KeyEvent event)
  {
    // It returns true only for a back-key ACTION_DOWN that actually navigated back; every other
    // key, action or empty history returns false.
    if (event.getAction() == KeyEvent.ACTION_DOWN)
    {
      if (keyCode == KeyEvent.KEYCODE_BACK)
      {
        if (activity.webView.canGoBack())
        {
          activity.webView.goBack();
          return true;
        }
      }
    }
    return false;
  }

  public BackKeyListener(MzqJtrwWebActivity activity)
  {
    this.activity = activity;
  }
}
