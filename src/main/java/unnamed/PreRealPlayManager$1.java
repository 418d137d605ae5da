package unnamed;

import com.videogo.util.LogUtil;

import java.util.List;

/**
 * 清理设备预连接并登出旧设备
 */
public final class PreRealPlayManager$1 implements Runnable {
    final PreRealPlayManager manager;
    final List devices;

    public PreRealPlayManager$1(PreRealPlayManager manager, List devices) {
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
