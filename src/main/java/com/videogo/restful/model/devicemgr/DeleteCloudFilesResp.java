/*
 * Parses the cloud-file delete reply into a DeleteCloudRespInfo. It carries the result code; it
 * also carries the error description and code when paserCode throws, and the list of failed ids
 * when the result code is nonzero.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.bean.resp.DeleteCloudRespInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除云端文件返回对象
 * 
 */
public class DeleteCloudFilesResp extends BaseResponse {

	private static final String FAIL_IDS = "failIds";

	public DeleteCloudFilesResp() {
		this.mobileStatKey = 4207;
	}

	@Override
	public Object paser(String body) throws JSONException {
		DeleteCloudRespInfo info = new DeleteCloudRespInfo();

		try {
			paserCode(body);
		} catch (VideoGoNetSDKException e) {
			// 出错时记录错误描述和错误码，继续解析失败的文件列表
			e.printStackTrace();
			info.setDesc(e.getResultDes());
			info.setErrorCode(e.getErrorCode());
		}
		// The result code is read after the try block, so it is set whether or not paserCode
		// threw.
		info.setResultCode(getResultCode());
		// A nonzero result code requires a failIds array in the body, since getJSONArray throws
		// JSONException when it is missing. optString turns each entry into text, or an empty
		// string when the entry is null.
		if (getResultCode() != 0) {
			JSONObject jsonStream = new JSONObject(body);
			JSONArray jsonArray = jsonStream.getJSONArray(FAIL_IDS);
			int length = jsonArray.length();
			List<String> failids = new ArrayList<String>();
			for (int i = 0; i < length; i++) {
				failids.add(jsonArray.optString(i));
			}

			info.setFailids(failids);
		}
		return info;
	}

}
