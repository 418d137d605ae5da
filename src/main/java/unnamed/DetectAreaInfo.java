package unnamed;

import com.videogo.restful.bean.BaseInfo;

public final class DetectAreaInfo extends BaseInfo {
    final VideoGoApi api;
    final String subSerialNo;
    final int channel;
    final int widthValue;
    final int heightValue;
    final String areaValue;
    @HttpParam(name = "subSerial")
    private String subSerial;
    @HttpParam(name = "channelNo")
    private int channelNo;
    @HttpParam(name = "width")
    private int width;
    @HttpParam(name = "height")
    private int height;
    @HttpParam(name = "area")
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
