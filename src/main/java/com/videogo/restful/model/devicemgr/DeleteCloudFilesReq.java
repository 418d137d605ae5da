/*
 * Builds the pairs for deleting cloud files. After the shared public parameters, it sends the
 * value from getCloudFiles as the single segIds entry; DeleteCloudFilesResp reads the reply.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.DeleteCloudFileInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

/**
 * 删除云端文件请求封装对象
 * 
 */
public class DeleteCloudFilesReq extends BaseRequest {

	public static final String SEGIDS = "segIds";
	public static final String URL = "/api/cloud/files/delete";
	private DeleteCloudFileInfo cloudFileInfo;

	@Override
	public List<StringPair> buidParams(BaseInfo baseInfo) {

		addPublicParams(baseInfo);
		if (baseInfo instanceof DeleteCloudFileInfo) {
			cloudFileInfo = (DeleteCloudFileInfo) baseInfo;

			this.nvps.add(new StringPair(SEGIDS, cloudFileInfo.getCloudFiles()));

			return this.nvps;
		}
		return null;
	}

}
