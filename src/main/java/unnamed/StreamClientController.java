/*
 * Owns the app's single stream client manager and reacts to its global callbacks. init must run
 * first; it creates the manager, sets its options and installs one listener. That listener saves
 * device passwords, retries or finishes pre-connection for devices looked up in DeviceManager, and
 * ends the process after a long network outage. It also sends connection statistics to the event
 * log. The reverseDirectRunning and p2pParamSet flags keep the reverse-direct server and the P2P
 * public parameter from being started twice.
 */
package unnamed;

import android.app.Application;
import android.os.Process;

import com.oblatix.ezvizlog.OblatixLog;
import com.oblatix.stream.EZStreamClientManager;
import com.oblatix.stream.SystemTransform;
import com.videogo.device.DeviceInfoEx;
import com.videogo.player.RealPlayConstant;
import com.videogo.pre.model.user.GrayConfigType;
import com.videogo.report.DirectPreConnectInfo;
import com.videogo.report.NetCheckPingInfo;
import com.videogo.restful.bean.resp.UserConfig;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.DevPwdUtil;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;

public class StreamClientController {

    private static StreamClientController instance;
    private Application application = null;

    public EZStreamClientManager streamClientManager = null;
    // 回调
    private EZStreamClientManager.OnGlobalListener globalListener = null;
    public boolean reverseDirectRunning = false;  // 是否启动反向直连服务
    /**
     * Zero means no outage is recorded; otherwise it holds the millisecond time of the first
     * offline check in onData.
     */
    private long disconnectTime = 0;  // 断网时间


    public boolean p2pParamSet = false; // 是否设置网络类型
    public boolean pending;

    private StreamClientController() {
    }

    public static StreamClientController getInstance() {
        if (instance == null) {
            synchronized (StreamClientController.class) {
                if (instance == null) {
                    instance = new StreamClientController();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized and guarded by the null check, so repeated calls keep the first application and
     * listener. Because release leaves the field set, init after release does no setup.
     */
    public synchronized void init(Application application) {
        if (streamClientManager == null) {
            this.application = application;
            streamClientManager = EZStreamClientManager.create(this.application);
            streamClientManager.setOptimizeTimeout(true);
            streamClientManager.setLogPrintEnable(false);
            LogUtil.debugLog("StreamClientManager", "EZStreamClientManager version:" + streamClientManager.getVersion());
            LogUtil.debugLog("StreamClientManager", "SystemTransform version:" + SystemTransform.getVersion());
            globalListener = new EZStreamClientManager.OnGlobalListener() {
                @Override
                public void onEvent(final String deviceSerial, int eventType, String jsonContent) {
                    LogUtil.debugLog("StreamClientManager", deviceSerial + " onP2PPreconnectStatus eventType:" + eventType);
                    switch (eventType) {
                        // For event 11 the JSON content is stored as that device's password.
                        case 11:
                            DevPwdUtil.savePassword(deviceSerial, jsonContent);
                            break;
                        // Events 19002 to 19004 retry pre-connection on a pool thread. The retry
                        // count rises by one and the pre-play is reset with it; a new pre-play
                        // starts only while the count stays below 10. For example, a device at 8
                        // is reset with 9 and restarted, while one at 9 is reset with 10 and left
                        // stopped.
                        case 19002:
                        case 19003:
                        case 19004:
                            ThreadManager.getDefaultPool().execute(new Runnable() {
                                @Override
                                public void run() {
                                    DeviceInfoEx deviceInfoEx = DeviceManager.getInstance().getDeviceBySerial(deviceSerial);
                                    if (deviceInfoEx != null) {
                                        int retryTime = deviceInfoEx.preconnectRetryCount + 1;
                                        PreRealPlayManager.getInstance().resetPreRealPlay(deviceInfoEx, retryTime, false);
                                        if (retryTime < 10) {
                                            PreRealPlayManager.getInstance().startPreRealPlay(deviceInfoEx, true);
                                        }
                                    }
                                }
                            });
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onPreconnectResult(final String szDevSerial, int clientType, boolean isSuccess) {
                    int realPlayType = RealPlayConstant.toRealPlayType(clientType);
                    String connectType = RealPlayConstant.getRealPlayTypeName(realPlayType);
                    LogUtil.debugLog("StreamClientManager", "onPreconnectResult szDevSerial:" + szDevSerial + "clientType:" + clientType + "/" + connectType + ", isSuccess:" + isSuccess);
                    // Failed results are dropped unless the mapped play type is 5. Type 5 results,
                    // failed or not, go on to mark the device pre-connected.
                    if (!isSuccess && realPlayType != 5) {
                        return;
                    }

                    DeviceInfoEx deviceInfoEx = DeviceManager.getInstance().getDeviceBySerial(szDevSerial);
                    if (deviceInfoEx == null) {
                        return;
                    }

                    LogUtil.infoLog("StreamClientManager", szDevSerial + " onPreconnectResult realPlayType:" + realPlayType + "/" + connectType);
                    if (realPlayType == 6) {
                        deviceInfoEx.preconnectedByType6 = true;
                    }
                    deviceInfoEx.setRealPlayType(realPlayType);
                    deviceInfoEx.setPreconnected(true);
                    // Once the play type and pre-connected state are recorded, the device's
                    // pre-play is stopped.
                    PreRealPlayManager.getInstance().stopPreRealPlay(deviceInfoEx);
                }

                @Override
                public void onData(int dataType) {
                    if (disconnectTime != 0 && Utils.isNetworkAvailable(application)) { // 连接上网络
                        disconnectTime = 0;
                    } else if (disconnectTime == 0 && !Utils.isNetworkAvailable(application)) { //断开网络
                        disconnectTime = System.currentTimeMillis();
                    } else if (disconnectTime > 0 && (System.currentTimeMillis() - disconnectTime) > 300 * 1000
                            && !Utils.isNetworkAvailable(application)) {
                        // 断网超过5分钟则结束进程
                        Process.killProcess(Process.myPid());
                    }
                }

                @Override
                public void onP2PPreConnectStatistics(String bizTag, String jsonContent) {
                    // Null statistics are skipped entirely; otherwise they are converted and
                    // logged.
                    if (null != jsonContent) {
                        LogUtil.debugLog("StreamClientManager", "onP2PPreConnectStatistics:" + jsonContent);
                        String msg = new P2PPreConnectInfo(bizTag).toReportString(jsonContent);
                        LogUtil.debugLog("StreamClientManager", "P2P预连接信息:" + msg);
                        OblatixLog.log(msg);
                    }
                }

                @Override
                public void onGlobalEventStatistics(int eventType, String jsonContent) {
                    LogUtil.debugLog("StreamClientManager", eventType + " onGlobalEventStatistics:" + jsonContent);
                    // Only event type 1 is converted and logged as network-check info; other types
                    // are just debug-logged.
                    switch (eventType) {
                        case 1:
                            String msg = new NetCheckPingInfo().toReportString(jsonContent);
                            LogUtil.debugLog("StreamClientManager", "网络检测信息:" + msg);
                            OblatixLog.log(msg);
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onDirectPreConnectStatistics(String bizTag, String jsonContent) {
                    LogUtil.debugLog("StreamClientManager", "onDirectPreConnectStatistics:" + jsonContent);
                    String msg = new DirectPreConnectInfo().toReportString(jsonContent);
                    LogUtil.debugLog("StreamClientManager", "直连检测信息:" + msg);
                    OblatixLog.log(msg);
                }
            };
            streamClientManager.setGlobalListener(globalListener);
        }
    }

    public synchronized void release() {
        if (streamClientManager != null) {
            streamClientManager.release();
        }
    }

    // 反向直连服务
    public synchronized void startReverseDirect() {
        // Does nothing if init has not run, if the connection type is not 3, or if the server is
        // already running.
        if (this.streamClientManager == null || ConnectionDetector.getConnectionType(application) != 3 || this.reverseDirectRunning) {
            return;
        }
        // 先判断用户配置是否开启反向直连
        UserConfig config = UserManager.getInstance().userConfig;
        if (config.getReverseDirectEnable() == -1) {
            int key = GrayConfigType.REVERSE_DIRECT.key;
        }
        // Only an explicit value of 1 starts the server and sets the running flag; any other value
        // leaves it off.
        if (config.getReverseDirectEnable() == 1) {
            LogUtil.infoLog("StreamClientManager", "startServerOfReverseDirect");
            this.streamClientManager.startServerOfReverseDirect(null, 0, 0);
            reverseDirectRunning = true;
        }
    }

    public synchronized void stopReverseDirect() {
        if (this.streamClientManager == null) {
            return;
        }
        // Clearing the flag lets a later startReverseDirect run again.
        if (reverseDirectRunning) {
            LogUtil.infoLog("StreamClientManager", "stopServerOfReverseDirect");
            this.streamClientManager.stopServerOfReverseDirect();
            this.reverseDirectRunning = false;
        }
    }

    /**
     * Applies only on the first call; later calls do nothing, even for another serial, because no
     * code here clears the flag. init must have run, since the manager is used without a null
     * check. A non-zero detected network type wins over the preset; for example, detected 0 with
     * preset 2 passes 2.
     */
    public void setPublicParam(String serial, int clientNetPresetValue) {
        if (!p2pParamSet) {
            p2pParamSet = true;
            int networkType = ConnectionDetector.getP2PNetworkType(application, serial);
            streamClientManager.setP2PPublicParam(networkType != 0 ? networkType : clientNetPresetValue);
        }
    }
}
