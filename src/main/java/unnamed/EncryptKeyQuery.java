package unnamed;

import com.videogo.restful.bean.BaseInfo;

/**
 * Asks for a device's video encryption key, proven by the device's verify code.
 */
public final class EncryptKeyQuery extends BaseInfo {
    final VideoGoApi api;
    @FieldName("validateCode")
    private String validateCode;
    @FieldName("deviceSerial")
    private String deviceSerial;

    public EncryptKeyQuery(VideoGoApi api, String validateCode, String deviceSerial) {
        this.api = api;
        this.validateCode = validateCode;
        this.deviceSerial = deviceSerial;
    }
}
