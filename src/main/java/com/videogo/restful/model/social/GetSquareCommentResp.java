/*
 * Parses a page of live-room comments and keeps the result on the response object itself. paser
 * stores the total count and the comment list in fields and returns this, and callers then read
 * them through the two getters. Because the state lives in the instance, a later successful parse
 * overwrites the earlier result. The getters return 0 and null until a successful parse has run.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.SquareCommentInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: GetSquareCommentResp
 * @Description: 获取分享评论列表接口
 */
public class GetSquareCommentResp extends BaseResponse {

    /**
     * 总数
     */
    public static final String TOTAL_COUNT = "totalCount";

    /**
     * 评论信息列表
     */
    public static final String COMMENT_LIST = "commentList";

    /**
     * Total reported by the server, read apart from the list, so it can differ from the number of
     * comments on this page.
     */
    private int totalCount;

    /**
     * Comments of the latest successfully parsed page; null before any successful parse.
     */
    private List<SquareCommentInfo> commentInfos;

    public GetSquareCommentResp() {
        // Statistics key 4566 for this reply type.
        mobileStatKey = 4566;
    }

    @Override
    public Object paser(String res) throws VideoGoNetSDKException, JSONException {
        if (paserCode(res)) {
            JSONObject dataObj = new JSONObject(res);
            // optInt gives 0 when totalCount is missing.
            totalCount = dataObj.optInt(TOTAL_COUNT);
            JSONArray array = dataObj.optJSONArray(COMMENT_LIST);
            // A fresh list is made on each successful parse, so a missing commentList leaves it
            // empty rather than keeping the old page.
            commentInfos = new ArrayList<SquareCommentInfo>();
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // getJSONObject throws for a non-object element, and the list then holds only
                    // the comments added before that element.
                    JSONObject objJson = array.getJSONObject(i);
                    SquareCommentInfo commentInfo = new SquareCommentInfo();
                    ReflectionUtils.populateFromJson(objJson, commentInfo);
                    commentInfos.add(commentInfo);
                }
            }
            // Returns this rather than a bean, so the data has to be read through the getters
            // below.
            return this;
        } else {
            // A failed code leaves the fields as they were before this call.
            return null;
        }
    }

    /**
     * 获取totalCount
     *
     * @return 返回 totalCount
     */
    public int getTotalCount() {
        return totalCount;
    }

    /**
     * 获取commentInfos
     *
     * @return 返回 commentInfos
     */
    public List<SquareCommentInfo> getCommentInfos() {
        // Returns the list held by this object, not a copy.
        return commentInfos;
    }

}
