/*
 * Reads three logging switches from the server's gray config, stores them in GlobalVariable, then
 * prunes and uploads log files. Each fetch sits in its own try block, so a failure leaves that
 * setting unchanged without skipping the others.
 */
package unnamed;

import com.tencent.mars.xlog.Xlog;
import com.videogo.log.xlog.LogFileUtil;
import com.videogo.pre.http.api.UserApi;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.user.GrayConfigType;
import com.videogo.util.GlobalVariable;
import com.videogo.util.LogUtil;

public final class XlogConfigTask implements Runnable
{
  final LoginController controller;
  
  public XlogConfigTask(LoginController loginController)
  {
    controller = loginController;
  }
  
  @Override
  public final void run()
  {
    LogUtil.debugLog("LoginCtrl", "getXLogConfig");
    try
    {
      // Each fetch is a synchronous Retrofit call, so this task has to run off the main thread.
      int configValue = RetrofitFactory.getDomainRetrofit().create(UserApi.class).fetchUserConfig(GrayConfigType.LOG_ENABLE.key).execute().config.get(GrayConfigType.LOG_ENABLE.key).intValue();
      GlobalVariable.LOG_ENABLE.set(configValue == 1);
      // Sets the Xlog level to 0 when logging is enabled and to 6 otherwise, reading the value
      // back from LOG_ENABLE.
      Xlog.setLogLevel(GlobalVariable.LOG_ENABLE.get(Boolean.class).booleanValue() ? 0 : 6);
    }
    catch (Exception e)
    {
        e.printStackTrace();
    }
    
    try
    {
        int configValue = RetrofitFactory.getDomainRetrofit().create(UserApi.class).fetchUserConfig(GrayConfigType.LOG_UPLOAD.key).execute().config.get(GrayConfigType.LOG_UPLOAD.key).intValue();
        GlobalVariable.LOG_UPLOAD.set(configValue == 1);
    }
    catch (Exception e)
    {
        e.printStackTrace();
    }
    
    try
    {
        int configValue = RetrofitFactory.getDomainRetrofit().create(UserApi.class).fetchUserConfig(GrayConfigType.LOG_CACHE.key).execute().config.get(GrayConfigType.LOG_CACHE.key).intValue();
        // Unlike the two flags above, LOG_CACHE stores the raw integer.
        GlobalVariable.LOG_CACHE.set(configValue);
    }
    catch (Exception e)
    {
        e.printStackTrace();
    }
    
    // Runs even when every fetch failed, using whatever values GlobalVariable already holds.
    LogFileUtil.deleteExpiredLogFilesFromConfig();
    LogFileUtil.uploadLogFiles();
  }
}
