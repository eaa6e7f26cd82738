/*
 * Web-client callbacks for MzqJtrwWebActivity. Each navigation records its URL in currentUrl, and
 * non-web schemes are sent to a matching installed app. Load errors are reported through
 * AppUtils.reportError only when they concern that recorded URL.
 */
package app.webview.listener;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import app.util.AppUtils;

import com.telsaria.jtrw.impl.ClientCallback;
import com.telsaria.jtrw.mzqjtrw.activity.MzqJtrwWebActivity;

import java.util.List;

public class WebClientAdapter implements ClientCallback
{
  public final MzqJtrwWebActivity activity;

  @Override
  public void onPageFinished(String url)
  {
    if (null != activity.webView)
    {
      activity.webView.onPageFinished(url);
    }
  }

  @Override
  public void onPageStarted(String url)
  {
    if (null != activity.webView)
    {
      activity.webView.onPageStarted(url);
    }
  }

  @Override
  public void onReceivedError(int errorCode, String description, String failingUrl)
  {
    // isNotEmpty keeps a null failingUrl away from equals, and errors for any URL other than
    // currentUrl are ignored. For example, error 404 with pageUrl P and text "Not Found" gives the
    // message onReceivedError-2-404--P--Not Found.
    if (AppUtils.isNotEmpty(failingUrl) && failingUrl.equals(activity.currentUrl))
    {
      AppUtils.reportError(activity.context, "10003", "onReceivedError-2-" + errorCode + "--" + activity.pageUrl + "--" + description);
    }
  }

  @Override
  public void onReceivedHttpError(String url, String description, int statusCode)
  {
    if (AppUtils.isNotEmpty(url) && url.equals(activity.currentUrl))
    {
      // HTTP errors reuse the same code and "-2-" tag, with the status code in the error-code
      // slot.
      AppUtils.reportError(activity.context, "10003", "onReceivedError-2-" + statusCode + "--" + activity.pageUrl + "--" + description);
    }
  }

  @Override
  public boolean shouldOverrideUrlLoading(String url)
  {
    // The URL is recorded before the scheme check so that later error callbacks can compare
    // against it.
    activity.currentUrl = url;

    // URLs starting with http or ftp return false. Any other URL returns true even when no app
    // resolves it, unless an exception occurs.
    if (url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp"))
    {
      return false;
    } else
    {
      // Other schemes are handed to an installed app, if any
      try
      {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        List<ResolveInfo> resolves = activity.getPackageManager().queryIntentActivities(intent, 0);
        if (!resolves.isEmpty())
        {
          activity.startActivity(intent);
        }
      } catch (Exception e)
      {
        return false;
      }
      return true;
    }
  }

  @Override
  public void onReceivedError(String description, int errorCode, String failingUrl)
  {
    if (AppUtils.isNotEmpty(failingUrl) && failingUrl.equals(activity.currentUrl))
    {
      // This overload tags its message "-1-" and includes failingUrl instead of pageUrl.
      AppUtils.reportError(activity.context, "10003", "onReceivedError-1-" + errorCode + "--" + failingUrl + "--" + description);
    }
  }

  public WebClientAdapter(MzqJtrwWebActivity activity)
  {
    this.activity = activity;
  }
}
