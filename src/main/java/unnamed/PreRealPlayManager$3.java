package unnamed;

import com.videogo.device.DeviceInfoEx;

/**
 * 登出设备并重置其预提流状态
 */
public final class PreRealPlayManager$3 implements Runnable {
    final PreRealPlayManager manager;
    final DeviceInfoEx deviceInfo;

    public PreRealPlayManager$3(PreRealPlayManager manager, DeviceInfoEx deviceInfo) {
        this.manager = manager;
        this.deviceInfo = deviceInfo;
    }

    @Override
    public final void run() {
        DeviceInfoEx deviceInfoEx = deviceInfo;
            if (deviceInfoEx != null) {
                try {
                    deviceInfoEx.logout();
                } catch(Exception e) {
                    e.printStackTrace();
                }
                manager.resetPreRealPlay(deviceInfoEx, 0, true);
            }
    }
}
