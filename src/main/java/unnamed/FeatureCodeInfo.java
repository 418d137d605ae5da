package unnamed;

import com.videogo.restful.bean.BaseInfo;

public final class FeatureCodeInfo extends BaseInfo {
    final VideoGoApi api;
    final String code;
    final String features;
    @HttpParam(name = "userId")
    private String userId;
    @HttpParam(name = "smsCode")
    private String smsCode;
    @HttpParam(name = "featureCodes")
    private String featureCodes;
    @HttpParam(name = "myFeatureCode")
    private String myFeatureCode;

    public FeatureCodeInfo(VideoGoApi api, String code, String features) {
        this.api = api;
        this.code = code;
        this.features = features;
        this.userId = api.getUserId();
        this.smsCode = code;
        this.featureCodes = features;
        this.myFeatureCode = api.settings.getHardwareCode();
    }
}
