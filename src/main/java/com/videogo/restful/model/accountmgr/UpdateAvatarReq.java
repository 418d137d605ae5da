/*
 * Builds the avatar upload parameters. After addPublicParams, an UpdateAvatar contributes its file
 * name and data as two string pairs; other arguments yield null.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.UpdateAvatar;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class UpdateAvatarReq extends BaseRequest {

    private final static String FILENAME = "fileName";
    private final static String DATA= "data";
    public final static String URL = "/api/user/avatar/upload";

    UpdateAvatar updateAvatar;

    @Override
    public List<StringPair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);

        if (baseInfo instanceof UpdateAvatar) {
            updateAvatar = (UpdateAvatar) baseInfo;
            nvps.add(new StringPair(FILENAME, updateAvatar.getFileName()));
            // The avatar content travels as a plain string value in the same list as the other
            // parameters.
            nvps.add(new StringPair(DATA, updateAvatar.getData()));
            return nvps;
        }
        return null;
    }

}
