/*
 * Parses a friend-share detail reply into a FriendShareInfoDetail. The shareInfo object is
 * required. ReflectionUtils first copies its fields onto the detail. Then the friend, camera and
 * device arrays inside shareInfo are each turned into a list of beans and set on the detail. A
 * missing array leaves the setter for that list uncalled, so the detail keeps whatever value it
 * had for that list.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.FriendShareCameraInfo;
import com.videogo.restful.bean.resp.FriendShareDeviceInfo;
import com.videogo.restful.bean.resp.FriendShareInfoDetail;
import com.videogo.restful.bean.resp.friend.FriendInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: GetFriendShareInfoResp
 */
public class GetFriendShareInfoResp extends BaseResponse {

    /**
     * 分享信息
     */
    private static final String SHARE_INFO = "shareInfo";

    /**
     * 好友列表
     */
    private static final String SHARE_FRIEND_LIST = "shareFriendList";

    /**
     * 摄像机列表
     */
    private static final String SHARE_CAMERA_LIST = "shareCameraList";

    /**
     * 设备列表
     */
    private static final String SHARE_DEVICE_LIST = "shareDeviceList";

    @Override
    public Object paser(String res) throws VideoGoNetSDKException, JSONException {
        if (paserCode(res)) {
            JSONObject dataObj = new JSONObject(res);
            // getJSONObject throws JSONException when shareInfo is missing, so a success code
            // without that object fails the whole parse.
            JSONObject shareInfoObj = dataObj.getJSONObject(SHARE_INFO);
            FriendShareInfoDetail infoDetail = new FriendShareInfoDetail();
            // Copies the fields of shareInfo onto the detail first. The three lists are then built
            // element by element and set explicitly after this copy.
            ReflectionUtils.populateFromJson(shareInfoObj, infoDetail);

            // 设置好友列表
            JSONArray sharedPeopleList = shareInfoObj.optJSONArray(SHARE_FRIEND_LIST);
            // The friend list is set only when shareFriendList is present as an array.
            if (sharedPeopleList != null) {
                List<FriendInfo> shareFriendList = new ArrayList<FriendInfo>();
                for (int i = 0; i < sharedPeopleList.length(); i++) {
                    // optJSONObject gives null for a non-object element. A FriendInfo is still
                    // added for each index, so the list length matches the array length.
                    JSONObject objJson = sharedPeopleList.optJSONObject(i);
                    FriendInfo friendInfo = new FriendInfo();
                    ReflectionUtils.populateFromJson(objJson, friendInfo);
                    shareFriendList.add(friendInfo);
                }
                infoDetail.setShareFriendList(shareFriendList);
            }

            // 设置摄像机
            JSONArray shareCameraArray = shareInfoObj.optJSONArray(SHARE_CAMERA_LIST);
            // The camera list follows the same pattern: an absent array means setShareCameraList
            // is never called.
            if (shareCameraArray != null) {
                List<FriendShareCameraInfo> shareCameraList = new ArrayList<FriendShareCameraInfo>();
                for (int j = 0; j < shareCameraArray.length(); j++) {
                    JSONObject objJson = shareCameraArray.optJSONObject(j);
                    FriendShareCameraInfo cameraInfo = new FriendShareCameraInfo();
                    ReflectionUtils.populateFromJson(objJson, cameraInfo);
                    shareCameraList.add(cameraInfo);
                }
                infoDetail.setShareCameraList(shareCameraList);
            }

            // 设置设备
            JSONArray shareDeviceArray = shareInfoObj.optJSONArray(SHARE_DEVICE_LIST);
            // The device list is handled the same way; each element becomes a
            // FriendShareDeviceInfo.
            if (shareDeviceArray != null) {
                List<FriendShareDeviceInfo> shareDeviceList = new ArrayList<FriendShareDeviceInfo>();
                for (int k = 0; k < shareDeviceArray.length(); k++) {
                    JSONObject objJson = shareDeviceArray.optJSONObject(k);
                    FriendShareDeviceInfo cameraInfo = new FriendShareDeviceInfo();
                    ReflectionUtils.populateFromJson(objJson, cameraInfo);
                    shareDeviceList.add(cameraInfo);
                }
                infoDetail.setShareDeviceList(shareDeviceList);
            }

            // The three arrays are independent, so any of them can be set while the others are
            // not.
            return infoDetail;
        } else {
            return null;
        }
    }
}
