/*
 * Request bean describing an area on one sub-serial and channel: a width, a height and an area
 * string. The constructor stores each argument twice, once in a package-private final field and
 * once in the annotated private field that carries the request value. Nothing is range-checked, so
 * zero or negative sizes and channels are passed on as given.
 */
package unnamed;

import com.videogo.restful.bean.BaseInfo;

public final class DetectAreaInfo extends BaseInfo {
    final VideoGoApi api;
    final String subSerialNo;
    final int channel;
    final int widthValue;
    final int heightValue;
    final String areaValue;
    @FieldName("subSerial")
    private String subSerial;
    @FieldName("channelNo")
    private int channelNo;
    @FieldName("width")
    private int width;
    @FieldName("height")
    private int height;
    @FieldName("area")
    private String area;

    public DetectAreaInfo(VideoGoApi api, String subSerialNo, int channel, int widthValue, int heightValue, String areaValue) {
        this.api = api;
        this.subSerialNo = subSerialNo;
        this.channel = channel;
        this.widthValue = widthValue;
        this.heightValue = heightValue;
        this.areaValue = areaValue;
        this.subSerial = subSerialNo;
        this.channelNo = channel;
        this.width = widthValue;
        this.height = heightValue;
        this.area = areaValue;
    }
}
