/*
 * Collects a user's shares in one reply: a list of shared camera items, a list of invitations and
 * a single SquareCameraInfo. Each setter stores the reference it is given.
 */
package com.videogo.restful.bean.resp;

import java.util.List;
import unnamed.Alias;

/**
 * Response item filled from JSON by ReflectionUtils.populateFromJson; each @Alias names its JSON key.
 */
public class GetAllShareResp {
    @Alias("weixinShares") private List<ShareCameraItem> weixinShares;
    @Alias("inviteInfos") private List<InviteInfo> inviteInfos;
    @Alias("squareCamera") private SquareCameraInfo squareCamera;

    public void setWeixinShares(List<ShareCameraItem> weixinShares) {
        this.weixinShares = weixinShares;
    }

    public void setInviteInfos(List<InviteInfo> inviteInfos) {
        this.inviteInfos = inviteInfos;
    }

    public void setSquareCamera(SquareCameraInfo squareCamera) {
        this.squareCamera = squareCamera;
    }
}
