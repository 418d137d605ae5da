package com.videogo.pre.http.bean.cateye;

import com.videogo.alarm.AnalysisData;
import com.videogo.pre.http.bean.BaseRespV3;

/**
 * Gson bean: each field name is its JSON key.
 */
public class CorrectMemberErrorDetectionResp extends BaseRespV3 {
    public AnalysisData alarmTransparent;


}
