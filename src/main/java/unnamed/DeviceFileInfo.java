/*
 * Request bean pairing a device serial with a java.io.File. The constructor stores the same File
 * reference, not a copy, in both the final field and the annotated field.
 */
package unnamed;

import com.videogo.restful.bean.BaseInfo;

import java.io.File;

public final class DeviceFileInfo extends BaseInfo {
    final VideoGoApi api;
    final String serialNo;
    final File uploadFile;
    @FieldName("deviceSerial")
    private String deviceSerial;
    @FieldName("file")
    private File file;

    public DeviceFileInfo(VideoGoApi api, String serialNo, File uploadFile) {
        this.api = api;
        this.serialNo = serialNo;
        this.uploadFile = uploadFile;
        this.deviceSerial = serialNo;
        this.file = uploadFile;
    }
}
