/*
 * Request bean that combines an SMS code and a feature-code string with two values read from
 * VideoGoApi when it is built: the user id, and the hardware code from its settings.
 */
package unnamed;

import com.videogo.restful.bean.BaseInfo;

public final class FeatureCodeInfo extends BaseInfo {
    final VideoGoApi api;
    final String code;
    final String features;
    @FieldName("userId")
    private String userId;
    @FieldName("smsCode")
    private String smsCode;
    @FieldName("featureCodes")
    private String featureCodes;
    @FieldName("myFeatureCode")
    private String myFeatureCode;

    public FeatureCodeInfo(VideoGoApi api, String code, String features) {
        this.api = api;
        this.code = code;
        this.features = features;
        // getUserId returns an empty string while no login reply is stored, so building this
        // before login sends an empty userId.
        this.userId = api.getUserId();
        this.smsCode = code;
        this.featureCodes = features;
        this.myFeatureCode = api.settings.getHardwareCode();
    }
}
