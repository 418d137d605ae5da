package unnamed;

import com.videogo.restful.bean.BaseInfo;

public final class OAuthInfo extends BaseInfo {
    final VideoGoApi api;
    final String authId;
    final String authType;
    @HttpParam(name = "oAuthId")
    private String oAuthId;
    @HttpParam(name = "oAuthType")
    private String oAuthType;

    public OAuthInfo(VideoGoApi api, String authId, String authType) {
        this.api = api;
        this.authId = authId;
        this.authType = authType;
        this.oAuthId = authId;
        this.oAuthType = authType;
    }
}
