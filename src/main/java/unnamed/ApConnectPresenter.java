package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.INT_PTR;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.hikvision.netsdk.NET_DVR_WIFI_CFG;
import com.videogo.add.device.apconfig.ApConnectDeviceContract;
import com.videogo.add.log.AddOblatixSceneLog;
import com.videogo.add.logScene.AddOpt;
import com.videogo.common.HikAsyncTask;
import com.videogo.exception.BaseException;
import com.videogo.log.scene.SceneErrorLogInfo;
import com.videogo.ui.BasePresenter;
import com.videogo.util.LogUtil;

import java.util.Arrays;

import rx.Subscriber;
import rx.Observable;
import rx.functions.Func0;

public class ApConnectPresenter extends BasePresenter implements ApConnectDeviceContract.ConnectView {
  private static final String TAG = ApConnectPresenter.class.getName();

  private final Context context;
  private final ApConnectDeviceContract.ConnectPresenter view;
  /**
   * Set by loginDevice and cleared as the last step of LoginTask.onPostExecute; while it is true,
   * further loginDevice calls are ignored.
   */
  private boolean isTaskRunning = false;
  /**
   * Set when onConfigSent starts and cleared in onError or onNext, so a second onConfigSent during
   * a send is dropped.
   */
  private boolean isConnectRunning = false;

  public ApConnectPresenter(ApConnectDeviceContract.ConnectPresenter connectView, Context context) {
    this.view = connectView;
    this.context = context;
  }

  // Parses a colon separated MAC address into its six bytes
  public static byte[] macToBytes(String mac)
  {
    // More than six parts throw ArrayIndexOutOfBoundsException; fewer than six leave the remaining
    // bytes zero.
    byte[] macBytes = new byte[6];
    String[] parts = mac.split(":");

    for (int j = 0; j < parts.length; j++)
    {
      // Each part is read as hex and narrowed to a byte, e.g. "ff" gives 255 and is stored as -1;
      // a non-hex part throws NumberFormatException.
      macBytes[j] = (byte) Integer.parseInt(parts[j], 16);
    }

    return macBytes;
  }

  @Override
  public final void loginDevice(String password) {
    if (!this.isTaskRunning) {
      this.isTaskRunning = true;
      this.view.showWaitingDialog("");
      // The password is upper-cased before any attempt, so "abc123" is tried as "ABC123".
      new LoginTask(password.toUpperCase()).execute(new Void[0]);
    }
  }

  @Override
  public final void onConfigSent(final String mac, final byte[] ssidBytes, final String wifiPassword, final String devicePassword) {
  if (!this.isConnectRunning)
  {
    this.isConnectRunning = true;
    // Stamped before any SDK work, so the recorded start includes the login and the config read.
    AddProgressRecorder.getInstance().connectStartTime = System.currentTimeMillis();
    this.view.showWaitingDialog("");
    final NET_DVR_DEVICEINFO_V30 deviceInfo  = new NET_DVR_DEVICEINFO_V30();
    // defer postpones the SDK calls until subscribeAsync subscribes, and each outcome becomes
    // either an error or a single-value Observable.
    Observable observableToSubscribe  = Observable.defer(new Func0() {
      @Override
      public final Object call() {
        // Log in to the device on its access point, read its Wi-Fi config and send the router settings
        int deviceLogId = HCNetSDK.getInstance().NET_DVR_Login_V30("192.168.8.1", 8000, "admin", devicePassword, deviceInfo);
        Object observable;
        // A negative login handle means failure; the SDK's last error is offset by 330000, so SDK
        // error 7 becomes 330007 in the exception, loginErrorCode and the scene log.
        if (deviceLogId < 0) {
          int errCode = HCNetSDK.getInstance().NET_DVR_GetLastError();
          INT_PTR errCodePtr = new INT_PTR();
          errCodePtr.iValue = errCode;
          String errMsg = HCNetSDK.getInstance().NET_DVR_GetErrorMsg(errCodePtr);
          LogUtil.debugLog(TAG, "NET_DVR_Login is failed!Err:" + (330000 + errCode) + ",errorMsg:" + errMsg);
          BaseException error = new BaseException(errMsg, 330000 + errCode);
          AddFlowState.getInstance().loginErrorCode = error.getErrorCode();

          SceneErrorLogInfo.SceneErrorBuilder logInfoBuilder = SceneErrorLogInfo.builder();
          logInfoBuilder.scene = AddOpt.AP_CONFIG_LOGIN_DEVICE;
          SceneErrorLogInfo.SceneErrorBuilder errorBuilder = logInfoBuilder.setErrorCode(error.getErrorCode());
          errorBuilder.errorDesc = error.getResultDes();
          AddOblatixSceneLog.logError(errorBuilder.build());
          observable = Observable.error(error);
        }
        else {
          LogUtil.debugLog(TAG, "NET_DVR_Login is Successful!");
          // AddFlowState marks success with 1, while the scene log records success as error code
          // 0.
          AddFlowState.getInstance().loginErrorCode = 1;
          SceneErrorLogInfo.SceneErrorBuilder loginLogBuilder = SceneErrorLogInfo.builder();
          loginLogBuilder.scene = AddOpt.AP_CONFIG_LOGIN_DEVICE;
          SceneErrorLogInfo loginLogInfo = loginLogBuilder
                  .setErrorCode(0)
                  .build();

          AddOblatixSceneLog.logError(loginLogInfo);
          NET_DVR_WIFI_CFG wifiConfig = new NET_DVR_WIFI_CFG();
          // The current config is read first so that the later write sends back every field this
          // method does not touch with the device's own values.
          if (!HCNetSDK.getInstance().NET_DVR_GetDVRConfig(deviceLogId, 307, -1, wifiConfig)) {
            int errCode = HCNetSDK.getInstance().NET_DVR_GetLastError();
            INT_PTR errCodePtr = new INT_PTR();
            errCodePtr.iValue = errCode;
            String errMsg = HCNetSDK.getInstance().NET_DVR_GetErrorMsg(errCodePtr);
            LogUtil.debugLog(TAG, "NET_DVR_Login is failed!Err:" + (330000 + errCode) + ",errorMsg:" + errMsg);
            BaseException error = new BaseException(errMsg, 330000 + errCode);
            AddFlowState.getInstance().configErrorCode = error.getErrorCode();
            AddProgressRecorder.getInstance().loginErrorCode = error.getErrorCode();
            // Logs out before failing so the session opened above is not left open.
            HCNetSDK.getInstance().NET_DVR_Logout_V30(deviceLogId);
            observable = Observable.error(error);
          } else {
            AddProgressRecorder.getInstance().loginErrorCode=0;
            AddFlowState.getInstance().configErrorCode = 1;

            LogUtil.debugLog(TAG, "NET_DVR_GetDVRConfig 获取网络配置信息 is Successful!");
            wifiConfig.dwMode = 0;
            // The SSID buffer is zeroed and then gets the smaller of the two lengths, so a longer
            // SSID is cut to the buffer size and a shorter one stays zero-padded.
            Arrays.fill(wifiConfig.sEssid, (byte)0);
            System.arraycopy(ssidBytes, 0, wifiConfig.sEssid, 0, ssidBytes.length > wifiConfig.sEssid.length ? wifiConfig.sEssid.length : ssidBytes.length);
            // With an empty Wi-Fi password the security mode is set to 0 and the key buffer is
            // left as read; otherwise mode 4 is used and the key bytes and their length are
            // stored.
            if (TextUtils.isEmpty(wifiPassword)) {
              wifiConfig.dwSecurity = 0;
            } else {
              wifiConfig.dwSecurity = 4;
              byte[] passwordBytes = wifiPassword.getBytes();
              Arrays.fill(wifiConfig.wpa_psk.sKeyInfo, (byte)0);
              System.arraycopy(passwordBytes, 0, wifiConfig.wpa_psk.sKeyInfo, 0, passwordBytes.length);
              wifiConfig.wpa_psk.dwKeyLength = passwordBytes.length;
            }
            LogUtil.infoLog(TAG, "mac:" + mac);
            // The device's MAC field is overwritten only when a MAC string is given; otherwise the
            // value read from the device is kept.
            if (!TextUtils.isEmpty(mac)) {
              byte[] macBytes = ApConnectPresenter.macToBytes(mac);
              System.arraycopy(macBytes, 0, wifiConfig.struEtherNet.byMACAddr, 0, 6);
            }
            AddProgressRecorder.getInstance().sendStartTime = System.currentTimeMillis();
            boolean ret = HCNetSDK.getInstance().NET_DVR_SetDVRConfig(deviceLogId, 306, -1, wifiConfig);
            // Logout happens after the write whichever way it went, so both branches below run
            // with the session already closed.
            HCNetSDK.getInstance().NET_DVR_Logout_V30(deviceLogId);
            if (!ret) {
              int errCode = HCNetSDK.getInstance().NET_DVR_GetLastError();
              INT_PTR errCodePtr = new INT_PTR();
              errCodePtr.iValue = errCode;
              String errMsg = HCNetSDK.getInstance().NET_DVR_GetErrorMsg(errCodePtr);
              LogUtil.debugLog(TAG, "NET_DVR_Login is failed!Err:" + (330000 + errCode) + ",errorMsg:" + errMsg);
              BaseException error = new BaseException(errMsg, 330000 + errCode);
              AddProgressRecorder.getInstance().sendErrorCode = error.getErrorCode();
              AddFlowState.getInstance().configErrorCode = error.getErrorCode();
              SceneErrorLogInfo.SceneErrorBuilder logInfoBuilder = SceneErrorLogInfo.builder();
              logInfoBuilder.scene = AddOpt.AP_CONFIG_SEND_WIFIINFO;
              SceneErrorLogInfo.SceneErrorBuilder errorBuilder = logInfoBuilder.setErrorCode(error.getErrorCode());
              errorBuilder.errorDesc = error.getResultDes();
              SceneErrorLogInfo logInfo = errorBuilder.build();
              AddOblatixSceneLog.logError(logInfo);

              observable = Observable.error(error);
            } else {
              AddProgressRecorder.getInstance().sendErrorCode=0;

              AddFlowState.getInstance().configErrorCode = 1;
              SceneErrorLogInfo.SceneErrorBuilder logInfoBuilder = SceneErrorLogInfo.builder();
              logInfoBuilder.scene = AddOpt.AP_CONFIG_SEND_WIFIINFO;
              SceneErrorLogInfo logInfo = logInfoBuilder.setErrorCode(0).build();

              AddOblatixSceneLog.logError(logInfo);
              // Emits a single true, which leads to onNext and view.stopConnect.
              observable = Observable.just(Boolean.valueOf(ret));
            }
          }
        }
        return observable;
      }
    });
    subscribeAsync(observableToSubscribe, new Subscriber() {
      @Override
      public final void onCompleted() {
      }

      @Override
      public final void onError(Throwable throwable) {
        isConnectRunning = false;
        view.dismissWaitingDialog();
        // Only a BaseException carries a code for view.setState; any other error just clears the
        // flag and dismisses the dialog.
        if ((throwable instanceof BaseException)) {
          int errorCode = ((BaseException)throwable).getErrorCode();
          throwable.getMessage();
          view.setState(errorCode);
          return;
        }
      }

      @Override
      public final void onNext(Object result) {

        // Clears the flag before updating the view, so onConfigSent can run again at once.
        isConnectRunning = false;
        view.dismissWaitingDialog();
        view.stopConnect();
      }
    }
    );
  }
  }

  /**
   * Performs the login check for loginDevice off the calling thread and reports the result through
   * view in onPostExecute.
   */
  final class LoginTask extends HikAsyncTask<Object, Integer, Boolean> {
    /**
     * Taken when the task is constructed, so the 20-second window counts from construction, not
     * from the first attempt.
     */
    private long startTime = System.currentTimeMillis();
    private String password;
    /**
     * Holds only the most recent failure; it stays set even when a later code ends the loop as a
     * success.
     */
    BaseException lastException;

    public LoginTask(String password) {
      this.password = password;
    }

    // Retries the device login for up to 20 seconds; a locked or already-logged-in device counts as reachable
    private Boolean tryLogin() {
      int retryInterval = 1000;
      int timeoutMs = 20000;
      boolean loginSuccess = false;
      boolean loop = true;
      String loginName = "admin";

      // An empty password is replaced with a fixed default before the first attempt.
      if (TextUtils.isEmpty(password))
        password = "smile";

      // Stops on the first accepted login or once 20000 ms have passed; each failed attempt waits
      // 1000 ms, so about twenty attempts fit in the window.
      while (loop && System.currentTimeMillis() - startTime < timeoutMs) {
        NET_DVR_DEVICEINFO_V30 deviceInfo = new NET_DVR_DEVICEINFO_V30();
        int deviceLogId = HCNetSDK.getInstance().NET_DVR_Login_V30("192.168.8.1", 8000, loginName, password, deviceInfo);
        if (deviceLogId >= 0) {
          loginSuccess = true;
          loop = false;
          HCNetSDK.getInstance().NET_DVR_Logout_V30(deviceLogId);
        } else {
          int errCode = HCNetSDK.getInstance().NET_DVR_GetLastError();
          INT_PTR errCodePtr = new INT_PTR();
          errCodePtr.iValue = errCode;
          String errMsg = HCNetSDK.getInstance().NET_DVR_GetErrorMsg(errCodePtr);
          LogUtil.debugLog(TAG, "NET_DVR_Login is failed!Err:" + (330000 + errCode) + ",errorMsg:" + errMsg);
          lastException = new BaseException(errMsg, 330000 + errCode);

          // These are SDK errors 1 and 17 after the 330000 offset; either one ends the loop with
          // loginSuccess true and no logout, because no handle was obtained.
          if ((lastException.getErrorCode() == 330001) || (lastException.getErrorCode() == 330017)) {
            loginSuccess = true;
            loop = false;
          } else {
            try
            {
              // An interrupt only prints its stack trace, and the loop keeps trying until the
              // deadline.
              Thread.sleep(retryInterval);
            } catch (InterruptedException ex) {
              ex.printStackTrace();
            }

            LogUtil.debugLog(TAG, "NET_DVR_Login is Successful!");
          }
        }
      }

      return Boolean.valueOf(loginSuccess);
    }

    @Override
    protected final Boolean doInBackground(Object[] params) {
      return tryLogin();
    }

    @Override
    protected final void onPostExecute(Boolean loginResult) {
      super.onPostExecute(loginResult);
      view.dismissWaitingDialog();
      // On success the view moves to startConnect before the login outcome is recorded as 1.
      if (loginResult) {
        view.startConnect();
        AddFlowState.getInstance().loginErrorCode = 1;
        SceneErrorLogInfo.SceneErrorBuilder logInfoBuilder = SceneErrorLogInfo.builder();
        logInfoBuilder.scene = AddOpt.AP_CONFIG_LOGIN_DEVICE;
        SceneErrorLogInfo logInfo = logInfoBuilder
                .setErrorCode(0)
                .build();

        AddOblatixSceneLog.logError(logInfo);
      } else {
        // lastException is null only if no attempt failed within the window; code 0 and an empty
        // description are then logged and shown.
        AddFlowState.getInstance().loginErrorCode = lastException != null ? lastException.getErrorCode() : 0;
        SceneErrorLogInfo.SceneErrorBuilder logInfoBuilder = SceneErrorLogInfo.builder();
        logInfoBuilder.scene = AddOpt.AP_CONFIG_LOGIN_DEVICE;
        SceneErrorLogInfo.SceneErrorBuilder errorBuilder = logInfoBuilder.setErrorCode(lastException != null ? lastException.getErrorCode() : 0);
        errorBuilder.errorDesc = lastException != null ? lastException.getResultDes() : "";
        SceneErrorLogInfo logInfo = errorBuilder.build();
        AddOblatixSceneLog.logError(logInfo);
        view.showProgress(lastException != null ? lastException.getErrorCode() : 0);
      }
      // Cleared last, so loginDevice is accepted again only after the view has been updated.
      isTaskRunning = false;
    }
  }
}
