/*
 * Request bean carrying a sub-serial, an enable value and a luminance level. Each constructor
 * argument is copied into a final field and into the matching annotated private field, with no
 * range check on either integer.
 */
package unnamed;

import com.videogo.restful.bean.BaseInfo;

public final class LuminanceInfo extends BaseInfo {
    final VideoGoApi api;
    final String subSerialNo;
    final int enabled;
    final int brightness;
    @FieldName("subSerial")
    private String subSerial;
    @FieldName("enable")
    private int enable;
    @FieldName("luminance")
    private int luminance;

    public LuminanceInfo(VideoGoApi api, String subSerialNo, int enabled, int brightness) {
        this.api = api;
        this.subSerialNo = subSerialNo;
        this.enabled = enabled;
        this.brightness = brightness;
        this.subSerial = subSerialNo;
        this.enable = enabled;
        this.luminance = brightness;
    }
}
