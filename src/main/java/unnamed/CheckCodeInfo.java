/*
 * Request bean that copies a check code and a serial number from the constructor into final fields
 * and into the private fields annotated checkcode and serial.
 */
package unnamed;

import com.videogo.restful.bean.BaseInfo;

public final class CheckCodeInfo extends BaseInfo {
    final VideoGoApi api;
    final String code;
    final String serialNo;
    @FieldName("checkcode")
    private String checkCode;
    @FieldName("serial")
    private String serial;

    public CheckCodeInfo(VideoGoApi api, String code, String serialNo) {
        this.api = api;
        this.code = code;
        this.serialNo = serialNo;
        this.checkCode = code;
        this.serial = serialNo;
    }
}
