/*
 * Builds the parameters that change an existing camera share. After addPublicParams it adds the
 * share uuid, the new begin and end times and the password from a ModifyCameraShareInfo.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.ModifyCameraShareInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

/**
 * @ClassName: ModifyCameraShareReq
 * @Description: 修改分享接口
 */
public class ModifyCameraShareReq extends BaseRequest {
    public static final String URL = "/api/social/camera/share/modify";

    
    /**
     * Same key as the per-item uuid in the current-share reply.
     */
    public static final String UUID = "uuid";

    /**
     * 分享的开始时间
     */
    public static final String BEGINTIME = "beginTime";

    /**
     * 分享的结束时间
     */
    public static final String ENDTIME = "endTime";

    /**
     * 分享密码
     */
    public static final String PASSWORD = "password";
    

    @Override
    public List<StringPair> buidParams(BaseInfo info) {
        addPublicParams(info);

        // A BaseInfo that is not a ModifyCameraShareInfo gets null, and addPublicParams has
        // already run by then.
        if (info instanceof ModifyCameraShareInfo) {
            ModifyCameraShareInfo modifyShareInfo = (ModifyCameraShareInfo) info;

            // All four values are passed as the getters return them, with no conversion.
            nvps.add(new StringPair(UUID, modifyShareInfo.getUuid()));
            nvps.add(new StringPair(BEGINTIME, modifyShareInfo.getBeginTime()));
            nvps.add(new StringPair(ENDTIME, modifyShareInfo.getEndTime()));
            // The password is added in the same way as the other fields.
            nvps.add(new StringPair(PASSWORD, modifyShareInfo.getPassword()));
            return nvps;
        }

        return null;
    }

}
