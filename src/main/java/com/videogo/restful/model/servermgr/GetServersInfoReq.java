/*
 * Builds the parameters for fetching server addresses from what addPublicParams adds, with one
 * adjustment to the first pair.
 */
package com.videogo.restful.model.servermgr;

import android.text.TextUtils;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;
import unnamed.VideoGoApi;

public class GetServersInfoReq extends BaseRequest {

    public static final String URL = "/api/server/info/get";

    @Override
    public List<StringPair> buidParams(BaseInfo info) {
        addPublicParams(info);
        // Replace an empty first parameter with the session id
        if (TextUtils.isEmpty(nvps.get(0).second)) {
            nvps.remove(0);
            StringPair stringPair = new StringPair("sessionId", VideoGoApi.getInstance().getSmsSessionId());
            nvps.add(0, stringPair);
        }

        return nvps;
    }

}
