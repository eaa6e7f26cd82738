/*
 * Runnable that opens WeChat's launcher activity from the application context with a shortcut
 * extra set, and falls back to DeviceInfoHelper.launchApp when that fails.
 */
package app.jsbridge;

import android.content.Context;
import android.content.Intent;

import app.device.info.DeviceInfoHelper;

public class LaunchWeChatTask implements Runnable
{
  
 public final JsBridge owner;
  
  @Override
  public void run()
  {
    Context context = owner.activity.getApplicationContext();
    if (null != context)
    {
      try
      {
        context = context.getApplicationContext();
        final String WE_CHAT_PAGE_NAME = "com.tencent.mm";
        // getLaunchIntentForPackage returns null when the package is not installed; putExtra then
        // throws, and the catch takes over.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(WE_CHAT_PAGE_NAME);
        launchIntent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
        context.startActivity(launchIntent);
      } catch (Exception se)
      {
        DeviceInfoHelper.launchApp(context, "com.tencent.mm");
      }
    }
  }
  
  public LaunchWeChatTask(JsBridge owner)
  {
    this.owner = owner;
  }
}
