/*
 * Groups three lists from one share reply, the shared friends, cameras and devices, under the
 * shareFriendList, shareCameraList and shareDeviceList keys.
 */
package com.videogo.restful.bean.resp;

import com.videogo.restful.bean.resp.friend.FriendInfo;
import java.util.List;
import unnamed.Alias;

/**
 * Response item filled from JSON by ReflectionUtils.populateFromJson; each @Alias names its JSON key.
 */
public class FriendShareInfoDetail {
    @Alias("shareFriendList") private List<FriendInfo> shareFriendList;
    @Alias("shareCameraList") private List<FriendShareCameraInfo> shareCameraList;
    @Alias("shareDeviceList") private List<FriendShareDeviceInfo> shareDeviceList;

    /**
     * Each setter keeps the caller's list reference rather than a copy, so later changes to that
     * list show here.
     */
    public void setShareFriendList(List<FriendInfo> shareFriendList) {
        this.shareFriendList = shareFriendList;
    }

    public void setShareCameraList(List<FriendShareCameraInfo> shareCameraList) {
        this.shareCameraList = shareCameraList;
    }

    public void setShareDeviceList(List<FriendShareDeviceInfo> shareDeviceList) {
        this.shareDeviceList = shareDeviceList;
    }
}
