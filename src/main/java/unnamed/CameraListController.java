/*
 * Loads the camera and device lists from the server and merges them into the shared CameraManager
 * and DeviceManager state. getAllCameraList fetches both lists through serverApi, merges them and
 * cleans the cache, then returns every camera attached to DeviceManager's devices.
 * refreshCameraList instead delegates loading to CameraListManager and SharedCameraListManager and
 * tracks progress in four volatile flags. The merge removes duplicate cameras, binds cameras to
 * devices by serial, drops single-camera devices with nothing bound, records the results and
 * renames door-station channels. getAllCameraList and refreshCameraList are synchronized on this
 * instance.
 */
package unnamed;

import android.content.Context;

import com.videogo.camera.CameraGroupEx;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.CollectionUtil;
import com.videogo.util.LogUtil;
import com.videogosdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 摄像头列表控制类，用于更新本地摄像头列表
 */
public final class CameraListController
{

    // 应用运行期间仅一个实例
    private static CameraListController instance = null;
    
    // API接口
    private VideoGoApi         serverApi       = null;
    
    private Context context = null;

    private CameraListHelper cameraListHelper = null;
    
    private CameraGroupHelper groupHelper = null;
    
    private CameraManager cameraManager = null;
    
    private DeviceManager deviceManager = null;

    /** 单例 */
    private CameraListController()
    {
        serverApi = VideoGoApi.getInstance();
        context = AppSettings.getInstance().application;
        cameraListHelper = CameraListHelper.getInstance();
        groupHelper = CameraGroupHelper.getInstance();
        cameraManager = CameraManager.getInstance();
        deviceManager = DeviceManager.getInstance();
    }
    
    /** 获取单例 */
    public static CameraListController getInstance()
    {
        if (instance == null)
        {
            instance = new CameraListController();
        }
        return instance;
    }

    /** 从服务器获取摄像头与设备列表 */
    private synchronized void getCameraListFromServer() throws VideoGoNetSDKException
    {
        LogUtil.debugLog("CameraListCtrl", "getCameraListFromServer");
        // Server results are copied here only when non-empty. An OutOfMemoryError during the fetch
        // is printed and the merge still runs, with empty lists if the fetch itself failed. A
        // VideoGoNetSDKException is not caught, so it skips both the merge and the cache clean.
        List<CameraInfoEx> addCamLst = new ArrayList<CameraInfoEx>();
        List<DeviceInfoEx> addDevLst = new ArrayList<DeviceInfoEx>();

        try
        {
            List<CameraInfoEx> camTemp = new ArrayList<CameraInfoEx>();
            List<DeviceInfoEx> devTemp = new ArrayList<DeviceInfoEx>();
            this.serverApi.getCameraAndDeviceList(camTemp, devTemp);
            if (camTemp.size() > 0)
                addCamLst.addAll(camTemp);
            if (devTemp.size() > 0)
                addDevLst.addAll(devTemp);
        }
        catch (OutOfMemoryError e)
        {
            e.printStackTrace();
        }

        mergeCameraAndDeviceList(addCamLst, addDevLst);
		CacheCleaner.getInstance().clean(context);
    }
    
    /**
     * 从服务器同步加载后获取完整摄像机列表
     */
    public synchronized ArrayList<CameraInfoEx> getAllCameraList() throws VideoGoNetSDKException
    {
        LogUtil.debugLog("CameraListCtrl", "getAllCameraList");
        
        // The result is read back from DeviceManager's devices through getAddedCameraList, not
        // from the lists just fetched. It is returned as a new ArrayList whose elements are the
        // shared CameraInfoEx objects.
        getCameraListFromServer();
        
        List<CameraInfoEx> addedCameras = cameraManager.getAddedCameraList();

        return new ArrayList<CameraInfoEx>(addedCameras);
    }
    
    public synchronized void clearState()
    {

    }
    
    /**
     * Passes the device straight to serverApi.refreshDeviceStatus, and any server exception
     * reaches the caller.
     */
    public void addDeviceInfo(DeviceInfoEx deviceInfo) throws VideoGoNetSDKException
    {
        serverApi.refreshDeviceStatus(deviceInfo);
    }
    
    /**
     * 把摄像机与设备进行绑定
     */
    public static List<CameraInfoEx> bindCamerasToDevice(List<CameraInfoEx> addCamLst, DeviceInfoEx deviceInfo)
    {
        // Returns null when either argument is null. Otherwise it returns a possibly empty list of
        // cameras whose serial matches the device, ignoring case. Each match then takes, through
        // copy, the values of the already-added camera with the same serial and channel from
        // CameraManager.
        List<CameraInfoEx> boundCameras = null;

        if(addCamLst != null && deviceInfo != null) {
            CameraManager cameraMgr = CameraManager.getInstance();
            boundCameras = new ArrayList<CameraInfoEx>();

            for (CameraInfoEx cameraInfo : addCamLst) {
                if (cameraInfo.getDeviceSerial().equalsIgnoreCase(deviceInfo.getDeviceSerial())) {
                    boundCameras.add(cameraInfo);
                    // 关联已添加列表中序列号和通道号相同的摄像头
                    cameraInfo.copy(cameraMgr.getCameraByChannel(cameraInfo.getDeviceSerial(), cameraInfo.getChannelNo()));
                }
            }
        }
        
        return boundCameras;
    }

    /**
     * Both loaders are always tried, and loading is reset before any exception is rethrown, so a
     * failure does not leave loading true. If both loaders throw, the second exception is the one
     * rethrown. needsLoad is cleared only by a call with refresh false.
     */
    public synchronized ArrayList<CameraInfoEx> refreshCameraList(boolean refresh) throws VideoGoNetSDKException {
        LogUtil.debugLog("CameraListCtrl", "getAllCameraList");
        VideoGoNetSDKException exception = null;
        loading = true;
        cameraListReady = false;

        if (!refresh)
            needsLoad = false;

        try {
            CameraListManager.getInstance().loadCameraList(refresh, firstLoad);
        } catch (VideoGoNetSDKException e) {
            exception = e;
        }

        try {
            SharedCameraListManager.getInstance().loadCameraListFromServer(refresh, firstLoad);
        } catch (VideoGoNetSDKException e) {
            exception = e;
        }

        if (CameraListManager.loadFinished && SharedCameraListManager.loading)
            cameraListReady = true;

        // firstLoad is cleared only once CollectionUtil.isEmpty on the device list returns false.
        if (firstLoad && !CollectionUtil.isEmpty(deviceManager.getDeviceList()))
            firstLoad = false;

        loading = false;
        if (exception != null)
            throw exception;

        List<CameraInfoEx> addedCameras = cameraManager
                .getAddedCameraList();

        return new ArrayList<CameraInfoEx>(addedCameras);
    }

    /**
     * Changes both argument lists in place. addDevLst must be non-null because its size is read
     * before any check. A null or empty addCamLst skips deduplication and binds nothing, so every
     * device whose getCameraCount() is 1 is dropped.
     */
    public void mergeCameraAndDeviceList(List<CameraInfoEx> addCamLst, List<DeviceInfoEx> addDevLst) {
        int cameraSize = 0;
        if (addCamLst != null && addCamLst.size() > 0) {
            cameraSize = addCamLst.size();
            for (int i = 0; i < cameraSize; i++) {
                CameraInfoEx camera = addCamLst.get(i);
                // When the earlier entry loses, i steps back and the inner loop breaks, so the
                // entry now at position i is compared again. When the later entry loses, j steps
                // back, so the entry shifted into j is not skipped. For example, entries A/1, B/1,
                // A/1 with equal cameraType leave A/1, B/1.
                for (int j = i + 1; j < cameraSize; j++) {
                    CameraInfoEx cameraJ = addCamLst.get(j);
                    if (camera.getDeviceSerial().equals(cameraJ.getDeviceSerial()) && camera.getChannelNo() == cameraJ.getChannelNo()) {
                        // Of two entries with equal getDeviceSerial() and getChannelNo()
                        // (case-sensitive), the one with the smaller cameraType stays. On a tie the
                        // earlier one stays. For example, cameraType values 5 and 3 keep the entry
                        // with 3.
                        if (cameraJ.cameraType < camera.cameraType) {
                            addCamLst.remove(camera);
                            cameraSize--;
                            i--;
                            break;
                        }
                        addCamLst.remove(cameraJ);
                        cameraSize--;
                        j--;
                    }
                }
            }
        }

        int devCount = addDevLst.size();
        for (int i = 0; i < devCount; i++) {
            DeviceInfoEx deviceInfo = addDevLst.get(i);
            List<CameraInfoEx> boundCameras = bindCamerasToDevice(addCamLst, deviceInfo);

            // A device with bound cameras takes isShared() of the first one, then has its list
            // reset by clearCameraList() and replaced. A device with no bound camera and
            // getCameraCount() of 1 is dropped, and i steps back so the next device is not skipped.
            if (boundCameras != null && boundCameras.size() > 0) {
                deviceInfo.setShared(boundCameras.get(0).isShared());
                deviceInfo.clearCameraList();
                deviceInfo.setCameraList(boundCameras);
            } else if (deviceInfo.getCameraCount() == 1) {
                addDevLst.remove(i);
                devCount--;
                i--;
            }
        }

        // Every camera left after deduplication is merged into CameraManager's list, including
        // cameras that no device claimed.
        cameraManager.addAddedCameraList(addCamLst);
        if (addDevLst == null) {
            LogUtil.errorLog("DeviceManager", "addDeviceList, deviceList is null");
        } else {
            for (DeviceInfoEx deviceInfo : addDevLst) {
                // A true result marks a new device: its pre-play helper is updated and its picture
                // download scheduled. Otherwise the instance already held by DeviceManager is
                // updated, not the incoming one.
                if (deviceManager.tryAddDevice(deviceInfo, false)) {
                    LogUtil.infoLog("DeviceManager", "addDeviceList new:" + deviceInfo.getDeviceSerial());
                    PreRealPlayManager.getInstance().updatePreRealPlay(deviceInfo);
                    deviceManager.devicePicManager.submitDownloadTask(deviceInfo.getModel(), deviceInfo.devicePicUrl);
                    continue;
                }
                LogUtil.infoLog("DeviceManager", "addDeviceList copy:" + deviceInfo.getDeviceSerial());
                PreRealPlayManager.getInstance().updatePreRealPlay(deviceManager.getDeviceBySerial(deviceInfo.getDeviceSerial()));
            }
        }


        for (DeviceInfoEx deviceInfo : addDevLst) {
            // Keeps only cameras whose getDeviceSerial() matches the device and whose
            // getChannelNo() lies in 1..getChannelNumber(). Channel 1 gets the master door station
            // name, and channel n the sub door station name with n-1. For example, channel 3 is
            // numbered 2.
            if (deviceInfo.getSupportValue("support_vis") == 1 &&
                    deviceInfo.getCameraList() != null) {

                List<CameraInfoEx> cameraInfoExList = deviceInfo.getCameraList();
                int camCnt = cameraInfoExList.size();

                // Removing at j and stepping j back means the entry that shifts into j is checked
                // next instead of being skipped.
                for (int j = 0; j < camCnt; j++) {
                    if (cameraInfoExList.get(j).getDeviceSerial().equals(deviceInfo.getDeviceSerial()) &&
                            cameraInfoExList.get(j).getChannelNo() > 0 &&
                            cameraInfoExList.get(j).getChannelNo() <= deviceInfo.getChannelNumber()) {

                        if (cameraInfoExList.get(j).getChannelNo() == 1) {
                            cameraInfoExList.get(j).setCameraName(context.getResources().getString(R.string.video_intercom_master_door_station));
                        } else {
                            cameraInfoExList.get(j).setCameraName(context.getResources().getString(R.string.video_intercom_sub_door_station, cameraInfoExList.get(j).getChannelNo() - 1));
                        }

                    }
                    else {
                        cameraInfoExList.remove(j);
                        camCnt--;
                        j--;
                    }
                }

            }
        }

    }

    /**
     * Only devices with getCameraCount() above 1 are queried. Results are appended to addCamLst,
     * and both lists must be non-null.
     */
    public void addCamerasFromDevices(List<CameraInfoEx> addCamLst, List<DeviceInfoEx> addDevLst)
            throws VideoGoNetSDKException {

            // Each qualifying device costs one serverApi call with CameraGroupEx.NO_GROUP_ID. An
            // exception stops the loop, leaving the cameras of earlier devices already appended to
            // addCamLst.
            if (addDevLst.size() > 0) {
                for (DeviceInfoEx deviceInfo : addDevLst) {
                    if (deviceInfo.getCameraCount() > 1) {
                        List<CameraInfoEx> deviceCameras = serverApi.getCamerasBySerials(deviceInfo.getDeviceSerial(), CameraGroupEx.NO_GROUP_ID);
                        addCamLst.addAll(deviceCameras);
                    }
                }
            }
        }

    /**
     * These flags are volatile, so writes made inside refreshCameraList are visible to threads
     * that read them without taking this object's lock. loading is true only while
     * refreshCameraList runs.
     */
    public volatile boolean cameraListReady = false;
    public volatile boolean firstLoad = true;
    public volatile boolean needsLoad = true;
    public volatile boolean loading = false;

}
