/*
 * Runnable that sets the bridge activity's result code, and skips the call when the activity is
 * null or already finishing.
 */
package app.jsbridge;

public class SetResultTask implements Runnable
{
  public final JsBridge owner;
  public final int resultCode;
  
  @Override
  public void run()
  {
    if (owner.activity == null)
    {
      return;
    }
    if (owner.activity.isFinishing())
    {
      return;
    }
    owner.activity.setResult(resultCode);
  }
  
  public SetResultTask(JsBridge owner, int resultCode)
  {
    this.owner = owner;
    this.resultCode = resultCode;
  }
}
