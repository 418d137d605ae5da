/*
 * Provides two static player helpers: one fits a display rectangle inside a parent rectangle in
 * place, and one assembles the stream-client InitParam for one device channel. The builder reads
 * device and camera info, the session id, user config from UserManager and server info from
 * AppManager. It also changes shared state as it goes: it records the pre-real-play state, may
 * start reverse direct on StreamClientController, may refresh VTM info on the calling thread or on
 * a background pool, caches the resolved VTM address in the DeviceInfoEx, and pushes public params
 * to the controller. Because of the synchronous VTM fetch and the timed VTM lookups, it can block
 * the calling thread.
 */
package com.videogo.player;

import android.text.TextUtils;

import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.main.AppManager;
import com.videogo.pre.http.api.CameraApi;
import com.videogo.pre.http.bean.camera.VTMInfoResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.device.VTMInfo;
import com.videogo.pre.model.user.GrayConfigType;
import com.videogo.restful.bean.resp.ServerInfo;
import com.videogo.restful.bean.resp.UserConfig;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.IPAddressUtil;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;

import org.MediaPlayer.PlayM4.Player;

import unnamed.AppSettings;
import unnamed.PreRealPlayManager;
import unnamed.VideoGoApi;
import unnamed.StreamClientController;
import unnamed.UserManager;

public class PlayUtils {

    /**
     * Voice-talk channel number written into every InitParam that buildInitParam produces.
     */
    public static final int CHANNEL_VOICETALK_NUMBER = 0;

    /**
     * Moves rect in place so it lies inside parent and keeps its size. Example: parent
     * (0,0)-(100,100) and rect left -10, right 40, top 80, bottom 130 (50 by 50). Left is raised
     * to 0, so right becomes 50. Bottom 130 passes 100, so bottom becomes 100 and top becomes 50.
     * The result is (0,50)-(50,100).
     */
    public static void clampRect(Player.MPRect parent, Player.MPRect rect) {
        int parentWidth = parent.right - parent.left;
        int parentHeight = parent.bottom - parent.top;
        int viewWidth = rect.right - rect.left;
        int viewHeight = rect.bottom - rect.top;

        // A rect wider or taller than the parent on either axis cannot fit, so it is replaced by
        // the parent on both axes instead of being scaled.
        if (viewWidth > parentWidth || viewHeight > parentHeight) {
            rect.left = parent.left;
            rect.right = parent.right;
            rect.top = parent.top;
            rect.bottom = parent.bottom;
            return;
        }

        if (rect.left < parent.left) {
            rect.left = parent.left;
        }
        // Right and bottom are recomputed from the saved size so the shift keeps it. Since the
        // size is no larger than the parent's, the later clamps on right and bottom cannot push
        // left or top past the parent's edge.
        rect.right = rect.left + viewWidth;

        if (rect.top < parent.top) {
            rect.top = parent.top;
        }
        rect.bottom = rect.top + viewHeight;

        // 控件要在区域中
        if (rect.right > parent.right) {
            rect.right = parent.right;
            rect.left = rect.right - viewWidth;
        }
        if (rect.bottom > parent.bottom) {
            rect.bottom = parent.bottom;
            rect.top = rect.bottom - viewHeight;
        }
    }

    /**
     * Returns null when either info object is null, otherwise a filled InitParam. streamInitType
     * is stored as the stream source and also picks branches below: 0 gets P2P and reverse-direct
     * handling and a stream type from the live type, and 2 on an R1 device forces inhibit 15.
     * streamInitTimeOut is in seconds.
     */
    public static com.oblatix.stream.InitParam buildInitParam(DeviceInfoEx deviceInfo, CameraInfoEx cameraInfo, int streamInitType, int streamInitTimeOut) {
        if (deviceInfo == null || cameraInfo == null) {
            return null;
        }

        // init core param
        com.oblatix.stream.InitParam initParam = new com.oblatix.stream.InitParam();

        AppManager appManager = AppManager.getInstance();

        StreamClientController streamController = StreamClientController.getInstance();

        String s = VideoGoApi.getInstance().sessionId;
        String ss = s;
        // An empty or null session id is sent as the literal text NULL.
        if (TextUtils.isEmpty(s)) {
            ss = "NULL";
        }

        UserManager userManager = UserManager.getInstance();
        UserConfig userConfig = userManager.userConfig;
        int p2pSwitch = userConfig.getP2pEnable();
        if (p2pSwitch == -1) {
            p2pSwitch = GrayConfigType.GRAY_ENABLE.key;
        }
        int staySwitch = userConfig.getYibingProxyEnable();
        if (staySwitch == -1) {
            staySwitch = GrayConfigType.YIBING_PROXY.key;
        }
        int unencryptProxy = userConfig.getYibingUnencryptEnable();
        if (unencryptProxy == -1) {
            unencryptProxy = GrayConfigType.YIBING_FOR_UNENCRYPTED.key;
        }
        int unencryptNewProxy = userConfig.getYibingNewUnencryptEnable();
        if (unencryptNewProxy == -1) {
            unencryptNewProxy = GrayConfigType.NEW_YIBING_FOR_UNENCRYPTED.key;
        }
        int directSwitch = userConfig.getReverseDirectEnable();
        if (directSwitch == -1) {
            directSwitch = GrayConfigType.REVERSE_DIRECT.key;
        }

        // Inhibit is 15 when the camera forces VTDU, when source 2 is used on an R1 device, or
        // when the device reports battery management. Source 0 builds it from bits 4 and 8 below,
        // and any other source leaves it 0. Example: source 0, P2P unsupported, reverse direct
        // available on WIFI gives 4.
        int iStreamInhibit = 0;
        if (cameraInfo.isForceStreamTypeVtdu() || (streamInitType == 2 && deviceInfo.
                getDeviceModel() == DeviceModel.R1) || deviceInfo.getSupportValue("support_battery_manage") == 1) {
            iStreamInhibit = 15;
            com.videogo.util.LogUtil.debugLog("PlayUtils", deviceInfo
                    .getDeviceSerial() + " getStreamInitParm isForceStreamTypeVtdu");
        } else if (streamInitType == 0) {
            PreRealPlayManager preRealPlayManager = PreRealPlayManager.getInstance();

            // The pre-real-play state for this serial is set to true exactly when P2P is
            // inhibited.
            if (deviceInfo.isSupportP2P(cameraInfo)) {
                iStreamInhibit = 0;
                preRealPlayManager.setPreRealPlayState(deviceInfo.getDeviceSerial(), false);
            } else {
                com.videogo.util.LogUtil.debugLog("PlayUtils", deviceInfo
                        .getDeviceSerial() + "/" + cameraInfo.getChannelNo() + " getStreamInitParm EZ_STREAM_DISABLE_P2P");
                iStreamInhibit = 4;// EZ_STREAM_DISABLE_P2P
                preRealPlayManager.setPreRealPlayState(deviceInfo.getDeviceSerial(), true);
            }
            // Reverse direct needs the user flag at 1, device support and connection type WIFI.
            // Otherwise bit 8 is added on top of any P2P bit, giving 12 when both are off.
            int reverseDirectionEnable = UserManager.getInstance().userConfig.getReverseDirectEnable() == 1
                    ? deviceInfo.getSupportValue("support_reverse_direct") : 0;
            if (reverseDirectionEnable == 1 && ConnectionDetector.getConnectionType(AppSettings.getInstance().application) == ConnectionDetector.WIFI) {
                // Reverse direct is started only if not already running on the shared controller,
                // and nothing here stops it.
                if (!streamController.reverseDirectRunning) {
                    streamController.startReverseDirect();
                }
            } else {
                iStreamInhibit |= 8;// EZ_STREAM_DISABLE_DIRECT_REVERSE
                com.videogo.util.LogUtil.debugLog("PlayUtils", deviceInfo
                        .getDeviceSerial() + " getStreamInitParm EZ_STREAM_DISABLE_DIRECT_REVERSE");
            }
        } else {
            iStreamInhibit = 0;
        }
        initParam.iStreamInhibit = iStreamInhibit;

        // 超时等待时间
        initParam.iStreamTimeOut = 1000 * streamInitTimeOut; // ms
        initParam.szHardwareCode = AppSettings.getInstance().getHardwareCode();
        initParam.iStreamSource = streamInitType;

        // 设备参数
        initParam.szDevIP = deviceInfo.getNetIp();
        String devLocalIP = deviceInfo.getLocalIp();
        initParam.szDevLocalIP = devLocalIP;
        initParam.iDevCmdPort = deviceInfo.getNetPort();
        initParam.iDevCmdLocalPort = deviceInfo.getLocalPort();
        initParam.iDevStreamPort = deviceInfo.getStreamPort();
        initParam.iDevStreamLocalPort = deviceInfo.getLocalStreamPort();
        int iStreamType;
        // For source 0, the camera's stream type indexes the dash-separated live type, and only a
        // piece equal to 2 gives stream type 2. Anything else gives 1, including a one-piece live
        // type or a stream type above 2 or past the last piece. Example: live type 1-2 with stream
        // type 1 picks 2, so the result is 2; stream type 0 picks 1, so the result is 1. The live
        // type must be non-null and the chosen piece an integer, or split or parseInt throws.
        if (streamInitType == 0) {
            int i = 0;
            int streamType = cameraInfo.getStreamType();
            String liveType = cameraInfo.getLiveType();
            String[] splitStreamType = liveType.split("-");
            if (splitStreamType.length >= 2 && streamType <= 2 && streamType < splitStreamType.length) {
                i = Integer.parseInt(splitStreamType[streamType]);
            }
            i = (i == 2) ? 1 : 0;
            iStreamType = i + 1;
        } else {
            iStreamType = 1;
        }
        initParam.iStreamType = iStreamType;
        int channelNumber = cameraInfo.getChannelNo();
        initParam.iChannelNumber = channelNumber;
        initParam.szDevSerial = deviceInfo.getDeviceSerial();
        initParam.szChnlSerial = cameraInfo.getDeviceSerial();
        initParam.iVoiceChannelNumber = CHANNEL_VOICETALK_NUMBER;
        initParam.szTtsIP = deviceInfo.getTtsIP();
        initParam.iTtsPort = deviceInfo.ttsPort;


        // 用户参数
        initParam.szClientSession = ss;
        // A missing permanent key is replaced by a fixed default so the field is never null.
        String permanetkey = deviceInfo.getPermanentKey();
        if (permanetkey == null) {
            permanetkey = "12345";
        }
        initParam.szPermanetkey = permanetkey;
        initParam.szCasServerIP = deviceInfo.getCasIp();
        initParam.iCasServerPort = deviceInfo.getCasPort();
        initParam.szTicketToken = cameraInfo.getTicketToken();
        initParam.support_new_talk = false;

        ServerInfo serverInfo = null;
        // Any exception from getServerInfo is dropped. Both a failure and a null result fall back
        // to a fixed STUN address and port.
        try {
            serverInfo = appManager.getServerInfo();
        } catch (Exception e) {
        }
        if (serverInfo != null) {
            initParam.szStunIP = serverInfo.getStun1Addr();
            initParam.iStunPort = serverInfo.getStun1Port();
        } else {
            initParam.szStunIP = "203.0.113.10";
            initParam.iStunPort = 6002;
        }

        int iClnType = 342;
        initParam.iClnType = iClnType;
        initParam.iClnIspType = appManager.getPlayISPType(0);

        // With VTM sync on, info older than 30 minutes is refetched on this thread, so whatever
        // setVTMInfo stores is in place before the VTM fields are read below. Info between 10 and
        // 30 minutes old is refetched on the background pool, and this build may not see the
        // result. Example: 40 minutes old blocks on the request, while 20 minutes old does not.
        // Fetch failures are printed and the existing values are kept.
        if (cameraInfo != null && deviceInfo.vtmSyncEnabled == 1) {
            if (System.currentTimeMillis() - deviceInfo.vtmInfoUpdateTime > 30 * 60 * 1000) {//超过30分钟，同步访问一次
                try {
                    VTMInfoResp resp = RetrofitFactory.getRetrofit().create(CameraApi.class).getVTMInfo(cameraInfo.getDeviceSerial(), cameraInfo.getChannelNo()).execute();
                    VTMInfo streamInfo = resp.streamServerConfig;
                    if (streamInfo != null) {
                        deviceInfo.setVTMInfo(streamInfo);
                        cameraInfo.forceStreamType = streamInfo.getForceStreamType();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (System.currentTimeMillis() - deviceInfo.vtmInfoUpdateTime > 10 * 60 * 1000) {//超过10分钟 异步访问
                ThreadManager.getBackgroundPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            VTMInfoResp resp = RetrofitFactory.getRetrofit().create(CameraApi.class).getVTMInfo(cameraInfo.getDeviceSerial(), cameraInfo.getChannelNo()).execute();
                            VTMInfo streamInfo = resp.streamServerConfig;
                            if (streamInfo != null) {
                                deviceInfo.setVTMInfo(streamInfo);
                                cameraInfo.forceStreamType = streamInfo.getForceStreamType();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }

        int iVtmPort = deviceInfo.vtmPort;
        initParam.iVtmPort = iVtmPort;

        // 解析VTM地址，结果缓存在设备信息中
        String vtmIP = null;
        // A cached IP is reused only while the resolved flag is set. Otherwise the preferred
        // domain is looked up first, and the plain domain only if no IP is stored at all, so a
        // stored IP that failed to refresh still wins over the plain domain. A failed lookup never
        // clears a stored IP, and the time spent is saved in vtmResolveTime.
        if (deviceInfo.vtmResolved && deviceInfo.vtmResolvedIP != null) {
            vtmIP = deviceInfo.vtmResolvedIP;
        } else {
            long start = System.currentTimeMillis();
            if (!Utils.isEmpty(deviceInfo.vtmPreferredDomain)) {
                vtmIP = AppManager.getInetAddress(deviceInfo.vtmPreferredDomain);
                deviceInfo.vtmResolvedIP = vtmIP != null ? vtmIP : deviceInfo.vtmResolvedIP;
                deviceInfo.vtmResolved = vtmIP != null;
            }
            if (deviceInfo.vtmResolvedIP == null) {
                if (!Utils.isEmpty(deviceInfo.vtmDomain)) {
                    vtmIP = AppManager.getInetAddress(deviceInfo.vtmDomain);
                    deviceInfo.vtmResolvedIP = vtmIP != null ? vtmIP : deviceInfo.vtmResolvedIP;
                    deviceInfo.vtmResolved = vtmIP != null;
                }
            }
            long end = System.currentTimeMillis();
            deviceInfo.vtmResolveTime = end - start;

            // When nothing resolved, the domain text itself is passed on, and the IPv6 flag below
            // is judged on whichever string ends up here.
            if (deviceInfo.vtmResolvedIP != null) {
                vtmIP = deviceInfo.vtmResolvedIP;
            } else {
                vtmIP = deviceInfo.vtmDomain;
            }

        }
        initParam.szVtmIP = vtmIP;
        boolean isIPv6 = IPAddressUtil.isIPv6(initParam.szVtmIP);
        if (isIPv6) {
            initParam.iIPV6 = 1;
        } else {
            initParam.iIPV6 = 0;
        }

        // 控制扩展字段
        String extensionParas = cameraInfo.extensionParas;
        initParam.szExtensionParas = extensionParas;

        // 是否经代理取流：加密设备总是走代理，未加密设备视灰度开关与设备能力而定
        int needProxy = 0;
        // Proxying requires the user proxy flag at 1 and no forced VTDU. Under those conditions an
        // encrypted device always proxies, while an unencrypted one needs either support plus the
        // new mode, or the user unencrypted flag with no support.
        if (userManager.userConfig.getYibingProxyEnable() == 1 && deviceInfo != null
                && !cameraInfo.isForceStreamTypeVtdu()) {
            if (deviceInfo.getIsEncrypt() != 0) {
                needProxy = 1;
            } else if (deviceInfo.getSupportValue("support_noencript_via_antproxy") == 1
                    && userManager.isNewUnencryptEnabled()) {
                needProxy = 1;
            } else if (userManager.userConfig.getYibingUnencryptEnable() == 1
                    && deviceInfo.getSupportValue("support_noencript_via_antproxy") == 0) {
                needProxy = 1;
            }
        }
        initParam.iNeedProxy = needProxy;

        int app_proxy_type = 0;
        // Type 2 marks exactly the middle route above: unencrypted, support value 1 and new mode
        // enabled. The third route requires support value 0, so it and the no-proxy case keep 0.
        if (initParam.iNeedProxy == 1 && deviceInfo.getIsEncrypt() == 0 && deviceInfo.getSupportValue("support_noencript_via_antproxy") == 1
                && userManager.isNewUnencryptEnabled()) {
            app_proxy_type = 2;
        }
        initParam.iProxyType = app_proxy_type;

        int iNATtype = deviceInfo.getSupportValue("support_nat_pass");
        initParam.iSupportNAT34 = iNATtype;
        initParam.iChannelCount = deviceInfo.getChannelCount();
        // Connection type WIFI maps to 1 and NONE to 0. Otherwise ISP types 0, 1 and 2 map to 5, 4
        // and 3, and any other ISP maps to 2.
        // (Java 8: statement switches in place of the switch expressions.)
        switch (ConnectionDetector.getConnectionType(AppSettings.getInstance().application)) {
            case ConnectionDetector.WIFI: initParam.iInternetType = 1; break;
            case ConnectionDetector.NONE: initParam.iInternetType = 0; break;
            default:
                switch (AppManager.getInstance().getISPType(true)) {
                    case 0: initParam.iInternetType = 5; break;
                    case 1: initParam.iInternetType = 4; break;
                    case 2: initParam.iInternetType = 3; break;
                    default: initParam.iInternetType = 2; break;
                }
        }

        int iCheckRequency = 5;
        initParam.iCheckInterval = iCheckRequency;

        int szInitVersion = 2;
        initParam.iP2PVersion = szInitVersion;

        initParam.szUserID = VideoGoApi.getInstance().getUserId();

        // Pushes the Wi-Fi MAC and network type into the shared controller on every build, a side
        // effect apart from the returned object.
        streamController.setPublicParam(appManager.getWifiMacAddress(),
                appManager.getNetType());

        return initParam;
    }
}
