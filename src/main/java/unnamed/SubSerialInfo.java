/*
 * Request bean holding one sub-serial, stored both in a final field and in the private field
 * annotated subSerial.
 */
package unnamed;

import com.videogo.restful.bean.BaseInfo;

public final class SubSerialInfo extends BaseInfo {
    final VideoGoApi api;
    final String subSerialNo;
    @FieldName("subSerial")
    private String subSerial;

    public SubSerialInfo(VideoGoApi api, String subSerialNo) {
        this.api = api;
        this.subSerialNo = subSerialNo;
        this.subSerial = subSerialNo;
    }
}
