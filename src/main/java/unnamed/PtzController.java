/*
 * Sends pan-tilt-zoom and display commands to a camera shown in a live view. Failures go to the
 * caller's Handler as message what 123, with an error code in arg1 and usually the command in
 * arg2. ptzControlLan is the entry point: when the view's play mode is 2 it logs in to the device
 * and calls HCNetSDK directly, and otherwise it hands off to ptzControl, which goes through the
 * CAS client. The CAS path caches the device's operation code and key on the DeviceInfoEx, so
 * later calls reuse them until specific errors clear them. The single instance takes its SDK
 * handles, hardware code and account API once, when it is first built.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.hik.CASClient.CASClient;
import com.hik.CASClient.ST_DEV_INFO;
import com.hik.CASClient.ST_DISPLAY_INFO;
import com.hik.CASClient.ST_PTZ_INFO;
import com.hik.CASClient.ST_SERVER_INFO;
import com.hikvision.netsdk.HCNetSDK;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.HCNetSDKException;
import com.videogo.main.AppManager;
import com.videogo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/** PTZ控制类，实现PTZ控制操作 */
public class PtzController {

    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile PtzController instance;
    private AppSettings settings = null;
    /**
     * CAS client handle taken once from AppManager; ptzControl reports 400001 when it is null.
     */
    CASClient casClient = null;
    /**
     * HCNetSDK handle, used only on the play-mode-2 path, where a null value reports 400001.
     */
    private HCNetSDK netSdk = null;
    /**
     * Sent with every operation code request in ptzControl.
     */
    String hardwareCode = null;
    /**
     * Its sessionId is read at the start of each ptzControl call, so a session that changes later
     * is picked up by the next call.
     */
    VideoGoApi accountManager;

    private PtzController() {
        settings = AppSettings.getInstance();
        casClient = AppManager.getInstance().getCASClientSDKInstance();
        netSdk = AppManager.getInstance().getNetSDKInstance();
        hardwareCode = settings.getHardwareCode();
        accountManager = VideoGoApi.getInstance();
    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the second check inside the lock stops two racing threads from each building one.
     */
    public static PtzController getInstance() {
        if (instance == null) {
            synchronized (PtzController.class) {
                if (instance == null) {
                    instance = new PtzController();
                }
            }
        }
        return instance;
    }

    /**
     * Ptz命令转Ctrl命令.
     * @param command 命令
     * @return 具体命令
     */
    public static String commandName(int command) {
        // Unmapped values, including 4 and anything above 12, yield the empty string. The same
        // table names both commands and actions, so in ptzControl action 10 becomes START and 11
        // becomes STOP. Command 0 with action 10 therefore sends UP/START.
        String commandName = "";
        switch (command) {
            case 0:
                commandName = "UP";
                break;
            case 1:
                commandName = "DOWN";
                break;
            case 2:
                commandName = "LEFT";
                break;
            case 3:
                commandName = "RIGHT";
                break;
            case 5:
                commandName = "ZOOMIN";
                break;
            case 6:
                commandName = "ZOOMOUT";
                break;
            case 7:
                commandName = "SET_PRESET";
                break;
            case 8:
                commandName = "CLE_PRESET";
                break;
            case 9:
                commandName = "GOTO_PRESET";
                break;
            case 10:
                commandName = "START";
                break;
            case 11:
                commandName = "STOP";
                break;
            case 12:
                commandName = "CENTER";
                break;
            default:
                break;
        }
        return commandName;
    }

    /**
     * Ptz命令转HCNetSDK命令码.
     * @param command 命令
     * @return 命令码，未知命令为-1
     */
    private static int commandCode(int command) {
        // Used only on the HCNetSDK path, for both the command and the action. For example,
        // command 0 with action 10 and speed 5 becomes code 21, action code 0 and speed 5.
        // Commands 4 and 12 have no entry here and give -1.
        int commandCode = -1;
        switch (command) {
            case 0:
                commandCode = 21;
                break;
            case 1:
                commandCode = 22;
                break;
            case 2:
                commandCode = 23;
                break;
            case 3:
                commandCode = 24;
                break;
            case 5:
                commandCode = 11;
                break;
            case 6:
                commandCode = 12;
                break;
            case 7:
                commandCode = 8;
                break;
            case 8:
                commandCode = 9;
                break;
            case 9:
                commandCode = 39;
                break;
            case 10:
                commandCode = 0;
                break;
            case 11:
                commandCode = 1;
                break;
        }

        return commandCode;
    }

    /**
     * 云台控制接口.
     * @param realPlayer 播放器
     * @param command    命令
     * @param action     开始、停止
     * @param speed      速度
     */
    public final void ptzControlLan(RealPlayView realPlayer, Handler handler, int command,
                                    int action, int speed) {
        // Play mode 2 takes the HCNetSDK path, and every other mode goes through CAS.
        if (realPlayer.getPlayMode() == 2) {
            LogUtil.infoLog("RealPlayerCtrl",
                "ptzControlLan:command=" + command + ", action=" + action
                    + ", speed=" + speed + ", presetIndex=" + 0);
            DeviceInfoEx device = realPlayer.getDeviceInfo();
            CameraInfoEx camera = realPlayer.getCameraInfo();
            if (device == null || camera == null || netSdk == null) {
                // Missing objects report 400001 with arg2 set to 0, not to the command.
                sendMessage(handler, 123, 400001, 0);
                return;
            }
            int userId;
            boolean result;
            try {
                // If device.login() throws, its error code goes to the handler and no PTZ call is
                // made.
                userId = device.login();
            } catch (HCNetSDKException e) {
                e.printStackTrace();
                sendMessage(handler, 123, e.getErrorCode(), command);
                return;
            }
            // Commands 7, 8 and 9 are preset operations and always use preset index 0; speed and
            // action are not passed for them.
            switch (command) {
                case 9:
                case 7:
                case 8:
                    result = netSdk.NET_DVR_PTZPreset_Other(
                        userId,
                        camera.getChannelNo(),
                        commandCode(command), 0);
                    break;
                default:
                    // The action also goes through commandCode, so only actions 10 and 11 map to
                    // codes; any other action is sent as -1.
                    result = netSdk.NET_DVR_PTZControlWithSpeed_Other(
                        userId,
                        camera.getChannelNo(),
                        commandCode(command),
                        commandCode(action),
                        speed);
                    break;
            }
            // SDK failures are reported as 330000 plus HCNetSDK's last error, and success sends no
            // message.
            if (!result) {
                sendMessage(handler,
                    123, 330000 + netSdk.NET_DVR_GetLastError(), command);
            }
            // Runs whether or not the PTZ call succeeded, and is reached only after a successful
            // login.
            device.logout();
        } else {
            ptzControl(realPlayer, handler, command, action, speed);
        }
    }

    /**
     * PTZ控制接口.
     * @param realPlayer 实况播放器
     * @param command    命令
     * @param action     开始、停止
     * @param speed      速度
     */
    private void ptzControl(RealPlayView realPlayer, Handler handler, int command,
                            int action, int speed) {
        LogUtil.infoLog("RealPlayerCtrl",
            "ptzControl:command=" + command + ", action=" + action
                + ", speed=" + speed + ", presetIndex=" + 0);
        DeviceInfoEx device = realPlayer.getDeviceInfo();
        CameraInfoEx camera = realPlayer.getCameraInfo();
        // A missing device, camera or CAS client reports 400001 once, and no attempt is made.
        if (device == null || camera == null || casClient == null) {
            sendMessage(handler, 123, 400001, 0);
        } else {
            // The session is read once, so every attempt in the loop uses the same one.
            String session = accountManager.sessionId;
            boolean retVal = true;
            int tryCount = 0;
            // tryCount takes the values 1 to 4, so up to four attempts are made, and only a
            // failure on the fourth is reported.
            while (tryCount <= 3) {
                tryCount++;

                ST_SERVER_INFO serverInfo = new ST_SERVER_INFO();
                // Each attempt starts from the CAS address; the direct-connection choice below may
                // overwrite it.
                serverInfo.szServerIP = device.getCasIp();
                serverInfo.nServerPort = device.getCasPort();
                ST_DEV_INFO deviceInfo;
                ST_DISPLAY_INFO stDisplayInfo;
                ST_PTZ_INFO stPtzInfo = null;
                List<ST_DEV_INFO> devInfo = new ArrayList<>();
                // 操作码操作
                if (device.operationCode == null || device.encryptKey == null) {
                    boolean getOptCode = false;
                    int errorCode = 0;
                    final int OPT_RETRY_COUNT = 3;
                    // Makes up to three requests. Each one records 380000 plus the CAS last error,
                    // so the code reported on failure comes from the last request made.
                    for (int i = 0; i < OPT_RETRY_COUNT; ++i) {
                        getOptCode = casClient.getDevOperationCodeEx(serverInfo, session,
                            hardwareCode, new String[]{device.getDeviceSerial()}, 1,
                            devInfo);
                        errorCode = 380000 + casClient.getLastError();
                        // A request that returns true with an empty list counts as a failure and
                        // is retried.
                        if (getOptCode && devInfo.size() > 0) {
                            device.operationCode = devInfo.get(0).szOperationCode;
                            device.encryptKey = devInfo.get(0).szKey;
                            device.encryptType = devInfo.get(0).enEncryptType;
                            break;
                        }
                    }
                    // If every request fails, the error is sent at once and the outer attempts
                    // stop.
                    if (device.operationCode == null || device.encryptKey == null) {
                        // 获取操作码失败
                        sendMessage(handler, 123,
                            errorCode, command);
                        return;
                    }
                }
                // 设备信息
                deviceInfo = new ST_DEV_INFO();
                deviceInfo.szDevSerial = device.getDeviceSerial();
                deviceInfo.szOperationCode = device.operationCode;
                deviceInfo.szKey = device.encryptKey;
                deviceInfo.enEncryptType = device.encryptType;
                // 是否转发
                int ptzFlag = device.getSupportValue("support_ptz_model");
                boolean isForward = true;
                if (ptzFlag == 1 || ptzFlag == 0) {
                    if (device.getLocalDirect() == 1) {
                        isForward = false;
                        serverInfo.szServerIP = device.getLocalIp();
                        serverInfo.nServerPort = device.getLocalPort();
                    } else {
                        if (device.getNetDirect() == 1) {
                            isForward = false;
                            serverInfo.szServerIP = device.getNetIp();
                            serverInfo.nServerPort = device.getNetPort();
                        }
                    }
                }
                if (isForward) {
                    LogUtil.debugLog("PTZ control info", "转发");
                } else {
                    LogUtil.debugLog("PTZ control info", "直连");
                }
                switch (command) {
                    // 显示控制
                    case 4:
                        stDisplayInfo = new ST_DISPLAY_INFO();
                        stDisplayInfo.szCommand = commandName(action);
                        stDisplayInfo.iChannel = camera.getChannelNo();
                        stDisplayInfo.szRes = "";
                        retVal = casClient.displayCtrl(session, serverInfo, deviceInfo, stDisplayInfo, isForward);
                        break;
                    default:
                        // Preset index is always 0 on this path as well.
                        stPtzInfo = new ST_PTZ_INFO();
                        stPtzInfo.szCommand = commandName(command);
                        stPtzInfo.iChannel = camera.getChannelNo();
                        stPtzInfo.szAction = commandName(action);
                        stPtzInfo.iSpeed = speed;
                        stPtzInfo.iPresetIndex = 0;
                        retVal = casClient.ptzCtrl(session, serverInfo, deviceInfo, stPtzInfo, isForward);
                        break;
                }
                // Computed even after a success, where it goes unused.
                int errorCode = 380000 + casClient.getLastError();
                if (retVal) {
                    return;
                } else if (errorCode == 380042
                    || errorCode == 380003) {
                    // 如果操作码失败，就清空重试
                    device.operationCode = null;
                    device.encryptKey = null;
                    // 重试
                    if (tryCount > 3) {
                        sendMessage(handler, 123,
                            errorCode, command);
                        return;
                    }
                } else {
                    if (tryCount > 3) {
                        sendMessage(handler, 123,
                            errorCode, command);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Package-private helper shared by both control paths.
     */
    static void sendMessage(Handler handler, int what, int arg1, int arg2) {

        // With no handler, the error is only logged.
        if (handler == null) {
            LogUtil.errorLog("RealPlayerCtrl", "sendMessage handler is null:" + what);
            return;
        }

        // Taken from Android's message pool, with obj cleared explicitly.
        Message msg = Message.obtain();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = null;
        handler.sendMessage(msg);
    }
}
