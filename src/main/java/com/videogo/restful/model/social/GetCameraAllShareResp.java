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
		// Returns null only when paserCode fails. Each section is optional: a missing
		// weixinShares, inviteInfos or squareCamera leaves its setter uncalled rather than setting
		// an empty value.
		GetAllShareResp getAllShareResp = null;
		if (paserCode(content)) {
			JSONObject json = new JSONObject(content);
			getAllShareResp = new GetAllShareResp();
			JSONArray array = json.optJSONArray(WEIXIN_SHARES);
			if(array != null){
				List<ShareCameraItem> list = new ArrayList<ShareCameraItem>();
				for (int i = 0; i < array.length(); i++) {
					// Within a present array, a non-object element makes getJSONObject throw,
					// which ends the whole parse.
					JSONObject jsonObject = array.getJSONObject(i);
					ShareCameraItem shareCameraItem = new ShareCameraItem();
					ReflectionUtils.populateFromJson(jsonObject, shareCameraItem);
					list.add(shareCameraItem);
				}
				getAllShareResp.setWeixinShares(list);
			}
			
			JSONArray array2 = json.optJSONArray(INVITE_INFOS);
			if(array2 != null){
				List<InviteInfo> list = new ArrayList<InviteInfo>();
				for (int i = 0; i < array2.length(); i++) {
					JSONObject jsonObject = array2.getJSONObject(i);
					// These entries are InviteInfo objects, filled by the same reflective
					// population as the share items.
					InviteInfo shareCameraItem = new InviteInfo();
					ReflectionUtils.populateFromJson(jsonObject, shareCameraItem);
					list.add(shareCameraItem);
				}
				getAllShareResp.setInviteInfos(list);
			}
			
			JSONObject object = json.optJSONObject(SQUARE_CAMERA);
			if(object != null){
				SquareCameraInfo squareCamera = new SquareCameraInfo();
				ReflectionUtils.populateFromJson(object, squareCamera);
				getAllShareResp.setSquareCamera(squareCamera);
			}
		}
		return getAllShareResp;
	}

}
