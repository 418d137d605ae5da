/*
 * Request bean that places a detector on a device. It carries the device serial, the detector
 * sub-serial, x and y as strings, and an integer mark type. Each constructor argument is copied
 * unchanged into a final field and into its annotated private field. The coordinates are never
 * parsed, so any string is passed through.
 */
package unnamed;

import com.videogo.restful.bean.BaseInfo;

public final class DetectorPositionInfo extends BaseInfo {
    final VideoGoApi api;
    final String serialNo;
    final String detectorSerialNo;
    final String xPos;
    final String yPos;
    final int mark;
    @FieldName("deviceSerial")
    private String deviceSerial;
    @FieldName("detectorSubSerial")
    private String detectorSubSerial;
    @FieldName("x")
    private String x;
    @FieldName("y")
    private String y;
    @FieldName("markType")
    private int markType;

    public DetectorPositionInfo(VideoGoApi api, String serialNo, String detectorSerialNo, String xPos, String yPos, int mark) {
        this.api = api;
        this.serialNo = serialNo;
        this.detectorSerialNo = detectorSerialNo;
        this.xPos = xPos;
        this.yPos = yPos;
        this.mark = mark;
        this.deviceSerial = serialNo;
        this.detectorSubSerial = detectorSerialNo;
        this.x = xPos;
        this.y = yPos;
        this.markType = mark;
    }
}
