/*
 * Builds the form parameters for the like request: first the shared public parameters, then the
 * video id taken from the request bean.
 */
package com.videogo.restful.model.vod;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.VodLike;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class VodLikeReq extends BaseRequest {

    public static final String URL = "/vod/api/square/statfavour";
    private static final String VIDEO_ID = "videoId";

    @Override
    public List<StringPair> buidParams(BaseInfo info) {
        addPublicParams(info);
        // A ClassCastException is thrown here if info is not a VodLike.
        VodLike vodLike = (VodLike) info;

        nvps.add(new StringPair(VIDEO_ID, vodLike.videoId));
        return nvps;
    }
}
