/*
 * Refreshes the stream tokens and hands them to the stream client manager, dropping them first
 * when they are stale.
 */
package unnamed;

import java.util.List;

public final class TokenSyncTask implements Runnable
{
  final LoginController controller;
  
  public TokenSyncTask(LoginController loginController)
  {
    controller = loginController;
  }
  
  @Override
  public final void run()
  {
    controller.requestManager.getTokens();
    VideoGoApi api = controller.requestManager;
    List tokenList;
    // Tokens older than one day are dropped
    if (api.tokenFetchTime > 0L && Math.abs(api.tokenFetchTime - System.currentTimeMillis()) > 86400000L) {
        api.clearTokens();
        tokenList = null;
    } else {
        tokenList = api.tokens;
    }
    // Nothing is pushed when the list is cleared, null or empty, so the stream client keeps the
    // tokens it already has.
    if ((tokenList == null) || (tokenList.size() <= 0)) {
        return;
    }
    String[] tokenArray = (String[])tokenList.toArray(new String[tokenList.size()]);
    controller.appManager.getEZStreamClientManager().setTokens(tokenArray);
  }
}
