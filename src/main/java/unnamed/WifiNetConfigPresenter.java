package unnamed;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.text.TextUtils;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.INT_PTR;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.hikvision.netsdk.NET_DVR_WIFI_CFG;
import com.videogo.add.R;
import com.videogo.add.device.HCNETUtil;
import com.videogo.add.device.wificonfig.AutoWifiNetConfigContract;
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

public class WifiNetConfigPresenter extends BasePresenter implements AutoWifiNetConfigContract.Presenter {
    private static final String TAG = WifiNetConfigPresenter.class.getName();
    private final Context context;
    private final AutoWifiNetConfigContract.View view;
    /**
     * Set by checkPassword and cleared at the end of LoginWaitTask.onPostExecute; while it is
     * true, further checkPassword calls do nothing.
     */
    private boolean isConfiguring = false;

    public WifiNetConfigPresenter(AutoWifiNetConfigContract.View view, Context context) {
        this.view = view;
        this.context = context;
    }

    /**
     * Splits on ':' and reads each part as hex, so "AA:BB:CC:DD:EE:FF" gives six bytes. With fewer
     * parts the missing bytes stay 0; more than six parts throws ArrayIndexOutOfBoundsException,
     * and a part that isn't hex throws NumberFormatException.
     */
    public static byte[] parseMacAddress(String mac) {

        byte[] byAddress = new byte[6];
        String[] octets = mac.split(":");

        for (int i = 0; i < octets.length; i++) {
            // The cast keeps the low 8 bits, so "AA" (170) is stored as -86.
            byAddress[i] = (byte) Integer.parseInt(octets[i], 16);
        }

        return byAddress;

    }

    /**
     * 链接设备wifi热点
     *
     */
    @Override
    public final void connectWifi(final String ssid, String password) {
        // The waiting dialog opens in onStarted and closes in onFinished; onSuccess and onFailure
        // only log, and the view reacts to the flag passed to onFinished.
        new WifiConnector(context).connect(ssid, password, new WifiConnector.ConnectListener() {
            @Override
            public void onStarted(String ssid) {
                LogUtil.infoLog(TAG, "wifi connect start:ssid:" + ssid);
                view.showWaitingDialog(context.getString(R.string.setting));
            }

            @Override
            public void onSuccess(WifiInfo connectionInfo) {
                LogUtil.infoLog(TAG, "wifi connect onSuccess:info:" + connectionInfo.getSSID() + ",mac:" + connectionInfo.getMacAddress());
            }

            @Override
            public void onFailure() {
                LogUtil.infoLog(TAG, "wifi connect onFailure errorCode：");
            }

            @Override
            public void onFinished(boolean isSuccessed) {
                view.dismissWaitingDialog();
                LogUtil.infoLog(TAG, "wifi connect onFinished isSuccessed:" + isSuccessed);
                // A failed join shows the weak-Wi-Fi tip; a successful one moves the view to its
                // connecting state.
                if (!isSuccessed) {
                    view.showWeakWifiTip();
                } else {
                    view.showConnecting();
                }
            }
        });
    }

    @Override
    public final void checkPassword(String password) {
        if (!isConfiguring) {
            isConfiguring = true;
            view.showWaitingDialog(context.getString(R.string.setting));
            // The task stamps its start time in its constructor, so the 20-second login window
            // starts here.
            LoginWaitTask loginWaitTask = new LoginWaitTask(password);
            loginWaitTask.execute();
        }
    }

    /**
     * 发送Wifi配置信息
     *
     * @param mac     设备MAC地址
     * @param ssid    Wifi名称
     * @param wifiPwd Wifi密码
     * @param devicePwd 设备密码
     */
    @Override
    public final void sendWifiConfig(final String mac, final byte[] ssid, final String wifiPwd, final String devicePwd) {

        // Stamped before any SDK work so that the time recorded includes the login.
        AddProgressRecorder.getInstance().connectStartTime = System.currentTimeMillis();
        view.showWaitingDialog("");
        // Filled by the login call inside the deferred block; the block only passes it to the SDK.
        final NET_DVR_DEVICEINFO_V30 deviceInfo = new NET_DVR_DEVICEINFO_V30();
        // defer runs the callable only on subscription. The callable returns either
        // Observable.error or Observable.just, so the subscriber gets onError with a BaseException
        // or onNext with true.
        subscribeAsync(Observable.defer(new Func0() {
                                         @Override
                                         public Object call() {
                                             // A negative handle means the login failed; every
                                             // later SDK call needs this handle.
                                             int loginHandle = HCNetSDK.getInstance().NET_DVR_Login_V30("192.168.8.1", 8000, "admin", devicePwd, deviceInfo);
                                             if (loginHandle < 0) {
                                                 int errorCode = HCNetSDK.getInstance().NET_DVR_GetLastError();
                                                 INT_PTR iLastError = new INT_PTR();
                                                 iLastError.iValue = errorCode;
                                                 String errorMsg = HCNetSDK.getInstance().NET_DVR_GetErrorMsg(iLastError);
                                                 // SDK errors are shifted by 330000, so SDK error 1
                                                 // becomes 330001; LoginWaitTask compares against
                                                 // codes in this same range.
                                                 LogUtil.errorLog(TAG, "NET_DVR_Login is failed!Err:" + (errorCode + 330000) + ",errorMsg:" + errorMsg);
                                                 BaseException baseException = new BaseException(errorMsg, errorCode + 330000);
                                                 // A login failure is recorded only in AddFlowState
                                                 // and the scene log, not in AddProgressRecorder.
                                                 AddFlowState.getInstance().loginErrorCode = baseException.getErrorCode();
                                                 SceneErrorLogInfo.SceneErrorBuilder builder = SceneErrorLogInfo.builder();
                                                 builder.scene = AddOpt.CONFIG_WIFI_LOGIN_DEVICE;
                                                 SceneErrorLogInfo.SceneErrorBuilder errorBuilder = builder.setErrorCode(baseException.getErrorCode());
                                                 errorBuilder.errorDesc = baseException.getResultDes();
                                                 SceneErrorLogInfo errorLogInfo = errorBuilder.build();
                                                 AddOblatixSceneLog.logError(errorLogInfo);
                                                 return Observable.error(baseException);
                                             }
                                             // AddFlowState uses 1 for success, while
                                             // AddProgressRecorder uses 0.
                                             AddFlowState.getInstance().loginErrorCode = 1;
                                             // A successful login is still logged to the scene
                                             // log, with error code 0.
                                             SceneErrorLogInfo.SceneErrorBuilder loginBuilder = SceneErrorLogInfo.builder();
                                             loginBuilder.scene = AddOpt.CONFIG_WIFI_LOGIN_DEVICE;
                                             AddOblatixSceneLog.logError(loginBuilder.setErrorCode(0).build());
                                             LogUtil.errorLog(TAG, "NET_DVR_Login is Successful!");
                                             // Runs right after login, before the configuration is
                                             // read.
                                             if (AppSettings.getInstance().isSpecialArea()) {
                                                 HCNETUtil.switchDomainToRu(loginHandle);
                                             }
                                             NET_DVR_WIFI_CFG wifiInfo = new NET_DVR_WIFI_CFG();
                                             // Command 307 fills wifiInfo with the device's
                                             // current settings, so every field not overwritten
                                             // below is written back unchanged.
                                             boolean getSuccess = HCNetSDK.getInstance().NET_DVR_GetDVRConfig(loginHandle, 307, -1, wifiInfo);
                                             if (!getSuccess) {
                                                 int errorCode = HCNetSDK.getInstance().NET_DVR_GetLastError();
                                                 INT_PTR iLastError = new INT_PTR();
                                                 iLastError.iValue = errorCode;
                                                 String errorMsg = HCNetSDK.getInstance().NET_DVR_GetErrorMsg(iLastError);
                                                 LogUtil.errorLog(TAG, "NET_DVR_Login is failed!Err:" + (errorCode + 330000) + ",errorMsg:" + errorMsg);
                                                 BaseException baseException = new BaseException(errorMsg, errorCode + 330000);
                                                 AddProgressRecorder.getInstance().configErrorCode = baseException.getErrorCode();
                                                 AddFlowState.getInstance().configErrorCode = baseException.getErrorCode();
                                                 // The session is already open at this point, so it
                                                 // is closed before the error is returned.
                                                 HCNetSDK.getInstance().NET_DVR_Logout_V30(loginHandle);
                                                 return Observable.error(baseException);
                                             } else {
                                                 AddProgressRecorder.getInstance().configErrorCode = 0;
                                                 // AddProgressRecorder marks success with 0 and
                                                 // AddFlowState with 1.
                                                 AddFlowState.getInstance().configErrorCode = 1;
                                                 LogUtil.errorLog(TAG, "NET_DVR_GetDVRConfig 获取网络配置信息 is Successful!");
                                             }
                                             wifiInfo.dwMode = 0;
                                             // Clearing the field first stops a shorter new SSID
                                             // from keeping the tail of the old one; the copy is
                                             // cut to the field size, so a 40-byte name into a
                                             // 32-byte field would keep only 32 bytes.
                                             Arrays.fill(wifiInfo.sEssid, (byte) 0x00);
                                             System.arraycopy(ssid, 0, wifiInfo.sEssid, 0, ssid.length > wifiInfo.sEssid.length ? wifiInfo.sEssid.length : ssid.length);
                                             // An empty password sets security type 0 and leaves
                                             // the key as read from the device. Otherwise, type 4
                                             // is set and the key is cleared and replaced with the
                                             // password bytes, which must fit in sKeyInfo because
                                             // this copy is not cut to length.
                                             if (TextUtils.isEmpty(wifiPwd)) {
                                                 wifiInfo.dwSecurity = 0;
                                             } else {
                                                 wifiInfo.dwSecurity = 4;
                                                 byte[] bytesPwd = wifiPwd.getBytes();
                                                 Arrays.fill(wifiInfo.wpa_psk.sKeyInfo, (byte) 0x00);
                                                 System.arraycopy(bytesPwd, 0, wifiInfo.wpa_psk.sKeyInfo, 0, bytesPwd.length);
                                             }
                                             LogUtil.infoLog(TAG, "mac:" + mac);

                                             // With no MAC given, the MAC read from the device is
                                             // kept.
                                             if (!TextUtils.isEmpty(mac)) {
                                             byte[] byMac = parseMacAddress(mac);
                                             System.arraycopy(byMac, 0, wifiInfo.struEtherNet.byMACAddr, 0, 6);
                                             }
                                             // Stamped just before the write, which separates send
                                             // time from login and read time.
                                             AddProgressRecorder.getInstance().sendStartTime = System.currentTimeMillis();
                                             boolean setSuccess = HCNetSDK.getInstance().NET_DVR_SetDVRConfig(loginHandle, HCNetSDK.NET_DVR_SET_WIFI_CFG, -1, wifiInfo);
                                             // Logs out before checking the result, so the handle
                                             // is released whether the write failed or not.
                                             HCNetSDK.getInstance().NET_DVR_Logout_V30(loginHandle);
                                             if (!setSuccess) {
                                                 int errorCode = HCNetSDK.getInstance().NET_DVR_GetLastError();
                                                 INT_PTR iLastError = new INT_PTR();
                                                 iLastError.iValue = errorCode;
                                                 String errorMsg = HCNetSDK.getInstance().NET_DVR_GetErrorMsg(iLastError);
                                                 LogUtil.errorLog(TAG, "NET_DVR_Login is failed!Err:" + (errorCode + 330000) + ",errorMsg:" + errorMsg);
                                                 BaseException baseException = new BaseException(errorMsg, errorCode + 330000);
                                                 // A send failure is stored in
                                                 // AddFlowState.configErrorCode but in
                                                 // AddProgressRecorder.sendErrorCode.
                                                 AddFlowState.getInstance().configErrorCode = baseException.getErrorCode();
                                                 AddProgressRecorder.getInstance().sendErrorCode = baseException.getErrorCode();
                                                 SceneErrorLogInfo.SceneErrorBuilder builder = SceneErrorLogInfo.builder();
                                                 builder.scene = AddOpt.CONFIG_WIFI_SEND_WIFIINFO;
                                                 SceneErrorLogInfo.SceneErrorBuilder errorBuilder = builder.setErrorCode(baseException.getErrorCode());
                                                 errorBuilder.errorDesc = baseException.getResultDes();
                                                 SceneErrorLogInfo errorLogInfo = errorBuilder.build();
                                                 AddOblatixSceneLog.logError(errorLogInfo);
                                                 return Observable.error(baseException);
                                             }
                                             // After a successful write, each record is marked
                                             // with its success value, a zero-code scene entry is
                                             // logged, and true goes to onNext.
                                             AddProgressRecorder.getInstance().sendErrorCode = 0;
                                             AddFlowState.getInstance().configErrorCode = 1;
                                             SceneErrorLogInfo.SceneErrorBuilder sendBuilder = SceneErrorLogInfo.builder();
                                             sendBuilder.scene = AddOpt.CONFIG_WIFI_SEND_WIFIINFO;
                                             SceneErrorLogInfo errorLogInfo = sendBuilder.setErrorCode(0).build();
                                             AddOblatixSceneLog.logError(errorLogInfo);
                                             return Observable.just(Boolean.valueOf(setSuccess));
                                         }
                                     }
        ), new Subscriber() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                view.dismissWaitingDialog();
                // Only a BaseException gives a code for updateProgress; any other error just
                // closes the dialog.
                if (e instanceof BaseException) {
                    int errorCode = ((BaseException) e).getErrorCode();
                    e.getMessage();
                    view.updateProgress(errorCode);
                }
            }

            @Override
            public void onNext(Object o) {
                // After a successful write, the view is asked to showWifiNotFound.
                view.dismissWaitingDialog();
                view.showWifiNotFound();
            }
        });
    }

    /**
     * Tries the admin login again and again on a background thread until it works or 20 seconds
     * have passed since construction. It then reports the outcome to the view and records it.
     */
    final class LoginWaitTask extends HikAsyncTask<Void, Void, Boolean> {
        private long startTime;
        private String password;
        /**
         * Holds the most recent failed attempt; stays null if the first attempt succeeds or no
         * attempt runs.
         */
        private BaseException lastError;

        public LoginWaitTask(String password) {
            startTime = System.currentTimeMillis();
            this.password = password;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return tryLogin();
        }

        private Boolean tryLogin() {
            if (TextUtils.isEmpty(password)) {
                // An empty password is replaced with a fixed default before any attempt.
                password = "smile";
            }
            // Each round is a login try plus a one-second sleep after a failure; the clock is
            // checked only at the top, so a try that starts at 19.5 seconds still runs to the end.
            while (System.currentTimeMillis() - startTime < 20 * 1000) {
                NET_DVR_DEVICEINFO_V30 deviceInfo = new NET_DVR_DEVICEINFO_V30();
                int loginHandle = HCNetSDK.getInstance().NET_DVR_Login_V30("192.168.8.1", 8000, "admin", password, deviceInfo);
                if (loginHandle < 0) {
                    int errorCode = HCNetSDK.getInstance().NET_DVR_GetLastError();
                    INT_PTR iLastError = new INT_PTR();
                    iLastError.iValue = errorCode;
                    String errorMsg = HCNetSDK.getInstance().NET_DVR_GetErrorMsg(iLastError);
                    LogUtil.errorLog(TAG, "NET_DVR_Login is failed!Err:" + (errorCode + 330000) + ",errorMsg:" + errorMsg);
                    lastError = new BaseException(errorMsg, errorCode + 330000);
                } else {
                    // A successful login is only a check, so the session is closed at once.
                    HCNetSDK.getInstance().NET_DVR_Logout_V30(loginHandle);
                    return true;
                }
                // 这两个错误码也视为成功
                if (lastError.getErrorCode() == 330001 || lastError.getErrorCode() == 330017) {
                    return true;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                LogUtil.errorLog(TAG, "NET_DVR_Login is Successful!");
            }
            // Reached only when time runs out, and then lastError holds the last failure.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            view.dismissWaitingDialog();
            // On success, the view moves to changing Wi-Fi, AddFlowState gets 1, and a zero-code
            // scene entry is logged.
            if (success) {
                view.showChangeWifi();
                AddFlowState.getInstance().loginErrorCode = 1;
                SceneErrorLogInfo.SceneErrorBuilder builder = SceneErrorLogInfo.builder();
                builder.scene = AddOpt.CONFIG_WIFI_LOGIN_DEVICE;
                SceneErrorLogInfo errorLogInfo = builder.setErrorCode(0).build();
                AddOblatixSceneLog.logError(errorLogInfo);
            } else {
                // If no attempt ran, lastError is null, so 0 and an empty description are recorded
                // instead.
                AddFlowState.getInstance().loginErrorCode = lastError == null ? 0 : lastError.getErrorCode();
                SceneErrorLogInfo.SceneErrorBuilder builder = SceneErrorLogInfo.builder();
                builder.scene = AddOpt.CONFIG_WIFI_LOGIN_DEVICE;
                SceneErrorLogInfo.SceneErrorBuilder errorBuilder = builder.setErrorCode(lastError == null ? 0 : lastError.getErrorCode());
                errorBuilder.errorDesc = lastError == null ? "" : lastError.getResultDes();
                SceneErrorLogInfo errorLogInfo = errorBuilder.build();
                AddOblatixSceneLog.logError(errorLogInfo);
                view.showPasswordHint();
            }
            // Cleared on both paths, so that checkPassword can start a new task.
            isConfiguring = false;
        }
    }
}
