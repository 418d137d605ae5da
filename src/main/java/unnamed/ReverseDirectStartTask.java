/*
 * Background job that logs, then starts the stream client's reverse-direct server;
 * LoginController.logout stops that server again when tasks are cleared.
 */
package unnamed;

import com.videogo.util.LogUtil;

public final class ReverseDirectStartTask implements Runnable
{
  final LoginController controller;
  
  public ReverseDirectStartTask(LoginController loginController)
  {
    controller = loginController;
  }
  
  @Override
  public final void run()
  {
    LogUtil.debugLog("LoginCtrl", "startServerOfReverseDirect");
    StreamClientController.getInstance().startReverseDirect();
  }
}
