/*
 * Carries one parameter, subSerial, naming the camera whose linked detectors are asked for; the
 * api reference is kept beside it.
 */
package unnamed;

import com.videogo.restful.bean.BaseInfo;

/**
 * The detectors linked to a camera (/api/detectors/byIpc).
 */
public final class DetectorListRequest extends BaseInfo {
    final VideoGoApi api;
    @FieldName("subSerial")
    private String subSerial;

    public DetectorListRequest(VideoGoApi api, String subSerial) {
        this.api = api;
        this.subSerial = subSerial;
    }
}
