/*
 * Background job that asks the alarm message manager to refresh its unread count; a network SDK
 * failure is logged under the "LoginCtrl" tag rather than thrown to the executing thread.
 */
package unnamed;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.LogUtil;

public final class AlarmRefreshTask implements Runnable
{
  final LoginController controller;
  
  public AlarmRefreshTask(LoginController loginController)
  {
    controller = loginController;
  }
  
  @Override
  public final void run()
  {
    try
    {
      AlarmMessageManager.getInstance().refreshUnreadCount();
      return;
    }
    catch (VideoGoNetSDKException e)
    {
      LogUtil.errorLog("LoginCtrl", e.getMessage(), e);
    }
  }
}
