/*
 * Resets camera-group work held in shared singletons. clearExecuteGroups walks every group from
 * CameraManager and returns each queued device to its group with refreshing off and code 400031.
 * It then resets paging and wakes one waiter on the group's pageLock. After the loop, groups
 * queued in executeGroupIds are marked not executing with code 400032, and CameraManager's group
 * list is emptied last. The method is synchronized on this helper, and each shared list is cleared
 * under its own monitor.
 */
package unnamed;

import com.videogo.camera.CameraGroupEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public final class CameraGroupHelper
{
    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static CameraGroupHelper  instance         = null;
    
    private VideoGoApi       serverApi          = null;
    
    private CameraManager     cameraManager        = null;
    
    private DeviceManager     deviceManager   = null;
    
    private Thread            executeThread      = null;
    
    /**
     * Ids of groups being worked through. clearExecuteGroupState looks each one up in
     * CameraManager, and the list also serves as its own lock.
     */
    private List<Integer>     executeGroupIds      = null;
    
    private CameraGroupHelper()
    {
        serverApi = VideoGoApi.getInstance();
        cameraManager = CameraManager.getInstance();
        deviceManager = DeviceManager.getInstance();
        executeGroupIds = new ArrayList<Integer>();
    }
    
    public static CameraGroupHelper getInstance()
    {
        if(instance == null)
            instance = new CameraGroupHelper();
        
        return instance;
    }

    
    public synchronized void clearExecuteGroups()
    {

        // getCameraGroups returns a copy taken under the cameraGroups lock, so this loop is not
        // disturbed when the real list is cleared at the end.
        List<CameraGroupEx> groups = cameraManager.getCameraGroups();
        for (CameraGroupEx group : groups)
        {
            group.executeThread = null;
            
            LogUtil.debugLog("CameraGroupEx", group.getId() + " clearExecuteDevice size:" + group.executeDevices.size());
            
            synchronized (group.executeDevices)
            {
                for (String deviceSerial : group.executeDevices)
                {
                    DeviceInfoEx deviceInfo = DeviceManager.getInstance().getDeviceBySerial(deviceSerial);
                    if (deviceInfo != null)
                    {
                        deviceInfo.setGroupId(group.getId());
                        deviceInfo.setRefreshing(false);
                        deviceInfo.refreshErrorCode = 400031;
                    }
                }
                
                group.executeDevices.clear();
            }
            group.loaded = false;
            group.pageStart = 0;
            
            int pageStatus = CameraGroupEx.PAGE_STATUS_NONE;
            LogUtil.debugLog("CameraGroupEx", group.getId() + " setPageStatus pageStatus:" + group.pageStatus + " to " + pageStatus);
            // pageStatus is set and pageLock notified while holding pageLock, so a thread waiting
            // on pageLock sees the new value when it wakes.
            synchronized (group.pageLock)
            {
                group.pageStatus = pageStatus;
                group.pageLock.notify();
            }
            group.refreshing = false;
            LogUtil.debugLog("CameraGroupEx", "clearCacheData");
        }
        
        // Runs after the group loop but before cameraGroups is cleared, because it finds groups by
        // id through getCameraGroupById. Clearing the list first would make every lookup return
        // null and skip the executing reset.
        clearExecuteGroupState();
        synchronized (cameraManager.cameraGroups)
        {
            cameraManager.cameraGroups.clear();
        }
    }
    
    /**
     * 清空正在逐个执行操作的分组信息
     * 
     */
    private void clearExecuteGroupState()
    {
        executeThread = null;
        
        LogUtil.debugLog("CameraGroupListHelper", "clearExecuteGroup size:" + executeGroupIds.size());
        synchronized (executeGroupIds)
        {
            for (Integer groupId : executeGroupIds)
            {

                CameraGroupEx group = cameraManager.getCameraGroupById(groupId.intValue());
                if(group != null)
                {
                    group.executing = false;
                    // Groups still listed in executeGroupIds get executing false and code 400032
                    // before the list is emptied.
                    group.executeErrorCode = 400032;
                }
            }
            
            executeGroupIds.clear();
        }
    }
}
