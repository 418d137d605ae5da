/*
 * Keeps the app-wide list of added cameras in cameraInfos and the camera groups in cameraGroups,
 * each locked through its own monitor. Cameras enter through mergeAddedCamera, which updates an
 * entry with the same channel and serial or appends a new one. They are removed by
 * deleteAddedCamera and deleteAddedCameraById, which also drop a lone channel-0 entry left for
 * that device. Lookups scan cameraInfos by serial, while getAddedCameraList builds its result from
 * DeviceManager's devices instead. addAddedCamera also rebuilds the owning device's camera list
 * after an append.
 */
package unnamed;

import android.text.TextUtils;

import com.videogo.camera.CameraGroupEx;
import com.videogo.camera.CameraInfo;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 摄像头管理的单例类
 */
public final class CameraManager
{
    private static CameraManager     instance    = null;
    
    /**
     * Scans and changes of this list hold its monitor. CameraManager's methods, apart from
     * getInstance, are not synchronized themselves, so that monitor is the lock that guards it.
     */
    private List<CameraInfoEx>       cameraInfos = null;
    
    /**
     * Public, and locked directly by other helpers when they clear it. getCameraGroups hands out
     * copies taken under the same lock.
     */
    public List<CameraGroupEx>       cameraGroups   = null;
    
    private DeviceManager            deviceManager   = null;
    
    private CameraManager()
    {
        cameraInfos = new ArrayList<CameraInfoEx>();
        cameraGroups = new ArrayList<CameraGroupEx>();
        deviceManager = DeviceManager.getInstance();
    }
    
    /**
     * Synchronized on the class, so concurrent first calls create only one instance.
     */
    public static synchronized CameraManager getInstance()
    {
        if (instance == null)
        {
            instance = new CameraManager();
        }
        
        return instance;
    }
    
    /**
     * 获取已添加的摄像头列表
     * 
     */
    public final List<CameraInfoEx> getAddedCameras()
    {
        return getAddedCameraList();
    }
    
    /**
     * 获取已添加的摄像头列表
     * 
     */
    public final List<CameraInfoEx> getAddedCameraList()
    {
        // Built from the cameras each DeviceManager device returns through getCameraList(), not
        // from cameraInfos, so the two views can differ. Devices whose getCameraList() is null
        // add nothing, and every call returns a new list.
        List<CameraInfoEx> cameraInfoExArray = new ArrayList<CameraInfoEx>();
        List<DeviceInfoEx> deviceInfoList = deviceManager.getDeviceList();
        for (DeviceInfoEx deviceInfoEx : deviceInfoList)
        {
            List<CameraInfoEx> addedCameraList = deviceInfoEx.getCameraList();
            if (addedCameraList != null)
                cameraInfoExArray.addAll(addedCameraList);
        }
        
        LogUtil.debugLog("CameraSize", "getAddedCameraList size:"+cameraInfoExArray.size());
        return cameraInfoExArray;
    }
    
    /**
     * 获取已添加的设备下的摄像头列表
     */
    public final List<CameraInfoEx> getAddedCamerasBySerial(String deviceSerial)
    {
        // Matches on serial ignoring case and returns a new list, empty when deviceSerial is null
        // or nothing matches. The CameraInfoEx objects inside it are the stored ones.
        List<CameraInfoEx> cameras = new ArrayList<CameraInfoEx>();
        
        if (deviceSerial == null)
        {
            LogUtil.errorLog("CameraManager", "getAddedCameraList, deviceSerial is null");
        }
        else
        {
            synchronized (cameraInfos)
            {
                int size = cameraInfos.size();
                
                for (int i = 0; i < size; i++)
                {
                    CameraInfoEx cameraInfo = cameraInfos.get(i);
                    if(cameraInfo.getDeviceSerial().equalsIgnoreCase(deviceSerial))
                    {
                        cameras.add(cameraInfo);
                    }
                }
            }
        }
        
        return cameras;
    }
    
    /**
     * 将所有已添加摄像头的非0状态重置为0
     * 
     */
    public final void resetCameraStatus()
    {
        // Changes the stored objects in place, so a device list filled through addAddedCamera,
        // which holds those same objects, also sees status 0.
        synchronized (cameraInfos)
        {
            int size = cameraInfos.size();
            for (int i = 0; i < size; i++)
            {
                CameraInfoEx cameraInfo = cameraInfos.get(i);
                // Only entries whose getStatus() is non-zero are rewritten with setStatus(0).
                if (cameraInfo.getStatus() != 0)
                {
                    cameraInfo.setStatus(0);
                }
            }
        }
    }
    
    /**
     * 批量添加摄像头信息
     *
     */
    public final void addAddedCameraList(List<CameraInfoEx> cameraInfoExArray)
    {
        // Each entry goes through mergeAddedCamera, so duplicates update stored entries instead of
        // being appended, and a logged-out state adds nothing. Unlike addAddedCamera, no device
        // camera list is rebuilt here.
        if (cameraInfoExArray == null)
        {
            LogUtil.errorLog("CameraManager", "addAddedCameraList, cameraList is null");
            return ;
        }
        
        for (CameraInfoEx cameraInfoEx : cameraInfoExArray)
        {
            if (mergeAddedCamera(cameraInfoEx))
                LogUtil.infoLog("CameraManager", "addAddedCameraList new:" + cameraInfoEx.getDeviceSerial());
        }

        LogUtil.debugLog("CameraSize", "addAddedCameraList size:"+cameraInfos.size());
    }
    
    /**
     * 添加唯一摄像头信息入已添加列表
     *
     */
    public final void addAddedCamera(CameraInfoEx camInfoEx)
    {
        // Only a newly appended camera rebuilds its device's list. clearCameraList() runs first,
        // then setCameraList() with every entry sharing the same getDeviceSerial(). Updates to
        // existing entries skip this step.
        boolean isNew = mergeAddedCamera(camInfoEx);
        if (isNew)
        {
            LogUtil.infoLog("CameraManager", "addAddedCamera new:" + camInfoEx.getDeviceSerial());
            // When DeviceManager has no device for this serial, the camera is stored and no device
            // list is updated.
            DeviceInfoEx deviceInfoEx = deviceManager.getDeviceBySerial(camInfoEx.getDeviceSerial());
            if (deviceInfoEx != null)
            {
                deviceInfoEx.clearCameraList();
                List<CameraInfoEx> cameraInfoExList = CameraManager.getInstance().getAddedCamerasBySerial(camInfoEx.getDeviceSerial());
                deviceInfoEx.setCameraList(cameraInfoExList);
            }
        }
    }

    /**
     * Returns true only when camInfoEx was appended. A null input, or a logged-out state, returns
     * false and leaves the list untouched. An entry matching on getChannelNo() and
     * getDeviceSerial() (ignoring case) is updated in place, so the list never holds two entries
     * with the same pair.
     */
    private  boolean mergeAddedCamera(CameraInfoEx camInfoEx) {
        boolean isNew = false;
        if (camInfoEx == null)
        {
            LogUtil.errorLog("CameraManager", "addAddedCamera, camInfoEx is null");
            return isNew;
        }

        if (AppSettings.getInstance().isLogout)
        {
            LogUtil.errorLog("CameraManager", "addAddedCamera, isLogout");
            return isNew;
        }

        synchronized (cameraInfos)
        {
            // The scan stops at the first match, so at most one stored entry is updated per call.
            int size = cameraInfos.size();
            boolean hasSame = false;
            for (int i = 0; i < size; i++)
            {
                CameraInfoEx cameraInfo = cameraInfos.get(i);
                // 判断通道号和序列号是否一致
                if (cameraInfo.getChannelNo() == camInfoEx.getChannelNo()
                        && cameraInfo.getDeviceSerial().equalsIgnoreCase(camInfoEx.getDeviceSerial()))
                {
                    hasSame = true;
                    // The stored object stays in the list and takes the incoming values through
                    // copy, so other references to it see the update. The incoming object is not
                    // stored.
                    cameraInfo.copy((CameraInfo) camInfoEx);

                    // groupId is copied only when it differs from CameraGroupEx.NO_GROUP_ID, so an
                    // incoming NO_GROUP_ID keeps the stored groupId.
                    if (camInfoEx.groupId != CameraGroupEx.NO_GROUP_ID) {
                        cameraInfo.groupId = camInfoEx.groupId;
                    }
                    break;
                }
            }
            if (!hasSame)
            {
                cameraInfos.add(camInfoEx);
                isNew = true;
            }
        }

        return isNew;
    }
    /**
     * 删除摄像头
     *
     */
    public final void deleteAddedCamera(String deviceSerial, int channel)
    {
        if (deviceSerial == null)
        {
            LogUtil.errorLog("CameraManager", "deleteAddedCamera, deviceSerial is null");
            return;
        }
        
        // The device gets deleteCamera(channel) before the list lock is taken.
        DeviceInfoEx deviceInfoEx = deviceManager.getDeviceBySerial(deviceSerial);
        if(deviceInfoEx != null) {
            deviceInfoEx.deleteCamera(channel);
        }

        // After the scan, if exactly one entry of this device is left and its getChannelNo() is 0,
        // that entry is removed too.
        int samecntnodel = 0;
        CameraInfoEx mainInfoEx = null;
        synchronized (cameraInfos)
        {
            // The loop reads size() on each pass and steps i back after a removal, so the entry
            // shifted into the freed slot is still checked. Serials are compared with
            // TextUtils.equals here, so case matters, unlike the other lookups.
            for (int i = 0; i < cameraInfos.size(); i++)
            {
                CameraInfoEx cameraInfo = cameraInfos.get(i);
                if (TextUtils.equals(cameraInfo.getDeviceSerial(), deviceSerial))
                {
                    if(cameraInfo.getChannelNo() == channel){
                        cameraInfos.remove(i);
                        i--;
                        // When the device's getCameraCount() is 1 or less, the scan stops at the
                        // first removal.
                        if(deviceInfoEx != null && deviceInfoEx.getCameraCount() <= 1)
                            break;
                    }
                    else{
                        // Counts this device's entries that survive. For example, with channels 0,
                        // 1 and 2 stored on a device whose getCameraCount() stays above 1,
                        // deleting 2 leaves 0 and 1. samecntnodel is then 2, so channel 0 stays.
                        samecntnodel++;
                        if(cameraInfo.getChannelNo() == 0){
                            mainInfoEx = cameraInfo;
                        }
                    }
                }
            }
            if(samecntnodel == 1 && mainInfoEx != null)
                cameraInfos.remove(mainInfoEx);
        }

    }

    /**
     * Removes every entry of the device whose groupId equals cameraId; CameraGroupEx.NO_GROUP_ID
     * removes all of them. The same lone getChannelNo()==0 cleanup as deleteAddedCamera follows.
     */
    public final void deleteAddedCameraById(String deviceSerial, int cameraId) {
        if (deviceSerial == null) {
            LogUtil.errorLog("CameraManager", "deleteAddedCamera, cameraID is null");
            return;
        }

        int index = 0;
        deviceManager.getDeviceBySerial(deviceSerial);

        int samecnt = 0;
        CameraInfoEx mainInfoEx = null;
        synchronized (cameraInfos)
        {
            int size = cameraInfos.size();

            // size is decremented with each removal and i steps back, so the loop neither reads
            // past the shrunk list nor skips the entry that moves into the freed slot.
            for (int i = index; i < size; i++) {
                CameraInfoEx cameraInfo = cameraInfos.get(i);
                if (cameraInfo.getDeviceSerial().equalsIgnoreCase(deviceSerial)) {
                    // For example, cameraId 7 removes this device's entries with groupId 7. The
                    // remaining entries count toward the lone channel-0 cleanup.
                    if (cameraId == CameraGroupEx.NO_GROUP_ID || cameraInfo.groupId == cameraId) {
                        cameraInfos.remove(i);
                        size--;
                        i--;
                    }
                    else{
                        samecnt++;
                        if(cameraInfo.getChannelNo() == 0){
                            mainInfoEx = cameraInfo;
                        }
                    }
                }
            }

            if(samecnt == 1 && mainInfoEx != null) {
                cameraInfos.remove(mainInfoEx);
            }
        }
    }

    @Deprecated
    public final void clearAddedCameras()
    {
        // Empties only cameraInfos. Device camera lists, and so the result of getAddedCameraList,
        // are not touched.
        synchronized (cameraInfos)
        {
            cameraInfos.clear();
        }
    }
    
    /**
     * 根据设备序列号和通道号查找已添加的摄像头
     * 
     */
    public final CameraInfoEx getCameraByChannel(String deviceSerial, int channel)
    {

        if (deviceSerial != null)
        {
            synchronized (cameraInfos)
            {
                CameraInfoEx cameraInfo = null;
                int size = cameraInfos.size();
                for (int i = 0; i < size; i++)
                {
                    cameraInfo = cameraInfos.get(i);
                    if (cameraInfo.getDeviceSerial().equalsIgnoreCase(deviceSerial)
                            && cameraInfo.getChannelNo() == channel)
                    {
                        return cameraInfo;
                    }
                }
                
                // cameraInfo holds the last entry scanned, so this log is written only when the
                // list is empty. A non-empty list with no match returns null without logging.
                if (cameraInfo == null)
                {
                    LogUtil.errorLog("CameraManager", "not find, deviceSerial:" + deviceSerial + ", channelNo:" + channel);
                }
            }
        }
        else 
        {
            LogUtil.errorLog("CameraManager", "deviceSerial is null");
        }
        
        return null;
    }
    
    /**
     * 根据设备序列号查找已添加的摄像头
     * 
     */
    public final CameraInfoEx getCameraBySerial(String deviceSerial)
    {
        if (deviceSerial != null)
        {
            // Returns the first entry whose getDeviceSerial() matches, whatever its getChannelNo().
            synchronized (cameraInfos)
            {
                CameraInfoEx cameraInfo = null;
                int size = cameraInfos.size();
                for (int i = 0; i < size; i++)
                {
                    cameraInfo = cameraInfos.get(i);
                    if (cameraInfo.getDeviceSerial().equalsIgnoreCase(deviceSerial))
                    {
                        return cameraInfo;
                    }
                }
                
                if (cameraInfo == null)
                {
                    LogUtil.errorLog("CameraManager", "not find, deviceSerial:" + deviceSerial);
                }
            }
        }
        else 
        {
            LogUtil.errorLog("CameraManager", "deviceSerial is null");
        }
        
        return null;
    }
    
    public final List<CameraGroupEx> getCameraGroups()
    {
        synchronized (cameraGroups)
        {
            // Returns a snapshot copied under the lock, so callers can iterate it while
            // cameraGroups is cleared or changed.
            return new ArrayList<CameraGroupEx>(cameraGroups);
        }
    }
    
    public final CameraGroupEx getCameraGroupById(int groupId)
    {
        synchronized (cameraGroups)
        {
            // A linear scan by getId() that returns the first match. It returns null when the id
            // is absent or the list has been cleared.
            for(CameraGroupEx groupCell : cameraGroups)
            {
                if(groupCell.getId() == groupId)
                    return groupCell;
            }
        }
        
        return null;
    }
}
