/*
 * Builds the parameters for the invite quit call at URL: the public parameters, then the camera id
 * taken from a CameraIdInfo.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.CameraIdInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class QuitInviteReq extends BaseRequest{

    public final static String URL = "/api/invite/quit";

    private static final String CAMERA_ID = "cameraId";

    @Override
    public List<StringPair> buidParams(BaseInfo cls) {

        addPublicParams(cls);
        // Other BaseInfo types get null back, even though addPublicParams has already run.
        if(cls instanceof CameraIdInfo){
            CameraIdInfo cameraInfo = (CameraIdInfo)cls;
            nvps.add(new StringPair(CAMERA_ID, cameraInfo.getCameraId()));
            return  nvps;
        }
        return null;
    }
}
