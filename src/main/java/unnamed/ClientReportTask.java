/*
 * Background job that sends the device and client report using the controller's context, then
 * uploads mobile statistics; any exception from the statistics upload is logged and swallowed.
 */
package unnamed;

import com.videogo.util.LogUtil;

public final class ClientReportTask implements Runnable
{
  final LoginController controller;
  
  public ClientReportTask(LoginController loginController)
  {
    controller = loginController;
  }
  
  @Override
  public final void run()
  {
    LoginController.reportClientInfo(controller.context);
    try
    {
      MobileStatsManager.getInstance().reportStats();
      return;
    }
    catch (Exception e)
    {
      LogUtil.errorLog("LoginCtrl", "上报异常", e);
    }
  }
}
