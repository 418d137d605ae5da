package unnamed;

import android.content.Context;

import com.hik.CASClient.CASClient;
import com.hik.CASClient.LastDetailError;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.AppManager;
import com.videogo.restful.BeanConverter;
import com.videogo.restful.bean.req.DataReport;
import com.videogo.restful.bean.req.InfoDevOp;
import com.videogo.restful.bean.resp.UpgradeData;
import com.videogo.restful.bean.resp.VersionItem;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Single shared instance holding a list of devices and the last upgrade data fetched without a
 * device; built from the application context.
 */
public final class DeviceUpgradeManager {
    private static DeviceUpgradeManager manager = null;
    private Context context = null;
    private List<DeviceInfoEx> devices = null;
    public UpgradeData upgradeData = null;
    public VideoGoApi api = null;
    private boolean checked = false;
    public CASClient casClient = null;
    public String pendingSerial = null;

    private DeviceUpgradeManager(Context context) {
        this.context = context;
        this.api = VideoGoApi.getInstance();
        this.devices = new ArrayList<>();
        this.casClient = AppManager.getInstance().getCASClientSDKInstance();
    }

    public static DeviceUpgradeManager getInstance(Context mContext) {
        if (manager == null) {
            manager = new DeviceUpgradeManager(mContext.getApplicationContext());
        }
        return manager;
    }

    /**
     * Devices are unique by getDeviceSerial(), compared ignoring case. A later device with the
     * same serial is dropped rather than replacing the earlier one, and null is ignored.
     */
    public final void addDevice(DeviceInfoEx deviceInfoEx) {
        if (deviceInfoEx != null) {
            int i = 0;
            boolean found = false;
            while (i < this.devices.size()) {
                if (this.devices.get(i).getDeviceSerial().equalsIgnoreCase(deviceInfoEx.getDeviceSerial())) {
                    found = true;
                    break;
                }
                i++;
            }
            if (!found) {
                this.devices.add(deviceInfoEx);
            }
        }
    }

    /**
     * Removal uses List.remove, so it matches by the element's equals, not by the
     * getDeviceSerial() comparison addDevice uses.
     */
    public final void removeDevice(DeviceInfoEx deviceInfoEx) {
        if (deviceInfoEx != null) {
            this.devices.remove(deviceInfoEx);
        }
    }

    /**
     * Returns null when no device has been added.
     */
    public final DeviceInfoEx getFirstDevice() {
        return this.devices.size() <= 0 ? null : this.devices.get(0);
    }

    /**
     * Returns the first VersionItem whose model equals the device's getModel() ignoring case.
     * Returns null if the device is null, no data has been stored, or no model matches; a null
     * model on either side never matches.
     */
    public final VersionItem findVersionItem(DeviceInfoEx deviceInfoEx) {
        if (deviceInfoEx == null || this.upgradeData == null || this.upgradeData.getVersionItems() == null) {
            return null;
        }
        String deviceModel = deviceInfoEx.getModel();
        List<VersionItem> versionItems = this.upgradeData.getVersionItems();
        int size = versionItems.size();
        for (int i = 0; i < size; i++) {
            VersionItem versionItem = versionItems.get(i);
            String model = versionItem.getModel();
            if (!(model == null || deviceModel == null || !model.equalsIgnoreCase(deviceModel))) {
                return versionItem;
            }
        }
        return null;
    }

    /**
     * Makes up to 3 tries, pausing 1 s after each failed try except the last. If all fail it
     * returns null after about 2 s plus call time. An interrupted pause keeps the interrupt flag
     * set and ends the retries.
     */
    public final UpgradeData fetchUpgradeInfo(DeviceInfoEx deviceInfoEx) {
        boolean fetched = false;
        UpgradeData upgradeData = null;
        int i = 0;
        while (!fetched && i < 3) {
            i++;
            try {
                upgradeData = this.api.getUpgradeInfo(deviceInfoEx != null ? deviceInfoEx.getDeviceSerial() : "");
                fetched = true;
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
                LogUtil.debugLog("DeviceUpgradeManager", "getDeviceUpgradeInfo VideoGoNetSDKException:" + e.getErrorCode());
            }
            if (!fetched && i < 3) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        // Only a lookup without a device replaces the shared upgradeData, so per-device lookups
        // leave it as it was.
        if (deviceInfoEx == null) {
            this.upgradeData = upgradeData;
        }
        return upgradeData;
    }

    /**
     * Reports an operation unless upgradeErrorCode is one of the four listed codes. The serial
     * field carries getDeviceSerial() and i joined by a comma. The detail depends on i: for 4 it
     * is the code; for 3 it is the code, error_id, ssl_error and sys_error; for 2 it is "0"; for
     * any other i it is empty. A failed report is printed and dropped.
     */
    public final void reportUpgradeOperation(DeviceInfoEx deviceInfoEx, int i) {
        if (deviceInfoEx != null) {
            int errorCode = deviceInfoEx.upgradeErrorCode;
            if (errorCode != 400010 && errorCode != 400014 && errorCode != 400020 && errorCode != 380121) {
                InfoDevOp infoDevOp = new InfoDevOp();
                infoDevOp.setDeviceSerial(deviceInfoEx.getDeviceSerial() + "," + i);
                infoDevOp.setOperationType(4);
                StringBuffer stringBuffer = new StringBuffer();
                if (i == 4) {
                    stringBuffer.append(errorCode);
                }
                if (i == 3) {
                    stringBuffer.append(errorCode);
                    stringBuffer.append(",");
                    LastDetailError lastDetailError = new LastDetailError();
                    try {
                        // If this throws, the fields of the fresh LastDetailError are appended as
                        // they are.
                        this.casClient.getLastDetailError(lastDetailError);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    stringBuffer.append(lastDetailError.error_id);
                    stringBuffer.append(",");
                    stringBuffer.append(lastDetailError.ssl_error);
                    stringBuffer.append(",");
                    stringBuffer.append(lastDetailError.sys_error);
                    LogUtil.infoLog("DeviceUpgradeManager", "reportUpgradeOperationInfo detail:" + stringBuffer);
                } else if (i == 2) {
                    stringBuffer.append("0");
                }
                infoDevOp.setDetail(stringBuffer.toString());
                String infoDetail = BeanConverter.toJsonObject(infoDevOp).toString();
                DataReport dataReport = new DataReport();
                dataReport.setInfoType(3);
                dataReport.setInfoDetail(infoDetail);
                try {
                    this.api.reportData(dataReport);
                } catch (VideoGoNetSDKException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * With z true, state 2 sets setNeedUpgrade(0) when getVersion() equals the item's version
     * ignoring case, and otherwise sets setNeedUpgrade(3) and setUpgradeStatus(-1). With z false,
     * an unlisted state is moved into setUpgradeErrorCode.
     */
    public static void updateUpgradeState(DeviceInfoEx deviceInfoEx, VersionItem versionItem, boolean z) {
        if (deviceInfoEx != null) {
            int state = deviceInfoEx.getUpgradeStatus();
            if (z) {
                switch (state) {
                    case 0:
                    case 1:
                        return;
                    case 2:
                        if (versionItem == null || !deviceInfoEx.getVersion().equalsIgnoreCase(versionItem.getVersion())) {
                            deviceInfoEx.setNeedUpgrade(3);
                            deviceInfoEx.setUpgradeStatus(-1);
                            return;
                        }
                        deviceInfoEx.setNeedUpgrade(0);
                        return;
                    case 14:
                    case 15:
                    case 17:
                        return;
                    default:
                        deviceInfoEx.setUpgradeStatus(-1);
                        return;
                }
            }
            switch (state) {
                case 0:
                    if (!deviceInfoEx.isOnline()) {
                        markFailed(deviceInfoEx, 400020);
                        return;
                    }
                    return;
                case 1:
                case 3:
                    return;
                case 2:
                    deviceInfoEx.setNeedUpgrade(0);
                    if (versionItem != null) {
                        deviceInfoEx.setVersion(versionItem.getVersion());
                        return;
                    }
                    return;
                case 14:
                case 15:
                case 17:
                    return;
                default:
                    // For example, a state of 1048600 gives setUpgradeErrorCode(200024) and a state
                    // of 5 gives setUpgradeErrorCode(200005).
                    if (state > 1048576) {
                        deviceInfoEx.setUpgradeErrorCode((state + 200000) - 1048576);
                    } else {
                        deviceInfoEx.setUpgradeErrorCode(state + 200000);
                    }
                    deviceInfoEx.setUpgradeStatus(3);
                    return;
            }
        }
    }

    /**
     * Differs from resetUpgradeState only in the upgrade status (3 instead of 14) and in the
     * upgrade error code taking the given code.
     */
    public static void markFailed(DeviceInfoEx deviceInfoEx, int errorCode) {
        deviceInfoEx.upgradeProgress = 0;
        deviceInfoEx.setUpgradeStatus(3);
        deviceInfoEx.setUpgradeErrorCode(errorCode);
    }

    public static void resetUpgradeState(DeviceInfoEx deviceInfoEx) {
        deviceInfoEx.upgradeProgress = 0;
        deviceInfoEx.setUpgradeStatus(14);
        deviceInfoEx.setUpgradeErrorCode(0);
    }
}
