/*
 * A request bean whose @FieldName fields name the parameters it sends: the camera's subSerial, the
 * detector's detectorSubSerial, x and y as strings, and an int markType. The constructor only
 * stores its arguments, and api is kept beside them without a @FieldName.
 */
package unnamed;

import com.videogo.restful.bean.BaseInfo;

/**
 * Marks (or clears) a detector's place on the panorama of a PTZ camera
 * (/api/panoramic/devices/ptz/coordinate/mark).
 */
public final class MarkCoordinateRequest extends BaseInfo {
    final VideoGoApi api;
    @FieldName("subSerial")
    private String subSerial;
    @FieldName("detectorSubSerial")
    private String detectorSubSerial;
    @FieldName("x")
    private String x;
    @FieldName("y")
    private String y;
    @FieldName("markType")
    private int markType;

    public MarkCoordinateRequest(VideoGoApi api, String subSerial, String detectorSubSerial, String x, String y,
                                 int markType) {
        this.api = api;
        this.subSerial = subSerial;
        this.detectorSubSerial = detectorSubSerial;
        this.x = x;
        this.y = y;
        this.markType = markType;
    }
}
