/*
 * Request bean with a single device serial, copied by the constructor into a final field and the
 * annotated deviceSerial field.
 */
package unnamed;

import com.videogo.restful.bean.BaseInfo;

public final class DeviceSerialParam extends BaseInfo {
    final VideoGoApi api;
    final String serialNo;
    @FieldName("deviceSerial")
    private String deviceSerial;

    public DeviceSerialParam(VideoGoApi api, String serialNo) {
        this.api = api;
        this.serialNo = serialNo;
        this.deviceSerial = serialNo;
    }
}
