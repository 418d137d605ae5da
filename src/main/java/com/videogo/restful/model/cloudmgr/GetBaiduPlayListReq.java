/*
 * Builds the parameters for the Baidu play-list path: the public parameters first, then deviceid,
 * st and et taken from a GetBaiduPlayList.
 */
package com.videogo.restful.model.cloudmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetBaiduPlayList;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class GetBaiduPlayListReq extends BaseRequest {

    public static final String URL = "/api/baidu/playlist";

    public static final String DEVICID = "deviceid";
    public static final String ST = "st";
    public static final String ET = "et";

    private GetBaiduPlayList getThirdPlayList;

    @Override
    public List<StringPair> buidParams(BaseInfo info) {
        addPublicParams(info);
        // st and et are converted with String.valueOf. Any other BaseInfo type makes the method
        // return null, even though addPublicParams has already appended to nvps.
        if (info instanceof GetBaiduPlayList) {
            getThirdPlayList = (GetBaiduPlayList) info;
            nvps.add(new StringPair(DEVICID, getThirdPlayList.getDeviceid()));
            nvps.add(new StringPair(ST, String.valueOf(getThirdPlayList.getSt())));
            nvps.add(new StringPair(ET, String.valueOf(getThirdPlayList.getEt())));

            return nvps;
        }
        return null;
    }
}
