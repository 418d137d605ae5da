/*
 * Request bean with a single sub-serial, copied by the constructor into a final field and the
 * annotated subSerial field.
 */
package unnamed;

import com.videogo.restful.bean.BaseInfo;

public final class SubSerialParam extends BaseInfo {
    final VideoGoApi api;
    final String subSerialNo;
    @FieldName("subSerial")
    private String subSerial;

    public SubSerialParam(VideoGoApi api, String subSerialNo) {
        this.api = api;
        this.subSerialNo = subSerialNo;
        this.subSerial = subSerialNo;
    }
}
