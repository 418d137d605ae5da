package unnamed;

/**
 * Runs after sign-in: refreshes the signed-in user's account info from the server.
 */
public final class LoginAccountTask implements Runnable
{
  final LoginController controller;

  public LoginAccountTask(LoginController loginController)
  {
    controller = loginController;
  }

  @Override
  public final void run()
  {
    UserManager.getInstance().fetchUserInfo();
  }
}
