package com.videogo.main;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.hik.CASClient.CASClient;
import com.hik.CASClient.ST_SERVER_INFO;
import com.hik.stunclient.StunClient;
import com.hikvision.netsdk.HCNetSDK;
import com.oblatix.stream.EZStreamClientManager;
import com.tencent.mars.xlog.Xlog;
import com.videogo.restful.bean.resp.ServerInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.GlobalVariable;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;

import org.MediaPlayer.PlayM4.Player;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import unnamed.AppSettings;
import unnamed.CloudSessionConfig;
import unnamed.StreamClientController;
import unnamed.UrlConfig;
import unnamed.VideoGoApi;

/**
 * Holds what the whole app shares: the application, the vendor SDK instances, the server
 * info, and the state of the network, of voice talk and of the play surfaces.
 */
public final class AppManager {

    private static final String TAG = "AppManager";

    /** ISP types (getISPType). */
    public static final int ISP_UNKNOWN = -1;
    public static final int ISP_TELECOM = 0;
    public static final int ISP_UNICOM = 1;
    public static final int ISP_MOBILE = 2;

    private static final AppManager INSTANCE = new AppManager();

    private Application application;

    private volatile ServerInfo serverInfo;

    private EZStreamClientManager streamClientManager;

    private StunClient stunClient;

    private String wifiMacAddress;

    private int netType = ConnectionDetector.NONE;

    private String netIP;

    private int ispType = ISP_UNKNOWN;

    /** The device of the running voice talk, or null. */
    private String voiceTalkSerial;

    private Object voiceTalk;

    private final Set<Object> playingSurfaces = Collections.synchronizedSet(new HashSet<Object>());

    private AppManager() {
    }

    public static AppManager getInstance() {
        return INSTANCE;
    }

    /** First step of the app's start: settings and stored values become readable. */
    public void initialize(Application app) {
        application = app;
        AppSettings.init(app);
        GlobalVariable.init(app);
        UrlConfig.init(app);
        // the common fields of every server call (BaseInfo, CommonParamsInterceptor)
        CloudSessionConfig config = CloudSessionConfig.getInstance();
        config.clientType = "342";
        config.osVersion = android.os.Build.VERSION.RELEASE;
        config.clientVersion = Utils.getVersionName(app);
        config.netType = String.valueOf(ConnectionDetector.getNetworkType(app));
        config.clientNo = "";
        try {
            refreshNetInfo();
        } catch (VideoGoNetSDKException e) {
            LogUtil.errorLog(TAG, "refreshNetInfo", e);
        }
    }

    /**
     * The app log starts at the level of the server's last log setting (stored by
     * XlogConfigTask, which sets it the same way after login): everything when on, nothing when
     * off.
     */
    public static void initOblatixLog(Application app) {
        Boolean enabled = GlobalVariable.LOG_ENABLE.get();
        Xlog.setLogLevel(enabled != null && enabled ? Xlog.LEVEL_VERBOSE : Xlog.LEVEL_NONE);
    }

    /**
     * The steps that need the forced permissions (storage, phone state): the app's folder on
     * the external storage and the stream library.
     */
    public static void permissionsGrantedLoad(Application app) {
        File root = new File(AppSettings.getExternalDir());
        if (!root.exists() && !root.mkdirs()) {
            LogUtil.warnLog(TAG, "can't create " + root);
        }
        StreamClientController.getInstance().init(app);
    }

    public void terminate() {
        ThreadManager.stopAll();
        playingSurfaces.clear();
        voiceTalk = null;
        voiceTalkSerial = null;
    }

    public Application getApplication() {
        return application;
    }

    // ---- vendor SDKs ----

    public CASClient getCASClientSDKInstance() {
        return CASClient.getInstance();
    }

    public HCNetSDK getNetSDKInstance() {
        return HCNetSDK.getInstance();
    }

    public Player getPlaySDKInstance() {
        return Player.getInstance();
    }

    public synchronized EZStreamClientManager getEZStreamClientManager() {
        if (streamClientManager == null) {
            streamClientManager = EZStreamClientManager.create(application);
        }
        return streamClientManager;
    }

    public synchronized StunClient getStunClientInstance() {
        if (stunClient == null) {
            stunClient = new StunClient();
        }
        return stunClient;
    }

    // ---- server info ----

    /**
     * The service's server addresses, fetched once per login and kept. The fetch holds no lock: it may sign in
     * again, which takes the settings' lock, while a sign-in holding that lock waits for this manager.
     */
    public ServerInfo getServerInfo() throws VideoGoNetSDKException {
        ServerInfo info = serverInfo;
        if (info == null) {
            info = VideoGoApi.getInstance().getServerInfo();
            serverInfo = info;
        }
        return info;
    }

    public void clearServerInfo() {
        serverInfo = null;
    }

    /** The media server that voice messages are uploaded to (the server info's PMS). */
    public ST_SERVER_INFO getStreamerInfo() throws VideoGoNetSDKException {
        ServerInfo info = getServerInfo();
        ST_SERVER_INFO streamer = new ST_SERVER_INFO();
        if (info != null) {
            streamer.szServerIP = info.getPmsAddr();
            streamer.nServerPort = info.getPmsPort();
        }
        return streamer;
    }

    // ---- network ----

    /**
     * Reads the connection type, the local address and the ISP again. Declared as the network
     * receiver calls it: a failure there is only logged.
     */
    public void refreshNetInfo() throws VideoGoNetSDKException {
        if (application == null) {
            return;
        }
        netType = ConnectionDetector.getConnectionType(application);
        netIP = findLocalAddress();
        ispType = readISPType();
    }

    /** The connection type (see ConnectionDetector.getConnectionType). */
    public int getNetType() {
        return netType;
    }

    public String getNetIP() {
        return netIP == null ? "" : netIP;
    }

    public int getISPType(boolean refresh) {
        if (refresh) {
            ispType = readISPType();
        }
        return ispType;
    }

    /** The ISP for the player, or defaultType when it isn't known. */
    public int getPlayISPType(int defaultType) {
        return ispType == ISP_UNKNOWN ? defaultType : ispType;
    }

    public void setWifiMacAddress(String mac) {
        wifiMacAddress = mac;
    }

    public String getWifiMacAddress() {
        if (TextUtils.isEmpty(wifiMacAddress) && application != null) {
            wifiMacAddress = ConnectionDetector.getWifiMacAddress(application);
        }
        return wifiMacAddress;
    }

    /** The address of a host name, or null when it can't be resolved. */
    public static String getInetAddress(String host) {
        try {
            return InetAddress.getByName(host).getHostAddress();
        } catch (Exception e) {
            LogUtil.errorLog(TAG, "resolve " + host + " failed: " + e);
            return null;
        }
    }

    private int readISPType() {
        TelephonyManager tm = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getSimOperator();
        if (TextUtils.isEmpty(operator)) {
            return ISP_UNKNOWN;
        }
        switch (operator) {
            case "46003":
            case "46005":
            case "46011":
                return ISP_TELECOM;
            case "46001":
            case "46006":
            case "46009":
                return ISP_UNICOM;
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return ISP_MOBILE;
            default:
                return ISP_UNKNOWN;
        }
    }

    private static String findLocalAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.errorLog(TAG, "local address: " + e);
        }
        return null;
    }

    // ---- voice talk and play surfaces ----

    /** Records the running talk (with the device's serial), or its end (null serial). */
    public synchronized void setVoiceTalking(Object talk, String deviceSerial) {
        voiceTalk = deviceSerial == null ? null : talk;
        voiceTalkSerial = deviceSerial;
    }

    public synchronized boolean isVoiceTalking() {
        return voiceTalkSerial != null;
    }

    public synchronized boolean isVoiceTalking(String deviceSerial) {
        return voiceTalkSerial != null && voiceTalkSerial.equals(deviceSerial);
    }

    public void setSurfacePlaying(Object surface, boolean playing) {
        if (playing) {
            playingSurfaces.add(surface);
        } else {
            playingSurfaces.remove(surface);
        }
    }

    public boolean isSurfacePlaying(Object surface) {
        return surface != null && playingSurfaces.contains(surface);
    }
}
