/*
 * Parses one page of comments. After paserCode accepts the reply, paser stores totalCount and a
 * list of VodCommentInfo beans built from commentList in this object's fields, then returns the
 * object itself. Callers read the results through getTotalCount and getCommentInfos. A rejected
 * reply returns null and leaves the fields as they were.
 */
package com.videogo.restful.model.vod;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.VodCommentInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取播放器评论 reponse
 */
public class GetVodCommentResp  extends BaseResponse {

    public GetVodCommentResp() {
        mobileStatKey = 4566;
    }

    public final static String TOTAL_COUNT = "totalCount";
    public final static String COMMENT_LIST = "commentList";
    private  int totalCount;
    private List<VodCommentInfo> commentInfos;

    @Override
    public Object paser(String result) throws VideoGoNetSDKException,JSONException {
        if (paserCode(result)) {
            JSONObject obj = new JSONObject(result);
            // Stored as sent and not checked against the size of commentList; optInt gives 0 when
            // it is missing.
            totalCount = obj.optInt(TOTAL_COUNT);
            JSONArray jsonArray = obj.optJSONArray(COMMENT_LIST);
            // A new list replaces the previous one on each accepted reply. A missing commentList
            // leaves it empty rather than null.
            commentInfos = new ArrayList<VodCommentInfo>();
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    VodCommentInfo vodCommentInfo = new VodCommentInfo();
                    ReflectionUtils.populateFromJson(jsonObject,vodCommentInfo);
                    commentInfos.add(vodCommentInfo);
                }
            }
            return this;
        }
        return null;
    }

    public int getTotalCount() {
        return totalCount;
    }


    /**
     * Null until paser has accepted a reply.
     */
    public List<VodCommentInfo> getCommentInfos() {
        return commentInfos;
    }
}
