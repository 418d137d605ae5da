/*
 * Points the OblatixLog remote logger at the server in two independent steps, each in its own try
 * block so that a failure in one does not skip the other.
 */
package unnamed;

import com.oblatix.ezvizlog.OblatixLog;
import com.videogo.pre.http.api.UserApi;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.user.GrayConfigType;
import com.videogo.restful.bean.resp.ServerInfo;
import com.videogo.util.GlobalVariable;

public final class DcLogConfigTask implements Runnable
{
  final LoginController controller;

  public DcLogConfigTask(LoginController loginController)
  {
    controller = loginController;
  }
  
  @Override
  public final void run()
  {
    try
    {
      // Fetches the DCLOG_DETAIL gray config synchronously; a value of 1 enables detailed logging
      // and any other value disables it.
      int dclogDetail = RetrofitFactory.getDomainRetrofit().create(UserApi.class).fetchUserConfig(GrayConfigType.DCLOG_DETAIL.key).execute().config.get(Integer.valueOf(GrayConfigType.DCLOG_DETAIL.key)).intValue();
      OblatixLog.enable(dclogDetail == 1);
    }
    catch (Exception e)
    {
        e.printStackTrace();
    }
    
    try
    {
        ServerInfo serverInfo = controller.appManager.getServerInfo();
        String serverUrl = "http://" + serverInfo.getDcLogAddr() + ":" + serverInfo.getDcLogPort();
        OblatixLog.setLogServer(serverUrl);
        GlobalVariable.DCLOG_URL.set(serverUrl);
    }
    catch (Exception e)
    {
        e.printStackTrace();
    }
  }
}
