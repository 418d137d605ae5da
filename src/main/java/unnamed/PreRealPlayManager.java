package unnamed;

import android.text.TextUtils;

import com.oblatix.player.EZMediaPlayer;
import com.oblatix.stream.EZStreamClientManager;
import com.oblatix.xrouter.XRouter;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.AppManager;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;
import com.videogo.xrouter.navigator.PlayerManagerNavigator;

import java.util.HashMap;
import java.util.List;

/**
 * 预提流管理器
 */
public final class PreRealPlayManager {
    private static PreRealPlayManager instance = null;
	private HashMap<String, EZMediaPlayer> preRealPlayers = new HashMap<String, EZMediaPlayer>();
	private HashMap<String, Boolean> preRealPlayStates = new HashMap<String, Boolean>();
    private PreRealPlayManager() {

    }

    public synchronized static PreRealPlayManager getInstance() {
        if (instance == null) {
            instance = new PreRealPlayManager();
        }
        return instance;
    }

    public static CameraInfoEx selectPreCamera(DeviceInfoEx deviceInfoEx) {
        List<CameraInfoEx> cameraInfoExList = deviceInfoEx.getCameraList();
        if (cameraInfoExList == null) {
            return null;
        }

        CameraInfoEx cameraInfoEx = null;
        for (CameraInfoEx item : cameraInfoExList) {
            if (!item.isHidden()) {

                if (deviceInfoEx.getDeviceTypeId() != 1) {
                    return item;
                } else {
                    boolean isAdd = true;
                    int channelNo = item.getChannelNo();
                    DeviceInfoEx currentDeviceInfoEx = null;
                    // 查找与该通道号对应的子设备
                    if (deviceInfoEx.subDeviceList != null) {
                        for (int i = 0; i < deviceInfoEx.subDeviceList.size(); i++) {
                            DeviceInfoEx subDevice = deviceInfoEx.subDeviceList.get(i);
                            if (subDevice != null && subDevice.getChannelNo() == channelNo) {
                                currentDeviceInfoEx = subDevice;
                                break;
                            }
                        }
                    }
                    if (currentDeviceInfoEx != null) {
                        isAdd = true;
                    } else {
                        isAdd = false;
                    }
                    if (isAdd) {
                        return item;
                    }
                }
                cameraInfoEx = item;
            }
        }
        return cameraInfoEx;
    }

	public final void clearPreconnectList(List<DeviceInfoEx> deviceInfoExList) {
 
        if(deviceInfoExList == null) {
            return;
        }
        
        LogUtil.debugLog("PreRealPlayHelper", "clearPreconnectList:" + deviceInfoExList.size());
        for(DeviceInfoEx deviceInfoEx : deviceInfoExList) {
            resetPreRealPlay(deviceInfoEx, 0, true);

        }
    }

    /**
     * [清除所有设备预连接]
     */
    public final void clearAllPreconnect() {
        LogUtil.debugLog("PreRealPlayHelper", "clearPreconnectList all");
        List<DeviceInfoEx> deviceInfoExList = DeviceManager.getInstance().getDeviceList();
        clearPreconnectList(deviceInfoExList);
    }
	
	public final void updatePreRealPlay(final DeviceInfoEx deviceInfo) {
        if (deviceInfo == null || deviceInfo.getPreconnectSupport() == 0) {
            return;
        }

        ThreadManager.getBackgroundPool().execute(new Runnable() {

            @Override
            public void run() {
                LogUtil.debugLog("PreRealPlayHelper", deviceInfo.getDeviceSerial() + " updatePreRealPlay isPreRealPlayed:" + deviceInfo.isPreRealPlayed + ",isOnline:" + deviceInfo.isOnline());
                if (!deviceInfo.isOnline() && (deviceInfo.isPreRealPlayed || isPreRealPlaying(deviceInfo.getDeviceSerial()))) {
                    // 不在线且已预提流，停止并清理
                    resetPreRealPlay(deviceInfo, 0, true);
                } else if (deviceInfo.isPreRealPlayed && !deviceInfo.isPreRealPlayInvalid()) {
                    // 在线，已预提流，确认该流是否可用
                    if (isPreRealPlayChecked(deviceInfo.getDeviceSerial())) {
                        CameraInfoEx cameraInfoEx = selectPreCamera(deviceInfo);
                        if (cameraInfoEx != null  && deviceInfo.checkPreP2PRealPlay(cameraInfoEx)) {
                            LogUtil.debugLog("PreRealPlayHelper", deviceInfo.getDeviceSerial() + "/" + cameraInfoEx.getChannelNo() + " checkPreP2PRealPlay true");
                            deviceInfo.setP2PConnected(false);
                            startPreRealPlay(deviceInfo, true);
                        } else {
                            LogUtil.debugLog("PreRealPlayHelper", deviceInfo.getDeviceSerial() + " checkPreP2PRealPlay false");
                        }
                    }
                } else if (isPreRealPlaying(deviceInfo.getDeviceSerial())) {
                    LogUtil.debugLog("PreRealPlayHelper", deviceInfo.getDeviceSerial() + " updatePreRealPlay isPreRealPlaying");
                } else {
                    // 未预提流，先reset清理和重置流和播放器，然后再预提流
                    resetPreRealPlay(deviceInfo, 0, true);
                    startPreRealPlay(deviceInfo, true);
                }
            }
        });
    }

	public final void setPreMediaPlayer(String deviceSerial, EZMediaPlayer mediaPlayer) {
        synchronized (preRealPlayers) {
            EZMediaPlayer preMediaPlayer = preRealPlayers.remove(deviceSerial);
            if (preMediaPlayer != null) {
                preMediaPlayer.release();
                LogUtil.debugLog("PreRealPlayHelper", deviceSerial+" setPreMediaPlayer remove:" + preRealPlayers.size());
            }

            if (mediaPlayer != null) {
                preRealPlayers.put(deviceSerial, mediaPlayer);
                LogUtil.debugLog("PreRealPlayHelper", deviceSerial + " setPreMediaPlayer put:" + preRealPlayers.size());
            }
        }
    }

    public final boolean isPreRealPlayChecked(String deviceSerial) {
        synchronized (preRealPlayStates) {
            Boolean state = preRealPlayStates.get(deviceSerial);
            if(state == null || state == true) {
                return true;
            }
            return false;
        }
    }

    public final void setPreRealPlayState(String deviceSerial, boolean isConnectFailed) {
        synchronized (preRealPlayStates) {
            preRealPlayStates.remove(deviceSerial);
            preRealPlayStates.put(deviceSerial, isConnectFailed);
        }
    }
	
	public final synchronized void startPreRealPlay(DeviceInfoEx deviceInfo, boolean isPre) {
        if(deviceInfo == null) {
            return;
        }
        
        LogUtil.debugLog("PreRealPlayHelper", "startPreRealPlay:"+deviceInfo.getDeviceSerial()+" isPreRealPlayed:"+deviceInfo.isPreRealPlayed+", "
        		+ "isOnline:"+deviceInfo.isOnline()
        		+ ", isStopPreconnect:"+ AppSettings.getInstance().isStopPreconnect);
        
        if(!deviceInfo.isOnline() || deviceInfo.getPreconnectSupport() == 0 
        		|| deviceInfo.isPreRealPlayed 
        		|| AppSettings.getInstance().isStopPreconnect){
            return;
        }
        
        if (isPre) {
	         stopPreRealPlay(deviceInfo);
        }
       
        LogUtil.debugLog("PreRealPlayHelper", "startPreRealPlay:"+deviceInfo.getDeviceSerial());
        try{
        	XRouter.getRouter().create(PlayerManagerNavigator.class).getRealPlayService().startPreRealPlay(deviceInfo.getDeviceSerial());        
        } catch(Exception e) {
        	e.printStackTrace();
        }
    }

    public static boolean isPreRealPlaying(String deviceSerial) {
        boolean realPlay = false;
        if (!TextUtils.isEmpty(deviceSerial)) {
            try {
                realPlay = XRouter.getRouter().create(PlayerManagerNavigator.class).getRealPlayService().isPreRealPlaying(deviceSerial);
            } catch(Exception e){
                e.printStackTrace();
            }
            
        }
        return realPlay;
    }
	
	public final synchronized void stopPreRealPlay(DeviceInfoEx deviceInfo) {
        if (deviceInfo != null && deviceInfo.getPreconnectSupport() != 0) {
            LogUtil.debugLog("PreRealPlayHelper", "stopPreRealPlay:" + deviceInfo.getDeviceSerial());
            try{
            	XRouter.getRouter().create(PlayerManagerNavigator.class).getRealPlayService().stopPreRealPlay(deviceInfo.getDeviceSerial());
            } catch(Exception e) {
	        	e.printStackTrace();
	        }
        }
    }
	
	public final void startAllPreRealPlay() {
        LogUtil.debugLog("PreRealPlayHelper", "startAllPreRealPlay");        
        List<DeviceInfoEx> infoExList = DeviceManager.getInstance().getDeviceList();
        for(DeviceInfoEx deviceInfo :infoExList){
        	startPreRealPlay(deviceInfo, false);
        }
    }
	public final void stopAllPreRealPlay() {
        LogUtil.debugLog("PreRealPlayHelper", "stopAllPreRealPlay");
        ThreadManager.getBackgroundPool().cancelAll();
        
        List<DeviceInfoEx> deviceInfoExList = DeviceManager.getInstance().getDeviceList();
        for(DeviceInfoEx deviceInfo :deviceInfoExList){
        	stopPreRealPlay(deviceInfo);
        }
    }

    public final void updateAllPreRealPlay(){
    	LogUtil.debugLog("PreRealPlayHelper", "updateAllPreRealPlay");
        PreRealPlayManager helper = PreRealPlayManager.getInstance();
    	List<DeviceInfoEx> infoExList = DeviceManager.getInstance().getDeviceList();
        for (DeviceInfoEx deviceInfo : infoExList) {

            LogUtil.debugLog("PreRealPlayHelper", "updateAllPreRealPlay:" + deviceInfo.getDeviceSerial() + " isPreRealPlayed:" + deviceInfo.isPreRealPlayed + ", " + "isOnline:" + deviceInfo.isOnline());
            if (deviceInfo.isOnline() && deviceInfo.getPreconnectSupport() > 0 && (deviceInfo.isPreRealPlayed) && helper.isPreRealPlayChecked(deviceInfo.getDeviceSerial())) {
                CameraInfoEx cameraInfoEx = selectPreCamera(deviceInfo);
                if (cameraInfoEx != null && deviceInfo.checkPreP2PRealPlay(cameraInfoEx)) {
                    LogUtil.debugLog("PreRealPlayHelper", deviceInfo.getDeviceSerial() + "/" + cameraInfoEx.getChannelNo() + " checkPreP2PRealPlay true");
                    deviceInfo.setP2PConnected(false);
                    startPreRealPlay(deviceInfo, true);
                } else {
                    LogUtil.debugLog("PreRealPlayHelper", deviceInfo.getDeviceSerial() + " checkPreP2PRealPlay false");
                }
            }
        }
    }
    
    /**
     * [重置设备直连状态]
     */
    public final void resetPreRealPlay(DeviceInfoEx deviceInfo, int playType, boolean checkPreconnect) {
        if (deviceInfo != null) {

            deviceInfo.playType = playType;

            if (deviceInfo.getPreconnectSupport() > 0 || deviceInfo.getDeviceTypeId() == 1) {
                // reset预播放
                stopPreRealPlay(deviceInfo);
                // 清理预提流信息
                if (checkPreconnect) {
                    EZStreamClientManager streamManager = AppManager.getInstance().getEZStreamClientManager();
                    try {
                        if (!streamManager.isPlayingWithPreconnect(deviceInfo.getDeviceSerial())) {
                            LogUtil.debugLog("PreRealPlayHelper", "clearPreconnectInfo:" + deviceInfo.getDeviceSerial());
                            streamManager.clearPreconnectInfo(deviceInfo.getDeviceSerial());
                        } else {
                            LogUtil.debugLog("PreRealPlayHelper", "isPlayingWithPreconnect:" + deviceInfo.getDeviceSerial());
                        }
                    } catch(Error e) {
                        e.printStackTrace();
                    }
                }

            setPreMediaPlayer(deviceInfo.getDeviceSerial(), null);
                deviceInfo.hasPreStream = false;
                deviceInfo.setPlayStatus(0);
                // 清除P2P
                deviceInfo.setP2PConnected(false);

            }
        }
    }

    /**
     * [清除实时视频状态]
     */
    public final void clearDeviceStreamPlayType() {
        List<DeviceInfoEx> deviceInfoList = DeviceManager.getInstance().getDeviceList();
        LogUtil.debugLog("PreRealPlayHelper", "clearDeviceStreamPlayType:" + deviceInfoList.size());
        for (int i = 0; i < deviceInfoList.size(); i++) {
            DeviceInfoEx deviceInfo = deviceInfoList.get(i);
            if (!deviceInfo.isPreRealPlayed || deviceInfo.isPreRealPlayInvalid()) {
                resetPreRealPlay(deviceInfo, 0, true);
            }
        }
    }

    /**
     * 清理设备预连接并登出旧设备
     */
    public static final class ClearDeviceListConnectTask implements Runnable {
        final PreRealPlayManager manager;
        final List devices;

        public ClearDeviceListConnectTask(PreRealPlayManager manager, List devices) {
            this.manager = manager;
            this.devices = devices;
        }

        @Override
        public final void run() {
            LogUtil.debugLog("PreRealPlayHelper", "clearP2PPreRealPlay");
            manager.clearPreconnectList(devices);
            LogUtil.debugLog("PreRealPlayHelper", "logoutAllOldDevice");
            DeviceManager.getInstance().releaseDevices(devices);
        }
    }

    /**
     * 登出设备并重置其预提流状态
     */
    public static final class ClearDeviceConnectTask implements Runnable {
        final PreRealPlayManager manager;
        final DeviceInfoEx deviceInfo;

        public ClearDeviceConnectTask(PreRealPlayManager manager, DeviceInfoEx deviceInfo) {
            this.manager = manager;
            this.deviceInfo = deviceInfo;
        }

        @Override
        public final void run() {
                if (deviceInfo != null) {
                    try {
                        deviceInfo.logout();
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                    manager.resetPreRealPlay(deviceInfo, 0, true);
                }
        }
    }
}
