/*
 * Request bean carrying a device serial and x and y coordinates as strings. The constructor copies
 * each argument into a final field and into the annotated private field holding the same value.
 */
package unnamed;

import com.videogo.restful.bean.BaseInfo;

public final class DevicePositionInfo extends BaseInfo {
    final VideoGoApi api;
    final String serialNo;
    final String xPos;
    final String yPos;
    @FieldName("deviceSerial")
    private String deviceSerial;
    @FieldName("x")
    private String x;
    @FieldName("y")
    private String y;

    public DevicePositionInfo(VideoGoApi api, String serialNo, String xPos, String yPos) {
        this.api = api;
        this.serialNo = serialNo;
        this.xPos = xPos;
        this.yPos = yPos;
        this.deviceSerial = serialNo;
        this.x = xPos;
        this.y = yPos;
    }
}
