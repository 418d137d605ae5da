/*
 * Request bean carrying one device serial; the constructor stores it in a final field and again in
 * the annotated deviceSerial field.
 */
package unnamed;

import com.videogo.restful.bean.BaseInfo;

public final class DeviceSerialQuery extends BaseInfo {
    final VideoGoApi api;
    final String serialNo;
    @FieldName("deviceSerial")
    private String deviceSerial;

    public DeviceSerialQuery(VideoGoApi api, String serialNo) {
        this.api = api;
        this.serialNo = serialNo;
        this.deviceSerial = serialNo;
    }
}
