/*
 * Holds an eagerly built singleton that, while it is being constructed, takes the VideoGoApi
 * instance and reads the hardware code and name from AppSettings, logging each one.
 */
package unnamed;

import com.videogo.util.LogUtil;

public final class HardwareInfo {

    /**
     * Built when the class is initialized, so AppSettings must already be usable at that point.
     */
    private static HardwareInfo instance = new HardwareInfo();

    public VideoGoApi accountManager = null;
    private String hardwareCode = null;
    private String hardwareName = null;

    private HardwareInfo() {
        accountManager = VideoGoApi.getInstance();
        hardwareCode = AppSettings.getInstance().getHardwareCode();
        LogUtil.debugLog("mHardwareCode =", hardwareCode);
        hardwareName = AppSettings.getInstance().getHardwareName();
        LogUtil.debugLog("mHardwareName =", hardwareName);
    }

    /**
     * 获取单例.
     */
    public static HardwareInfo getInstance() {
        return instance;
    }



}
