/*
 * Singleton for device operations: REST form posts for delete, encryption, status switches and
 * safe-mode plans, plus CAS client calls that add detectors and set defence. The CAS paths share a
 * rule. A device needs an operation code, key and encrypt type cached on its DeviceInfoEx, and
 * these are fetched with getDevOperationCodeEx when missing. When the CAS call fails with 380042
 * or 380003, the cached code and key are cleared and the call is retried. CAS errors are the
 * client's last error plus 380000.
 */
package unnamed;

import com.hik.CASClient.CASClient;
import com.hik.CASClient.LastDetailError;
import com.hik.CASClient.ST_DEV_DEFENCE_INFO;
import com.hik.CASClient.ST_DEV_INFO;
import com.hik.CASClient.ST_SERVER_INFO;
import com.videogo.camera.CameraGroupEx;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceSafeModePlan;
import com.videogo.devicemgt.RelatedDeviceInfoCtrl;
import com.videogo.exception.CASClientSDKException;
import com.videogo.exception.InnerException;
import com.videogo.main.AppManager;
import com.videogo.restful.BeanConverter;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.req.BaseDevInfo;
import com.videogo.restful.bean.req.ConfigSafeMode;
import com.videogo.restful.bean.req.DataReport;
import com.videogo.restful.bean.req.DelDev;
import com.videogo.restful.bean.req.DetectorModeConfig;
import com.videogo.restful.bean.req.InfoDevOp;
import com.videogo.restful.bean.req.StatusSwitch;
import com.videogo.restful.bean.req.UpdateDevEncrypt;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.devicemgr.ConfigDetectorModeReq;
import com.videogo.restful.model.devicemgr.ConfigDetectorModeResp;
import com.videogo.restful.model.devicemgr.ConfigSafeModeReq;
import com.videogo.restful.model.devicemgr.ConfigSafeModeResp;
import com.videogo.restful.model.devicemgr.DelDevReq;
import com.videogo.restful.model.devicemgr.DelDevResp;
import com.videogo.restful.model.devicemgr.QuerySafeModeReq;
import com.videogo.restful.model.devicemgr.QuerySafeModeResp;
import com.videogo.restful.model.devicemgr.SwitchStatusReq;
import com.videogo.restful.model.devicemgr.SwitchStatusResp;
import com.videogo.restful.model.devicemgr.UpdateDevEncryptReq;
import com.videogo.restful.model.devicemgr.UpdateDevEncryptResp;
import com.videogo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public final class DeviceOperationCtrl
{
  private static DeviceOperationCtrl instance = null;
  public VideoGoApi deviceApi = null;
  public String featureCode = null;
  public CASClient casClient = null;
  private String lastSerial = null;

  /**
   * The feature code is read once here. deleteDevice, updateDeviceEncrypt and setDeviceDefence
   * send this stored value, while getServerInfo reads the hardware code afresh.
   */
  private DeviceOperationCtrl()
  {
    this.deviceApi = VideoGoApi.getInstance();
    this.casClient = AppManager.getInstance().getCASClientSDKInstance();
    this.featureCode = AppSettings.getInstance().getHardwareCode();
  }

  /**
   * The server delete runs first. Local captures, cameras and the device record are removed only
   * if post returns without throwing. Each boolean flag is sent as 1 or 0.
   */
  public final void deleteDevice(String serial, boolean deleteCloudSub, boolean deleteCloud)
    throws VideoGoNetSDKException
  {
    DelDev delDev = new DelDev();
    delDev.setDeviceSerial(serial);
    delDev.setFeatureCode(this.featureCode);
    delDev.setDelCloudSubFlag(deleteCloudSub ? 1 : 0);
    delDev.setDelCloudFlag(deleteCloud ? 1 : 0);
    RestfulUtils.postForm(new DelDevReq().buidParams(delDev), "/api/device/delete", new DelDevResp());
    CaptureManager.getInstance();
    // Cameras are looked up before they are removed so that each one's captures can be deleted
    // first; an empty list simply skips the loop.
    List<CameraInfoEx> cameras = CameraManager.getInstance().getAddedCamerasBySerial(serial);
    for (int i = 0; i < cameras.size(); i++)
    {
      CaptureManager.deleteCapture(cameras.get(i));
    }
    // Removes the device's cameras from the default group, then removes the device record itself.
    CameraManager.getInstance().deleteAddedCameraById(serial, CameraGroupEx.DEFAULT_GROUP_ID);
    DeviceManager.getInstance().deleteDevice(serial);
  }

  /**
   * Sends the encryption flag, password and validate code for the device. Nothing local is
   * changed, and a server error propagates as VideoGoNetSDKException.
   */
  public final void updateDeviceEncrypt(String serial, int isEncrypt, String password, String validateCode)
    throws VideoGoNetSDKException
  {
    UpdateDevEncrypt updateDevEncrypt = new UpdateDevEncrypt();
    updateDevEncrypt.setDeviceSerial(serial);
    updateDevEncrypt.setFeaturCode(this.featureCode);
    updateDevEncrypt.setIsEncrypt(isEncrypt);
    updateDevEncrypt.setPassword(password);
    updateDevEncrypt.setValidateCode(validateCode);
    RestfulUtils.postForm(new UpdateDevEncryptReq().buidParams(updateDevEncrypt), "/api/device/updateEncrypt", new UpdateDevEncryptResp());
  }

  public final void reportUpgradeOperationInfo(DeviceInfoEx device, int operationType, int errorCode)
  {
    // A null device or either of these two error codes sends nothing.
    if ((device != null) && (errorCode != 400020) && (errorCode != 380121))
    {
      InfoDevOp infoDevOp = new InfoDevOp();
      // The serial field carries a status suffix: for serial ABC, error 380042 gives "ABC,3",
      // while 0 or a negative code gives "ABC,2".
      infoDevOp.setDeviceSerial(new StringBuilder().append(device.getDeviceSerial()).append(",").append(errorCode > 0 ? 3 : 2).toString());
      infoDevOp.setOperationType(operationType);
      StringBuffer detail = new StringBuffer();
      // On code 0 the detail is just the code. Otherwise it is the code followed by error_id,
      // ssl_error and sys_error, all separated by commas.
      if (errorCode == 0)
      {
        detail.append(errorCode);
      }
      else
      {
        detail.append(errorCode);
        detail.append(",");
        LastDetailError lastDetailError = new LastDetailError();
        // A failed detail lookup is only printed; the fields then keep whatever a new
        // LastDetailError holds.
        try
        {
          this.casClient.getLastDetailError(lastDetailError);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        detail.append(lastDetailError.error_id);
        detail.append(",");
        detail.append(lastDetailError.ssl_error);
        detail.append(",");
        detail.append(lastDetailError.sys_error);
        LogUtil.infoLog("DeviceInfoCtrl", "reportUpgradeOperationInfo detail:" + detail);
      }
      infoDevOp.setDetail(detail.toString());
      String json = BeanConverter.toJsonObject(infoDevOp).toString();
      DataReport dataReport = new DataReport();
      // The report is sent as info type 3 carrying the JSON string. A VideoGoNetSDKException from
      // sending it is printed, not thrown.
      dataReport.setInfoType(3);
      dataReport.setInfoDetail(json);
      try
      {
        this.deviceApi.reportData(dataReport);
      }
      catch (VideoGoNetSDKException e)
      {
        e.printStackTrace();
      }
    }
  }

  /**
   * Posts enable and type for the whole device to the switch-status endpoint; switchChannelStatus
   * uses the same endpoint with a channel added.
   */
  public static void switchStatus(String serial, int enable, int type)
    throws VideoGoNetSDKException
  {
    StatusSwitch statusSwitch = new StatusSwitch();
    statusSwitch.setDeviceSerial(serial);
    statusSwitch.setEnable(enable);
    statusSwitch.setType(type);
    RestfulUtils.getInstance();
    RestfulUtils.postForm(new SwitchStatusReq().buidParams(statusSwitch), "/api/device/switchStatus", new SwitchStatusResp());
  }

  /**
   * Sets a detector's safe mode and operation under its parent device through a form post; server
   * errors propagate.
   */
  public static void configDetectorMode(String serial, String detectorSerial, int safeMode, int oper)
    throws VideoGoNetSDKException
  {
    DetectorModeConfig detectorModeConfig = new DetectorModeConfig();
    detectorModeConfig.setDeviceSerial(serial);
    detectorModeConfig.setDetectorSerial(detectorSerial);
    detectorModeConfig.setSafeMode(safeMode);
    detectorModeConfig.setOper(oper);
    RestfulUtils.getInstance();
    RestfulUtils.postForm(new ConfigDetectorModeReq().buidParams(detectorModeConfig), "/api/deviceSafeMode/configDetectorMode", new ConfigDetectorModeResp());
  }

  /**
   * Makes at most two CAS attempts. Each attempt calls getServerInfo, which fetches an operation
   * code if none is cached, and then builds the device info from the cached values, so the order
   * of these two calls matters. Returns 0 on success or the offset error code; for example, a last
   * error of 42 gives 380042.
   */
  public final int addDetector(DeviceInfoEx device, String probeSerial, String probeType, String probeSubType, String probeVerifyCode)
  {
    int tryCount = 0;
    int errorCode;
    do
    {
      tryCount++;
      ST_SERVER_INFO serverInfo = getServerInfo(device);
      ST_DEV_INFO devInfo = buildDevInfo(device);
      LogUtil.debugLog("DeviceInfoCtrl", "addDetector session = " + this.deviceApi.sessionId + ",ip = " + serverInfo.szServerIP + ",port = " + serverInfo.nServerPort + ",mProbeSeries =" + probeSerial + ",mProbeType" + probeType + ",mProbeSubType" + probeSubType + ",mProbeVeryCode=" + probeVerifyCode);
      if (this.casClient.addDetector(this.deviceApi.sessionId, serverInfo, devInfo, probeSerial, 0, probeType, probeSubType, probeVerifyCode, true))
      {
        errorCode = 0;
        break;
      }
      errorCode = 380000 + this.casClient.getLastError();
      LogUtil.errorLog("DeviceInfoCtrl", "addDetector errorCode = " + errorCode);
      // Only these two codes retry; any other failure returns at once. After a second retryable
      // failure the loop ends with that code, and the cached code stays cleared.
      if ((errorCode != 380042) && (errorCode != 380003))
        break;
      LogUtil.errorLog("DeviceInfoCtrl", "addDetector 重新获取操作码....");
      // Clear the operation code so that the next try fetches a new one
      device.operationCode = null;
      device.encryptKey = null;
    } while (tryCount < 2);
    // On success, waits 500 ms before refreshing related-device info. Interruption and refresh
    // errors are printed rather than returned, so the result stays 0.
    if (errorCode == 0)
    {
      try
      {
        Thread.sleep(500L);
      }
      catch (InterruptedException e)
      {
        e.printStackTrace();
      }
      try
      {
        RelatedDeviceInfoCtrl.refreshRelatedDeviceInfo(device.getDeviceSerial());
      }
      catch (VideoGoNetSDKException e)
      {
        e.printStackTrace();
      }
    }
    return errorCode;
  }

  /**
   * Always returns server info built from the device's CAS IP and port. A missing or empty
   * operation code triggers a fetch for this one serial. A failed fetch is only logged, and the
   * device's code, key and type are then left as they were.
   */
  public final ST_SERVER_INFO getServerInfo(DeviceInfoEx device)
  {
    ST_SERVER_INFO serverInfo = new ST_SERVER_INFO();
    serverInfo.szServerIP = device.getCasIp();
    serverInfo.nServerPort = device.getCasPort();
    if ((device.operationCode == null) || (device.operationCode.isEmpty()))
    {
      String[] serials = { device.getDeviceSerial() };
      List<ST_DEV_INFO> devInfos = new ArrayList<>();
      int errorCode;
      if (!this.casClient.getDevOperationCodeEx(serverInfo, this.deviceApi.sessionId, AppSettings.getInstance().getHardwareCode(), serials, 1, devInfos))
      {
        errorCode = this.casClient.getLastError() + 380000;
        LogUtil.errorLog("DeviceInfoCtrl", "关联传感器取得设备操作码失败  errorCode = " + errorCode);
      }
      else
      {
        errorCode = 0;
      }
      // A successful call that yields no entries still counts as a failure, using the client's
      // last error plus 380000.
      if ((errorCode == 0) && (devInfos.size() == 0))
      {
        errorCode = this.casClient.getLastError() + 380000;
        LogUtil.errorLog("DeviceInfoCtrl", "关联传感器取设备操作码失败  errorCode = " + errorCode);
      }
      if (errorCode == 0)
      {
        // Only the first entry is used, since one serial was requested.
        device.operationCode = devInfos.get(0).szOperationCode;
        device.encryptKey = devInfos.get(0).szKey;
        device.encryptType = devInfos.get(0).enEncryptType;
      }
    }
    return serverInfo;
  }

  /**
   * Copies the device's cached code, key and encrypt type; call it after getServerInfo so that a
   * freshly fetched code is included.
   */
  public static ST_DEV_INFO buildDevInfo(DeviceInfoEx device)
  {
    ST_DEV_INFO devInfo = new ST_DEV_INFO();
    devInfo.szDevSerial = device.getDeviceSerial();
    devInfo.szOperationCode = device.operationCode;
    devInfo.szKey = device.encryptKey;
    devInfo.enEncryptType = device.encryptType;
    return devInfo;
  }

  public static void switchChannelStatus(String serial, int enable, int type, int channel)
    throws VideoGoNetSDKException
  {
    StatusSwitch statusSwitch = new StatusSwitch();
    statusSwitch.setDeviceSerial(serial);
    statusSwitch.setEnable(enable);
    statusSwitch.setType(type);
    statusSwitch.setChannel(channel);
    RestfulUtils.getInstance();
    RestfulUtils.postForm(new SwitchStatusReq().buidParams(statusSwitch), "/api/device/switchStatus", new SwitchStatusResp());
  }

  public static List<DeviceSafeModePlan> querySafeMode(String serial)
    throws VideoGoNetSDKException
  {
    BaseDevInfo baseDevInfo = new BaseDevInfo();
    baseDevInfo.setDeviceSerial(serial);
    RestfulUtils.getInstance();
    // The response object from postForm is cast to the plan list and returned as is.
    return (List)RestfulUtils.postForm(new QuerySafeModeReq().buidParams(baseDevInfo), "/api/deviceSafeMode/querySafeMode", new QuerySafeModeResp());
  }

  public static void configSafeMode(String serial, List<DeviceSafeModePlan> plans)
    throws VideoGoNetSDKException
  {
    // A null or empty list is sent as "[]". Otherwise each plan is turned into JSON by reflection
    // and the array is serialized.
    String planJson = "[]";
    if ((plans != null) && (plans.size() > 0))
    {
      JSONArray jsonArray = new JSONArray();
      for (DeviceSafeModePlan plan : plans)
      {
        jsonArray.put(ReflectionUtils.toJson(plan));
      }
      planJson = jsonArray.toString();
    }
    ConfigSafeMode configSafeMode = new ConfigSafeMode();
    configSafeMode.setDeviceSerial(serial);
    configSafeMode.setSafeModePlan(planJson);
    RestfulUtils.getInstance();
    RestfulUtils.postForm(new ConfigSafeModeReq().buidParams(configSafeMode), "/api/deviceSafeMode/configSafeMode", new ConfigSafeModeResp());
  }

  /**
   * Sets defence on one channel through the CAS client. A null serial throws InnerException
   * 400001, and a serial unknown to DeviceManager throws 400002.
   */
  public final void setDeviceDefence(String szDevSerial, int iChannel, String szDefenceType, int iDefenceStatus)
    throws InnerException, CASClientSDKException
  {
    if (szDevSerial == null)
      throw new InnerException("input param null", 400001);
    DeviceInfoEx device = DeviceManager.getInstance().getDeviceBySerial(szDevSerial);
    if (device == null)
      throw new InnerException("input param error", 400002);
    ST_SERVER_INFO serverInfo = new ST_SERVER_INFO();
    serverInfo.szServerIP = device.getCasIp();
    serverInfo.nServerPort = device.getCasPort();
    // One defence entry is sent, with actor "V" and the given type, status and channel.
    ST_DEV_DEFENCE_INFO[] defenceInfos = { new ST_DEV_DEFENCE_INFO() };
    defenceInfos[0].szDefenceType = szDefenceType;
    defenceInfos[0].iDefenceStatus = iDefenceStatus;
    defenceInfos[0].szDefenceActor = "V";
    defenceInfos[0].iChannel = iChannel;
    // retry counts from 0 to 3 and is shared by code-fetch failures and retryable defence
    // failures. That allows at most four passes in total, and a failure on the fourth pass throws.
    int retry = 0;
    while (retry <= 3)
    {
      int codeError = 0;
      if ((device.operationCode == null) || (device.operationCode.isEmpty()))
      {
        String[] serials = { szDevSerial };
        List<ST_DEV_INFO> devInfos = new ArrayList<>();
        // A false return maps to 380000 plus the last error. An empty list then sets the same
        // formula even after a true return.
        codeError = !this.casClient.getDevOperationCodeEx(serverInfo, this.deviceApi.sessionId, this.featureCode, serials, 1, devInfos) ? 380000 + this.casClient.getLastError() : 0;
        if (devInfos.size() == 0)
        {
          codeError = 380000 + this.casClient.getLastError();
        }
        if (codeError == 0)
        {
          device.operationCode = devInfos.get(0).szOperationCode;
          device.encryptKey = devInfos.get(0).szKey;
          device.encryptType = devInfos.get(0).enEncryptType;
        }
      }
      if (codeError != 0)
      {
        // A fetch failure retries at once until the shared counter reaches 3, then throws with the
        // fetch error.
        if (retry >= 3)
          throw new CASClientSDKException("getDevOperationCode null", codeError);
        retry++;
        continue;
      }
      ST_DEV_INFO devInfo = new ST_DEV_INFO();
      devInfo.szDevSerial = szDevSerial;
      devInfo.szOperationCode = device.operationCode;
      devInfo.szKey = device.encryptKey;
      devInfo.enEncryptType = device.encryptType;
      if (this.casClient.devDefence(this.deviceApi.sessionId, serverInfo, devInfo, defenceInfos, 1, true))
      {
        break;
      }
      int defenceError = 380000 + this.casClient.getLastError();
      // Any other defence error throws at once. 380042 and 380003 clear the cached code and key so
      // that the next pass fetches new ones.
      if ((defenceError != 380042) && (defenceError != 380003))
        throw new CASClientSDKException("devDefense fail", defenceError);
      device.operationCode = null;
      device.encryptKey = null;
      if (retry >= 3)
        throw new CASClientSDKException("getDevOperationCode null", defenceError);
      retry++;
    }
  }

  /**
   * Created on the first call and reused afterwards, so the stored API, CAS client and feature
   * code are those read at that first call.
   */
  public static DeviceOperationCtrl getInstance()
  {
    if (instance == null)
      instance = new DeviceOperationCtrl();
    return instance;
  }
}
