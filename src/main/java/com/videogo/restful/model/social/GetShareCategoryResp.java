/*
 * Parses the share-category reply into a list of ShareCategoryItem. Each element of the category
 * array is filled by ReflectionUtils. The result is null when the code check fails or when
 * category is absent.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.ShareCategoryItem;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: GetShareCategoryResp
 * @Description: 获取分享分类
 */
public class GetShareCategoryResp extends BaseResponse {
    /**
     * 分类列表
     */
    private final String CATEGORY = "category";


    @Override
    public Object paser(String res) throws VideoGoNetSDKException, JSONException {
        if (paserCode(res)) {
            JSONObject dataObj = new JSONObject(res);
            // optJSONArray yields null when category is missing or is not an array, and that leads
            // to the null return below.
            JSONArray array = dataObj.optJSONArray(CATEGORY);
            if (array != null) {
                List<ShareCategoryItem> cateGoryList = new ArrayList<ShareCategoryItem>();
                for (int i = 0; i < array.length(); i++) {
                    // An element that is not an object makes getJSONObject throw JSONException.
                    JSONObject objJson = array.getJSONObject(i);
                    ShareCategoryItem item = new ShareCategoryItem();
                    ReflectionUtils.populateFromJson(objJson, item);
                    cateGoryList.add(item);
                }

                // An empty category array still returns an empty list.
                return cateGoryList;
            }
            // Null here means the code check passed but the reply carried no category array.
            return null;
        } else {
            return null;
        }
    }


}
