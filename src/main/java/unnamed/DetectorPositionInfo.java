package unnamed;

import com.videogo.restful.bean.BaseInfo;

public final class DetectorPositionInfo extends BaseInfo {
    final VideoGoApi api;
    final String serialNo;
    final String detectorSerialNo;
    final String xPos;
    final String yPos;
    final int mark;
    @HttpParam(name = "deviceSerial")
    private String deviceSerial;
    @HttpParam(name = "detectorSubSerial")
    private String detectorSubSerial;
    @HttpParam(name = "x")
    private String x;
    @HttpParam(name = "y")
    private String y;
    @HttpParam(name = "markType")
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
