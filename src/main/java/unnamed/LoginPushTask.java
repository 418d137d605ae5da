package unnamed;

import com.videogo.androidpn.AndroidpnUtils;

/**
 * Runs after sign-in: starts the push service when the user keeps message push on.
 */
public final class LoginPushTask implements Runnable
{
  final LoginController controller;

  public LoginPushTask(LoginController loginController)
  {
    controller = loginController;
  }

  @Override
  public final void run()
  {
    if (AppSettings.getInstance().messagePush)
    {
      AndroidpnUtils.startPushService(controller.context);
    }
  }
}
