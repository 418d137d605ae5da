/*
 * Loads the cameras and devices shared with the user from VideoGoApi page by page and merges them
 * into the CameraListController cache. A reload merges each page and notifies the listener after
 * every page. Otherwise all pages are merged in one call at the end. The static pageIndex
 * remembers the page reached, and loading records whether the last fetch ran to completion.
 */
package unnamed;

import android.content.Context;

import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class SharedCameraListManager {
    private static final String logTag = SharedCameraListManager.class.getSimpleName();
    /**
     * Advanced as pages are fetched, and reused as the start page when showLoading is true.
     */
    private static volatile int pageIndex = 0;
    public static volatile boolean loading = false;

    private static SharedCameraListManager instance;
    private final VideoGoApi cameraDataSource;
    private final Context appContext;
    private final CameraListController localCache;
    public CameraListListener listener;


    /**
     * Creates the instance lazily under a lock on the CameraListManager class object.
     */
    public static SharedCameraListManager getInstance() {
        synchronized (CameraListManager.class) {
            if (instance == null) {
                instance = new SharedCameraListManager();
            }
            return instance;
        }
    }

    private SharedCameraListManager() {
        cameraDataSource = VideoGoApi.getInstance();
        appContext = AppSettings.getInstance().application;
        localCache = CameraListController.getInstance();
    }

    /**
     * Fetches the camera list from the server and merges it into the local cache.
     */
    public final synchronized void loadCameraListFromServer(boolean showLoading, boolean reload) throws VideoGoNetSDKException {
        LogUtil.debugLog(logTag, "getCameraListFromServer");
        // Reset first so it stays false when the fetch throws or runs out of memory. A
        // VideoGoNetSDKException leaves this method before the cache cleaner runs. An
        // OutOfMemoryError is printed, and cleaning still happens.
        loading = false;
        try {
            // With showLoading the fetch resumes from the stored page; otherwise it starts at page
            // 0.
            loading = fetchCameras(showLoading ? pageIndex : 0, reload);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        CacheCleaner.getInstance().clean(appContext);
    }

    /**
     * Fetches cameras page by page until a page holds fewer than 10 devices.
     */

    private boolean fetchCameras(int pageIndex, boolean reload) throws VideoGoNetSDKException {
        // Accumulate every page so that a non-reload fetch can merge them all at once after the
        // loop.
        List cameras = new ArrayList<>();
        List devices = new ArrayList<>();

        try {
            while (true) {
                List<CameraInfoEx> pageCameras = new ArrayList<>();
                List<DeviceInfoEx> pageDevices = new ArrayList<>();
                cameraDataSource.getSharedCameras(pageIndex, pageCameras, pageDevices);

                if(pageCameras.size() > 0)
                    cameras.addAll(pageCameras);
                if(pageDevices.size() > 0)
                    devices.addAll(pageDevices);

                /**
                 * if this is a reload request, merge each page and
                 * notify the listener.
                 */
                if (reload) {
                    localCache.mergeCameraAndDeviceList(pageCameras, pageDevices);
                    boolean hasData = pageDevices.size() > 0 || pageCameras.size() > 0;

                    if (listener != null) {
                        // On the first load the listener gets that page's lists and needsLoad is
                        // set. Later pages then only trigger onGetCameraSuccess, and only when
                        // they carry data.
                        if(localCache.needsLoad == false) {
                            listener.onGetFirstLoadCamera(pageCameras, pageDevices);

                            localCache.needsLoad = true;
                        } else if(hasData) {
                            listener.onGetCameraSuccess();
                        }
                    }
                }

                // A page with fewer than 10 devices is the last one, whatever its camera count.
                // Pages of 10, 10 and 3 devices starting at page 0 cost three requests and leave
                // pageIndex at 2.
                if (pageDevices.size() < 10) break;

                // The parameter shadows the static field; the incremented value is written to
                // both.
                SharedCameraListManager.pageIndex = ++pageIndex;
            }

            /**
             * if this is not a reload request, merge
             * all fetched pages at once.
             */
            if(!reload) {
                localCache.mergeCameraAndDeviceList(cameras, devices);
            }

            // True only when the loop and merge finish; a VideoGoNetSDKException is passed on
            // unchanged.
            return true;
        } catch (VideoGoNetSDKException e) {
            throw e;
        }
    }
}
