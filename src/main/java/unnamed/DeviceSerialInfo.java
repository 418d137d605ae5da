/*
 * Request bean holding one device serial, stored both in a final field and in the private field
 * annotated deviceSerial.
 */
package unnamed;

import com.videogo.restful.bean.BaseInfo;

public final class DeviceSerialInfo extends BaseInfo {
    final VideoGoApi api;
    final String serialNo;
    @FieldName("deviceSerial")
    private String deviceSerial;

    public DeviceSerialInfo(VideoGoApi api, String serialNo) {
        this.api = api;
        this.serialNo = serialNo;
        this.deviceSerial = serialNo;
    }
}
