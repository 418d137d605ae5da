/*
 * Parses a cloud-file listing reply into a list of CloudFile objects, each marked as a cloud file.
 * Entries of "initCloudFiles" come first, in order. Entries of "hikCloudFiles" are appended only
 * at indexes past the length of that first array. A reply whose code check fails yields null.
 */
package com.videogo.restful.model.cloudmgr;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCloudPartInfoResp extends BaseResponse {

	private static final String HIKCLOUDFILES = "hikCloudFiles";
	private static final String INITCLOUDFILES = "initCloudFiles";

	@Override
	public Object paser(String json) throws VideoGoNetSDKException,
			JSONException {

		List<CloudFile> cloudFileList = null;

		if (paserCode(json)) {

			JSONObject obj = new JSONObject(json);
			// getJSONArray throws JSONException when either key is absent, so a reply that passes
			// the code check must hold both arrays.
			JSONArray hikCloudFilesObject = obj.getJSONArray(HIKCLOUDFILES);
			JSONArray initCloudFilesObject = obj.getJSONArray(INITCLOUDFILES);

			int initCloudFilesNum = initCloudFilesObject.length();
			int hikCloudFilesNum = hikCloudFilesObject.length();
			cloudFileList = new ArrayList<CloudFile>();
			CloudFile info = null;
			for (int i = 0; i < initCloudFilesNum; i++) {

				info = new CloudFile();
				ReflectionUtils.populateFromJson(
						initCloudFilesObject.getJSONObject(i), info);
				info.setCloud(true);
				cloudFileList.add(info);
			}

			// append only the hik files beyond the count of init files
			if (initCloudFilesNum < hikCloudFilesNum) {

				// Example: 3 init entries and 5 hik entries give a list of 5, made of init 0 to 2
				// and then hik 3 and 4; hik 0 to 2 are skipped.
				for (int j = 0; j < hikCloudFilesNum; j++) {
					if (j >= initCloudFilesNum) {

						info = new CloudFile();
						ReflectionUtils.populateFromJson(
								hikCloudFilesObject.getJSONObject(j), info);
						info.setCloud(true);
							cloudFileList.add(info);
					}
				}
			}

		}

		return cloudFileList;
	}
}
