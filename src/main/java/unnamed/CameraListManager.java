/*
 * Pages camera and device lists in from the service and merges each page into the shared
 * CameraListController store, telling an optional CameraListListener about progress.
 * loadCameraList keeps requesting pages until one returns fewer than ten devices, then sets
 * loadFinished and clears the cache. The page index is static and survives between calls, so a
 * later call with isNext set resumes from the last full page reached.
 */
package unnamed;

import android.content.Context;

import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class CameraListManager {

    private static final String TAG   = CameraListManager.class.getSimpleName();
    /**
     * Index of the next page to request; it is only advanced when a page came back full, and it is
     * shared by every call.
     */
    private static volatile int pageIndex = 0;
    private static CameraListManager instance = null;
    /** 服务类对象*/
    private final VideoGoApi casSession;
    private final CameraListController dataStore;
    private final Context context;
    /** 加载完成*/
    public static volatile boolean loadFinished = false;
    /** 监听器*/
    public CameraListListener listener;

    private CameraListManager() {
        this.casSession = VideoGoApi.getInstance();
        this.context = AppSettings.getInstance().application;
        this.dataStore = CameraListController.getInstance();
    }

    public static CameraListManager getInstance() {
        synchronized(CameraListManager.class) {
            if (null == instance) {
                instance = new CameraListManager();
            }
            return instance;
        }
    }

    /**
     * Synchronized, so two loads never interleave their pages. A VideoGoNetSDKException from a
     * page request leaves the method at once, with loadFinished still false and the cache not
     * cleared.
     */
    public final synchronized void loadCameraList(boolean isNext,boolean isdateupdate)
                                            throws VideoGoNetSDKException {
    
        LogUtil.debugLog(TAG, "getCameraListFromServer");
        loadFinished = false;
        try {
            // With isNext false the request restarts at page 0; pageIndex itself is not reset
            // here, only overwritten once a full page is seen.
            int index = isNext? pageIndex:0;
            List<CameraInfoEx> fullCameraInfos = new ArrayList<>();
            List<DeviceInfoEx> fullDeviceInfos = new ArrayList<>();
            while(true) {
                List<CameraInfoEx> cameraInfos = new ArrayList<>();
                List<DeviceInfoEx> deviceInfos = new ArrayList<>();
			    casSession.getCamerasAndDevicesPage("S1", index,
						    cameraInfos, deviceInfos);
                dataStore.addCamerasFromDevices(cameraInfos, deviceInfos);
                if(cameraInfos.size() > 0){
                    fullCameraInfos.addAll(cameraInfos);
                }if(deviceInfos.size() > 0){
			        fullDeviceInfos.addAll(deviceInfos);
                }
                // With isdateupdate each page is merged and announced as soon as it arrives;
                // otherwise all pages are merged together after the last one.
                if(isdateupdate) {
                    dataStore.mergeCameraAndDeviceList(cameraInfos, deviceInfos);
                    boolean isFinishloader = deviceInfos.size() > 0 || cameraInfos.size() > 0;
                    if (listener != null) {
                        // needsLoad false means nothing has been announced yet, so the first page
                        // goes out as the initial load and later non-empty pages only raise
                        // onGetCameraSuccess.
                        if (!dataStore.needsLoad) {
                            listener.onGetFirstLoadCamera(cameraInfos, deviceInfos);
                            dataStore.needsLoad = true;
                        } else if (isFinishloader) {
                            listener.onGetCameraSuccess();
                        }
                    }
                }
                // Example: pages of 10, 10 and 4 devices move index to 1, then 2, and the third
                // page ends the loop with pageIndex left at 2. The camera count plays no part in
                // stopping.
                if (deviceInfos.size() < 10) { //标记已经没有数据可以加载了。
                    if (!isdateupdate) {
                        dataStore.mergeCameraAndDeviceList(fullCameraInfos, fullDeviceInfos);
                    }
                    loadFinished = true;
                    break;
                } else {
                    index += 1;
                    pageIndex = index;
                }
            }
        } catch (OutOfMemoryError err) {
            err.printStackTrace();
        }
        CacheCleaner.getInstance().clearCache(context);
    }

}
