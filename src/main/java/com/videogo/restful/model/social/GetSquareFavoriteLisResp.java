/*
 * Parses the reply listing the cameras a user has liked into a SquareLikeInfo. The bean holds the
 * reply's current time and one SquareVideoInfo for each element of the data array.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.square.SquareLikeInfo;
import com.videogo.restful.bean.resp.square.SquareVideoInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: GetSquareFavoriteLisResp
 * @Description: 获取用户的点赞摄像机接口
 */
public class GetSquareFavoriteLisResp extends BaseResponse {

    /**
     * 当前时间
     */
    private final static String CURRENT_TIME = "currentTime";

    /**
     * 记录列表
     */
    private final static String RECORDS = "data";


    @Override
    public Object paser(String res) throws VideoGoNetSDKException, JSONException {
        if (paserCode(res)) {
            JSONObject dataObj = new JSONObject(res);
            SquareLikeInfo likeInfo = new SquareLikeInfo();
            // getLong throws JSONException when currentTime is missing, so the time is required
            // even though the data array is optional.
            likeInfo.setCurrentTime(dataObj.getLong(CURRENT_TIME));
            JSONArray array = dataObj.optJSONArray(RECORDS);
            // The list is created before the array is checked, so a missing data key still yields
            // an empty list.
            List<SquareVideoInfo> list = new ArrayList<SquareVideoInfo>();
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // 获取摄像机信息
                    JSONObject objJson = array.getJSONObject(i);
                    SquareVideoInfo squareVideoInfo = new SquareVideoInfo();
                    ReflectionUtils.populateFromJson(objJson, squareVideoInfo);
                    list.add(squareVideoInfo);
                }
            }
            // The list is set on every successful parse, whether or not it is empty.
            likeInfo.setmSquareVideoInfoList(list);
            return likeInfo;
        } else {
            return null;
        }
    }
}
