/*
 * Builds the video-delete request from a DeleteVod, sending the public parameters followed by the
 * videoId.
 */
package com.videogo.restful.model.vod;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.DeleteVod;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class DeleteVodReq extends BaseRequest {

    public static final String URL = "/vod/api/video/delete";

    private static final String VIDEO_ID = "videoId";

    @Override
    public List<StringPair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);

        // An argument that is not a DeleteVod makes this cast throw ClassCastException.
        DeleteVod deleteVod = (DeleteVod) baseInfo;

        nvps.add(new StringPair(VIDEO_ID, deleteVod.videoId));
        return nvps;
    }

}
