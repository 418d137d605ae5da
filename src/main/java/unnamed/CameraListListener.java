package unnamed;

import android.support.annotation.WorkerThread;

import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;

import java.util.List;

/**
 * 注意: 所有接口在<b>工作线程</b>中回调
 */
public interface CameraListListener {
    /**
     * 功能: 首次数据加载成功后通知上层
     * @param camList 摄像头列表
     * @param devList 设备列表
     */
    @WorkerThread
    public void onGetFirstLoadCamera(List<CameraInfoEx> camList, List<DeviceInfoEx> devList);

    /**
     * 功能: 后续分页数据加载成功后通知上层
     */
    @WorkerThread
    public void onGetCameraSuccess();
}
