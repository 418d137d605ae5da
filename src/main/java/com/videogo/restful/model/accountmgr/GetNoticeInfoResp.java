/*
 * Turns a notices response into a list of NoticeInfo records tagged with message type 4, or
 * returns null when paserCode rejects the result. The constructor sets mobileStatKey to 4104.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.alarm.BaseMessageInfo;
import com.videogo.alarm.NoticeInfo;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName GetNoticeInfoResp
 * 获取消息响应体
 */
public class GetNoticeInfoResp extends BaseResponse {
    private static final String NOTICES = "notices";

    public GetNoticeInfoResp() {
        super();
        mobileStatKey = 4104;
    }

    @Override
    public Object paser(String result) throws VideoGoNetSDKException, JSONException {
        List<BaseMessageInfo> list = null;
        if (paserCode(result)) {
            JSONObject json = new JSONObject(result);
            list = new ArrayList<BaseMessageInfo>();
            JSONArray noticeArray = json.getJSONArray(NOTICES);
            // Each array element becomes one NoticeInfo, so an empty notices array gives an empty
            // list rather than null.
            for (int i = 0; i < noticeArray.length(); i++) {
                JSONObject object = noticeArray.getJSONObject(i);
                BaseMessageInfo info = new NoticeInfo();
                // populateFromJson runs before the type is assigned below, so 4 replaces any
                // messageType the JSON carried.
                ReflectionUtils.populateFromJson(object, info);
                //区分消息类型
                info.messageType = 4;
                list.add(info);
            }
        }
        return list;
    }

}
