/*
 * Builds one report record for a device's client session by filling annotated fields in the
 * constructor from app settings, the connection state, the OS release and the device registry.
 * Each field carries a @ReportField name for the base ReportInfo class. deviceType keeps its
 * default when the serial is unknown.
 */
package unnamed;

import android.app.Application;
import android.os.Build;

import com.videogo.device.DeviceInfoEx;
import com.videogo.main.AppManager;
import com.videogo.report.ReportInfo;
import com.videogo.util.ConnectionDetector;

/**
 * @Description: 客户端上报对象信息
 */
public class ClientReportInfo extends ReportInfo {

    private static final String TAG = ClientReportInfo.class.getSimpleName();

    /**
     * 客户端类型 0x156
     */
    @ReportField(name = "clientType")
    public int clientType = 0x156;
    /**
     * 设备类型
     */
    @ReportField(name = "dnt0")
    public int deviceType = -1;
    /**
     * 客户端版本
     */
    @ReportField(name = "clnver")
    public String clientVersion;
    /**
     * 网络类型
     */
    @ReportField(name = "cnt")
    public int networkType;
    /**
     * 客户端Id
     */
    @ReportField(name = "clnid")
    public String clientId;
    /**
     * 运营商类型
     */
    @ReportField(name = "operatorsType")
    public int ispType;
    /**
     * 网络类型
     */
    @ReportField(name = "netType")
    public String networkName = "0";
    /**
     * 手机系统版本
     */
    @ReportField(name = "sysver")
    public String systemVersion;
    /**
     * 是否联网，0表示未联网
     */
    @ReportField(name = "net")
    public int networkFlag;

    /**
     * Reads everything at construction time, so the record reflects the network and settings at
     * that moment. A null or unknown deviceSerial only leaves deviceType at -1, but AppSettings
     * must already hold an application for the network checks.
     */
    public ClientReportInfo(String deviceSerial) {
        super();
        AppSettings appSettings = AppSettings.getInstance();
        Application app = appSettings.application;
        networkType = AppManager.getInstance().getNetType();
        clientVersion = appSettings.versionName;
        clientId = appSettings.getHardwareCode();
        systemVersion = Build.VERSION.RELEASE;

        // networkFlag is 0 only when ConnectionDetector.getConnectionType returns 3 (WiFi), and networkName is then "0".
        networkFlag = ConnectionDetector
                .getConnectionType(app) == 3 ? 0 : 1;

        networkName = networkFlag == 0 ? "0" : ConnectionDetector.getNetworkName(app);
        ispType = AppManager.getInstance().getISPType(true);

        DeviceInfoEx device = DeviceManager.getInstance()
                .getDeviceBySerial(deviceSerial);
        // A null result from getDeviceBySerial is not an error here. The report simply goes out
        // with deviceType -1.
        if (device != null) {
            deviceType = device.getDeviceTypeId();
        }
    }
}
