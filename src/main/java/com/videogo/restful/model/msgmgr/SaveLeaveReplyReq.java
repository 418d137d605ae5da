/*
 * Builds the parameters for saving a reply to a leave message. After the shared public parameters
 * it appends message id, device serial, duration, content type, sender type and sender name, in
 * that order.
 */
package com.videogo.restful.model.msgmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.SaveLeaveReply;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class SaveLeaveReplyReq extends BaseRequest {
	
	private SaveLeaveReply saveLeaveReply;
	
	public final static String URL = "/api/message/leave/save", MESSAGEID = "messageId",
			DEVICESERIAL = "deviceSerial", DURATION = "duration", CONTENTTYPE = "contentType",
			SENDERTYPE = "senderType", SENDERNAME = "senderName";

	@Override
	public List<StringPair> buidParams(BaseInfo baseInfo) {
		addPublicParams(baseInfo);
		// Any BaseInfo other than SaveLeaveReply makes the method return null, with nvps still
		// holding the public parameters.
		if (baseInfo instanceof SaveLeaveReply) {
			saveLeaveReply = (SaveLeaveReply) baseInfo;
			nvps.add(new StringPair(MESSAGEID, saveLeaveReply.getMessageId()));
			nvps.add(new StringPair(DEVICESERIAL, saveLeaveReply.getDeviceSerial()));
			// Duration, content type and sender type are turned into text by concatenation with an
			// empty string; for example, a duration of 5 is sent as "5".
			nvps.add(new StringPair(DURATION, saveLeaveReply.getDuration() + ""));
			nvps.add(new StringPair(CONTENTTYPE, saveLeaveReply.getContentType() + ""));
			nvps.add(new StringPair(SENDERTYPE, saveLeaveReply.getSenderType() + ""));
			nvps.add(new StringPair(SENDERNAME, saveLeaveReply.getSenderName()));
		} else {
			return null;
		}
		return nvps;
	}

}
