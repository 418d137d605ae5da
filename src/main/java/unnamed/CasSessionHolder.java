/*
 * Lazily created singleton that gathers, once at construction, the VideoGoApi instance, the CAS
 * client from AppManager and the hardware code used as the feature code.
 */
package unnamed;

import com.hik.CASClient.CASClient;
import com.videogo.main.AppManager;

public final class CasSessionHolder
{
  private static CasSessionHolder instance = null;
  public VideoGoApi deviceApi = null;
  public CASClient casClient = null;
  public String featureCode = null;

  private CasSessionHolder()
  {
    this.deviceApi = VideoGoApi.getInstance();
    this.casClient = AppManager.getInstance().getCASClientSDKInstance();
    this.featureCode = AppSettings.getInstance().getHardwareCode();
  }

  /**
   * Creates the holder on the first call and returns that same one afterwards.
   */
  public static CasSessionHolder getInstance()
  {
    if (instance == null)
      instance = new CasSessionHolder();
    return instance;
  }
}
