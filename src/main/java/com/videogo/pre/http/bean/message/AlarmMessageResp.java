package com.videogo.pre.http.bean.message;

import com.videogo.alarm.AlarmMessage;
import com.videogo.pre.http.bean.BaseRespV3;

/**
 * Gson bean: each field name is its JSON key.
 */
public class AlarmMessageResp extends BaseRespV3 {
    public AlarmMessage alarm;


}
