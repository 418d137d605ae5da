/*
 * Gathers every kind of share for one camera into a GetAllShareResp: "weixinShares" as
 * ShareCameraItem beans, "inviteInfos" as InviteInfo beans and "squareCamera" as one
 * SquareCameraInfo, all filled by ReflectionUtils.populateFromJson. Each part is set only when
 * present, and the whole result is null when paserCode rejects the response.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.GetAllShareResp;
import com.videogo.restful.bean.resp.InviteInfo;
import com.videogo.restful.bean.resp.ShareCameraItem;
import com.videogo.restful.bean.resp.SquareCameraInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: GetCameraAllShareResp.java
 */
public class GetCameraAllShareResp extends BaseResponse {
	public GetCameraAllShareResp(){
		mobileStatKey = 4557;
	}
	
	public static final String SQUARE_CAMERA = "squareCamera";
	public static final String WEIXIN_SHARES = "weixinShares";
	public static final String INVITE_INFOS = "inviteInfos";

	@Override
	public Object paser(String content) throws VideoGoNetSDKException,
			JSONException {
		GetAllShareResp getAllShareResp = null;
		if (paserCode(content)) {
			JSONObject json = new JSONObject(content);
			getAllShareResp = new GetAllShareResp();
			// When "weixinShares" is absent the setter is never called, so that field keeps
			// whatever GetAllShareResp starts with rather than getting an empty list; the invite
			// list below behaves the same way.
			JSONArray array = json.optJSONArray(WEIXIN_SHARES);
			if(array != null){
				List<ShareCameraItem> list = new ArrayList<ShareCameraItem>();
				for (int i = 0; i < array.length(); i++) {
					// getJSONObject throws JSONException for a non-object element, which fails the
					// whole parse.
					JSONObject jsonObject = array.getJSONObject(i);
					ShareCameraItem shareCameraItem = new ShareCameraItem();
					ReflectionUtils.populateFromJson(jsonObject, shareCameraItem);
					list.add(shareCameraItem);
				}
				getAllShareResp.setWeixinShares(list);
			}
			
			JSONArray inviteArray = json.optJSONArray(INVITE_INFOS);
			if(inviteArray != null){
				List<InviteInfo> list = new ArrayList<InviteInfo>();
				for (int i = 0; i < inviteArray.length(); i++) {
					JSONObject jsonObject = inviteArray.getJSONObject(i);
					InviteInfo inviteInfo = new InviteInfo();
					ReflectionUtils.populateFromJson(jsonObject, inviteInfo);
					list.add(inviteInfo);
				}
				getAllShareResp.setInviteInfos(list);
			}
			
			JSONObject object = json.optJSONObject(SQUARE_CAMERA);
			// A missing or non-object "squareCamera" leaves that part unset.
			if(object != null){
				SquareCameraInfo squareCamera = new SquareCameraInfo();
				ReflectionUtils.populateFromJson(object, squareCamera);
				getAllShareResp.setSquareCamera(squareCamera);
			}
		}
		return getAllShareResp;
	}

}
