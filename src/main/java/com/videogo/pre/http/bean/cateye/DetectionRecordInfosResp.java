package com.videogo.pre.http.bean.cateye;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.restful.bean.resp.DetectionRecordInfo;
import java.util.List;

/**
 * Gson bean: each field name is its JSON key.
 */
public class DetectionRecordInfosResp extends BaseRespV3 {
    public List<DetectionRecordInfo> detectionRecordInfos;


}
