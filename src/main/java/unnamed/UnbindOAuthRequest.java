package unnamed;

import com.videogo.restful.bean.BaseInfo;

public final class UnbindOAuthRequest extends BaseInfo {
    final VideoGoApi api;
    final String authId;
    final String authType;
    @FieldName("oAuthId")
    private String oAuthId;
    @FieldName("oAuthType")
    private String oAuthType;

    public UnbindOAuthRequest(VideoGoApi api, String authId, String authType) {
        this.api = api;
        this.authId = authId;
        this.authType = authType;
        this.oAuthId = authId;
        this.oAuthType = authType;
    }
}
