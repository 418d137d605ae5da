/*
 * Collects the facts of one device-add attempt in a single lazily created shared instance, so that
 * separate steps can each record their part and one event can be sent at the end. The Wi-Fi
 * presenter writes its login and config outcomes straight into the public code fields, using 1 for
 * success and the error code on failure. reset() opens a new attempt by stamping the start time
 * and clearing codes and device identity. setAddInfo() stores the network choices, and
 * reportEvent() copies every field into a DeviceAddEvent and logs it.
 */
package unnamed;

import com.oblatix.ezvizlog.OblatixLog;
import com.videogo.add.log.AddOblatixSceneLog;
import com.videogo.log.event.DeviceAddEvent;

public final class AddFlowState {
    /**
     * Null until the first getInstance call; after that every caller shares this one object and
     * its fields.
     */
    private static AddFlowState instance = null;
    public String deviceSerial;
    public String deviceVersion;
    public String wifiMac;
    public String deviceName;
    /** The home Wi-Fi as measured on the Wi-Fi page: its name, speed ("12Mbps") and strength ("-50dBm"). */
    public String wifiSsid;
    public String wifiSpeed;
    public String wifiStrength;

    /**
     * Stays 0 until reset() runs, and reportEvent sends whatever value is here.
     */
    private long startTime = 0L;
    private String ssid;
    private String wifiPassword;
    private String deviceModel;
    private int networkMode = -1;
    private int securityType = -1;
    /**
     * Each code starts at -1; the shown presenter sets loginErrorCode and configErrorCode to 1 on
     * success and to the SDK error plus 330000 on failure.
     */
    public int resultCode = -1;
    public int loginErrorCode = -1;
    public int configErrorCode = -1;
    public int rebootErrorCode = -1;
    public int connectErrorCode = -1;
    public int sendErrorCode = -1;

    private AddFlowState() {
    }

    /**
     * Builds the instance on the first call and returns the same one afterwards, so values written
     * by one step are seen by the next.
     */
    public static AddFlowState getInstance() {
        if (instance == null) {
            instance = new AddFlowState();
        }
        return instance;
    }

    public final void setAddInfo(String ssid, String wifiPassword, String deviceModel, int securityType, int networkMode) {
        this.ssid = ssid;
        this.wifiPassword = wifiPassword;
        this.deviceModel = deviceModel;
        this.securityType = securityType;
        this.networkMode = networkMode;
    }

    /**
     * The event gets the current value of every field, including -1 for codes no step has set.
     */
    public final void reportEvent() {
        DeviceAddEvent addEvent = new DeviceAddEvent();
        addEvent.startTime = startTime;
        addEvent.ssid = ssid;
        addEvent.deviceModel = deviceModel;
        addEvent.loginErrCode = loginErrorCode;
        addEvent.configErrCode = configErrorCode;
        addEvent.networkMode = networkMode;
        addEvent.value = resultCode;
        addEvent.connectErrCode = connectErrorCode;
        addEvent.sendErrCode = sendErrorCode;
        addEvent.wifiMac = wifiMac;
        addEvent.deviceSerial = deviceSerial;
        addEvent.deviceName = deviceName;
        addEvent.deviceVersion = deviceVersion;
        addEvent.securityType = securityType;
        addEvent.logTag = AddOblatixSceneLog.getLogTag();
        addEvent.rebootErrCode = rebootErrorCode;
        addEvent.speed = wifiSpeed;
        addEvent.strength = wifiStrength;
        OblatixLog.log(addEvent);
        // Only the connect and send codes go back to -1 after a report; the login, config, reboot
        // and result codes keep their values until reset() or a later write.
        connectErrorCode = -1;
        sendErrorCode = -1;
    }

    /**
     * Does not touch resultCode, rebootErrorCode, the Wi-Fi name, speed and strength, or the
     * values from setAddInfo, so those carry over into the next attempt.
     */
    public final void reset() {
        startTime = System.currentTimeMillis();
        connectErrorCode = -1;
        sendErrorCode = -1;
        loginErrorCode = -1;
        configErrorCode = -1;
        wifiMac = "";
        deviceSerial = "";
        deviceName = "";
        deviceVersion = "";
    }
}
