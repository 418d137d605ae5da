/*
 * Builds the form parameters for the OAuth bind call at URL. The shared public parameters come
 * first, then five fields read from an OAuthBind bean in a fixed order.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.OAuthBind;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class OAuthBindReq extends BaseRequest {

    public final static String URL = "/api/social/oauth/bind";

    private static final String OAUTH = "oAuth";
    private static final String OAUTHID = "oAuthId";
    private static final String OAUTHACCTOKEN = "oAuthAccToken";
    private static final String USERNAME = "userName";
    private static final String PASSWORD = "password";

    @Override
    public List<StringPair> buidParams(BaseInfo baseInfo) {
        // Runs before the type check, so public parameters are already in nvps even when the
        // method then returns null.
        addPublicParams(baseInfo);

        // Any BaseInfo that is not an OAuthBind yields null instead of a parameter list.
        if (baseInfo instanceof OAuthBind) {
            OAuthBind bind = (OAuthBind) baseInfo;
            nvps.add(new StringPair(OAUTH, bind.getOAuth()));
            nvps.add(new StringPair(OAUTHID, bind.getOAuthId()));
            nvps.add(new StringPair(OAUTHACCTOKEN, bind.getOAuthAccToken()));
            nvps.add(new StringPair(USERNAME, bind.getUserName()));
            nvps.add(new StringPair(PASSWORD, bind.getPassword()));
            return nvps;
        }
        return null;
    }
}
