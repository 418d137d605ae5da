package unnamed;

import com.videogo.restful.bean.BaseInfo;

/**
 * Form of "/api/cloud/device/checkFreeopen": asks whether the device may open the free cloud
 * storage trial (the answer's canFreeOpen).
 */
public final class CheckFreeopenRequest extends BaseInfo {
    final VideoGoApi api;
    @FieldName("deviceSerial")
    private String deviceSerial;

    public CheckFreeopenRequest(VideoGoApi api, String deviceSerial) {
        this.api = api;
        this.deviceSerial = deviceSerial;
    }
}
