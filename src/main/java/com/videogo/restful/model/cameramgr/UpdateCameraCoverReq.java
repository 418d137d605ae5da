/*
 * Builds the parameters for uploading a camera cover picture at URL from a CameraCover bean: the
 * public parameters first, then camera id, puid, chan, upload type and data. Any other info type
 * yields null.
 */
package com.videogo.restful.model.cameramgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.CameraCover;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

/**
 * @ClassName UpdateCameraCoverReq
 */
public class UpdateCameraCoverReq  extends BaseRequest {
    public static final String URL = "/uploadpic";
    public static final String CAMERAID = "cameraId";
    public static final String PUID = "puid";
    public static final String CHAN = "chan";
    public static final String UPLOADTYPE = "uploadType";
    public static final String DATA = "data";
    /**
     * Holds the bean from the last buidParams call that received a CameraCover.
     */
    private CameraCover cameraCover;

    @Override
    public List<StringPair> buidParams(BaseInfo info) {
        addPublicParams(info);
        if (info instanceof CameraCover) {
            cameraCover = (CameraCover) info;
            nvps.add(new StringPair(CAMERAID, cameraCover.getCameraId()));
            nvps.add(new StringPair(PUID, cameraCover.getPuid()));
            // Concatenation with "" turns chan and upload type into text, so 3 is sent as "3".
            nvps.add(new StringPair(CHAN,"" +  cameraCover.getChan()));
            nvps.add(new StringPair(UPLOADTYPE, "" + cameraCover.getUploadType()));
            nvps.add(new StringPair(DATA, cameraCover.getData()));
            return nvps;
        }
        return null;
    }

}
