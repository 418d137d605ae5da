/*
 * Holds the state of a device-by-device loading queue and resets it. The reset is synchronized on
 * the helper. It holds the executeDevices monitor while it walks and clears the queue, and it
 * writes pageStatus under lock, so a thread waiting on lock sees 0 when it is woken.
 */
package unnamed;

import com.videogo.camera.CameraGroupEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public final class CameraListHelper
{
    private static CameraListHelper  instance         = null;

    // API接口
    private VideoGoApi serverApi          = null;

    private CameraManager cameraManager        = null;

    private DeviceManager deviceManager   = null;

    private int pageStatus      = 0;
    private int loadCount      = 0;
    private boolean loading = false;
    private int retryCount      = 0;
    private boolean pending = false;
    
    private Thread executeThread      = null;
    
    /**
     * Serials of queued devices, looked up through DeviceManager when the queue is cleared. The
     * list also serves as its own lock.
     */
    private List<String> executeDevices      = null;
    
    private Object lock = new Object();
    
    /** 单例 */
    private CameraListHelper()
    {
        serverApi = VideoGoApi.getInstance();
        cameraManager = CameraManager.getInstance();
        deviceManager = DeviceManager.getInstance();
        executeDevices = new ArrayList<String>();
    }
    
    /** 获取单例 */
    public static CameraListHelper getInstance()
    {
        if(instance == null)
            instance = new CameraListHelper();
        
        return instance;
    }

    /**
     * Every queued device gets setGroupId(CameraGroupEx.NO_GROUP_ID), setRefreshing(false) and
     * code 400031. The counters and flags then return to 0 and false.
     */
    public synchronized void clearExecuteDevices()
    {
        executeThread = null;
        
        LogUtil.debugLog("CameraListHelper", "clearExecuteDevice size:"+executeDevices.size());
        synchronized (executeDevices)
        {


            for(String deviceSerial : executeDevices)
            {
                DeviceInfoEx deviceInfo = DeviceManager.getInstance().getDeviceBySerial(deviceSerial);
                if(deviceInfo != null)
                {
                    deviceInfo.setGroupId(CameraGroupEx.NO_GROUP_ID);
                    deviceInfo.setRefreshing(false);
                    deviceInfo.refreshErrorCode = 400031;
                }
            }
            
            executeDevices.clear();
        }

        loading = false;
        loadCount = 0;
        pending = false;
        retryCount = 0;
        // This local shadows the field, so the log prints the old field value and then the new
        // one. Only the synchronized block below writes the field.
        int pageStatus = 0;
        LogUtil.debugLog("CameraListHelper", "setPageStatus pageStatus:" + this.pageStatus + " to " + pageStatus);
        synchronized (lock)
        {
            this.pageStatus = pageStatus;
            lock.notify();
        }
        LogUtil.debugLog("CameraListHelper", "clearCacheData");
    }
}
