package unnamed;

import com.videogo.restful.bean.BaseInfo;

import java.io.File;

/**
 * Upload of a combined panorama picture of a PTZ camera (/api/panoramic/devices/pics/upload,
 * multipart: the serial and the picture file).
 */
public final class UploadPanoramicPicRequest extends BaseInfo {
    final VideoGoApi api;
    @FieldName("subSerial")
    private String subSerial;
    @FieldName("file")
    private File file;

    public UploadPanoramicPicRequest(VideoGoApi api, String subSerial, File file) {
        this.api = api;
        this.subSerial = subSerial;
        this.file = file;
    }
}
