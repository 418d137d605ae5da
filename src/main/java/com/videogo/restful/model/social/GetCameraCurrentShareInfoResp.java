/*
 * Parses the JSON reply to the current-share query into a ShareCameraInfo that holds the server
 * time and one ShareCameraItem for each element of shareArray. The body is read only after
 * paserCode accepts the reply. serverTime and shareArray are required, because getString and
 * getJSONArray throw JSONException when a key is absent. Each item is read with opt calls, so
 * missing item fields become empty strings or 0 instead of failing the parse.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.bean.resp.ShareCameraInfo;
import com.videogo.restful.bean.resp.ShareCameraItem;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: GetCameraCurrentShareInfoResp
 * @Description: 获取分享信息
 */
public class GetCameraCurrentShareInfoResp extends BaseResponse {
    /**
     * 返回的公共数据
     */
    /**
     * 服务器当前时间
     */
    public final static String SERVERTIME = "serverTime";
    /**
     * Key of the array of share entries. Unlike the per-item keys below, it must be present or
     * parsing throws.
     */
    public final static String SHAREARRAY = "shareArray";

    /**
     * 分配的UUID
     */
    public final static String UUID = "uuid";

    /**
     * 分享的开始时间
     */
    public final static String BEGINTIME = "beginTime";

    /**
     * 分享的结束时间
     */
    public final static String ENDTIME = "endTime";

    /**
     * 设备序列号
     */
    public final static String DEVICESN = "deviceSN";

    /**
     * 通道号
     */
    public final static String CHANNELNO = "channelNo";

    /**
     * 分享密码
     */
    public final static String PASSWORD = "password";

    /**
     * 播放次数
     */
    public final static String VIEWEDCOUNT = "viewedCount";

    /**
     * 正在观看
     */
    public final static String VIEWINGCOUNT = "viewingCount";

    /**
     * 点赞数
     */
    public final static String LIKECOUNT = "likeCount";

    /**
     * 分享链接地址
     */
    public final static String URL = "url";

    public GetCameraCurrentShareInfoResp() {
        // Sets the inherited mobileStatKey to 4551. Each response class in this package that sets
        // this key uses a different number.
        mobileStatKey = 4551;
    }



    @Override
    public Object paser(String res) throws VideoGoNetSDKException, JSONException {
        // When paserCode returns false, the method returns null instead of a ShareCameraInfo.
        if (paserCode(res)) {
            JSONObject dataObj = new JSONObject(res);
            ShareCameraInfo sciInfo = new ShareCameraInfo();
            sciInfo.setServerTime(dataObj.getString(SERVERTIME));
            JSONArray dataArray = dataObj.getJSONArray(SHAREARRAY);
            List<ShareCameraItem> list = new ArrayList<ShareCameraItem>();
            // One ShareCameraItem is built for each array index, so the list length matches the
            // length of shareArray.
            for (int i = 0; i < dataArray.length(); i++) {
                // getJSONObject throws when an element is not a JSON object, which aborts the
                // whole parse.
                JSONObject obj = dataArray.getJSONObject(i);
                ShareCameraItem shareItem = new ShareCameraItem();
                shareItem.setUuid(obj.optString(UUID));
                shareItem.setBeginTime(obj.optString(BEGINTIME));
                shareItem.setEndTime(obj.optString(ENDTIME));
                shareItem.setDeviceSN(obj.optString(DEVICESN));
                // optInt turns a missing or non-numeric value into 0, and optString turns missing
                // text into an empty string. This holds for every field read in this loop.
                shareItem.setChannelNo(obj.optInt(CHANNELNO));
                shareItem.setPassword(obj.optString(PASSWORD));
                shareItem.setViewedCount(obj.optInt(VIEWEDCOUNT));
                shareItem.setViewingCount(obj.optInt(VIEWINGCOUNT));
                shareItem.setLikeCount(obj.optInt(LIKECOUNT));
                shareItem.setUrl(obj.optString(URL));

                list.add(shareItem);
            }
            // An empty shareArray still gives a non-null, empty list.
            sciInfo.setList(list);
            return sciInfo;
        } else {
            return null;
        }
    }


}
