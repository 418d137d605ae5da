/*
 * Builds the request to /vod/api/push/set. After addPublicParams, buidParams adds a single on pair
 * holding the PushSwitch value converted with String.valueOf.
 */
package com.videogo.restful.model.push;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.push.PushSwitch;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class SetPushOnReq extends BaseRequest {

    public static final String URL = "/vod/api/push/set";

    private static final String ON = "on";

    /**
     * Returns null for any input that is not a PushSwitch.
     */
    @Override
    public List<StringPair> buidParams(BaseInfo info) {
        addPublicParams(info);
        // 封装
        if (info instanceof PushSwitch) {
            PushSwitch pushSwitch = (PushSwitch) info;
            nvps.add(new StringPair(ON, String.valueOf(pushSwitch.getOn())));

            return nvps;
        }
        return null;
    }

}
