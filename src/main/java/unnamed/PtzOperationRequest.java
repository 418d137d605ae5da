package unnamed;

import com.videogo.restful.bean.BaseInfo;

/**
 * Aims a PTZ camera at a point of its panorama (/api/panoramic/devices/operation): x and y are
 * the point's share of the panorama's width and height, "%.6f".
 */
public final class PtzOperationRequest extends BaseInfo {
    final VideoGoApi api;
    @FieldName("subSerial")
    private String subSerial;
    @FieldName("x")
    private String x;
    @FieldName("y")
    private String y;

    public PtzOperationRequest(VideoGoApi api, String subSerial, String x, String y) {
        this.api = api;
        this.subSerial = subSerial;
        this.x = x;
        this.y = y;
    }
}
