/*
 * Builds the parameters for renaming a camera at URL from an UpdateCameraName bean: the public
 * parameters, then cameraId and name. Null comes back for any other info type.
 */
package com.videogo.restful.model.cameramgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.UpdateCameraName;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

/**
 * @ClassName UpdateCameraNameReq
 */
public class UpdateCameraNameReq  extends BaseRequest {
	public static final String URL = "/api/camera/updateName";
	public static final String CAMERA_ID = "cameraId";
	public static final String NAME = "name";
	/**
	 * Keeps the bean from the last buidParams call that was given an UpdateCameraName.
	 */
	private UpdateCameraName updateCameraNamep;

	@Override
	public List<StringPair> buidParams(BaseInfo info) {
		addPublicParams(info);
		if (info instanceof UpdateCameraName) {
			updateCameraNamep = (UpdateCameraName) info;
			nvps.add(new StringPair(CAMERA_ID, updateCameraNamep.getCameraID()));
			nvps.add(new StringPair(NAME, updateCameraNamep.getName()));
			return nvps;
		}
		return null;
	}

}
