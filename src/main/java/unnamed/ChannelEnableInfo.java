/*
 * Request bean carrying a device serial, a channel number and an enable value in
 * @FieldName-annotated private fields, each copied in the constructor from a matching final field.
 */
package unnamed;

import com.videogo.restful.bean.BaseInfo;

public final class ChannelEnableInfo extends BaseInfo {
    final VideoGoApi api;
    final String serialNo;
    final int channel;
    final int enabled;
    @FieldName("deviceSerialNo")
    private String deviceSerialNo;
    @FieldName("channelNo")
    private int channelNo;
    @FieldName("enable")
    private int enable;

    public ChannelEnableInfo(VideoGoApi api, String serialNo, int enabled) {
        this.api = api;
        this.serialNo = serialNo;
        // The channel is not a constructor parameter, so every instance targets channel 0.
        this.channel = 0;
        this.enabled = enabled;
        this.deviceSerialNo = serialNo;
        this.channelNo = channel;
        this.enable = enabled;
    }
}
