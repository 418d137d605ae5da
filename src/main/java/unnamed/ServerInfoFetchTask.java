/*
 * Background job that asks the app manager for server information and discards the result; a
 * network SDK failure is printed rather than thrown.
 */
package unnamed;

import com.videogo.restful.exception.VideoGoNetSDKException;

public final class ServerInfoFetchTask implements Runnable
{
  final LoginController controller;
  
  public ServerInfoFetchTask(LoginController loginController)
  {
    controller = loginController;
  }
  
  @Override
  public final void run()
  {
    try
    {
      controller.appManager.getServerInfo();
      return;
    }
    catch (VideoGoNetSDKException e)
    {
      e.printStackTrace();
    }
  }
}
