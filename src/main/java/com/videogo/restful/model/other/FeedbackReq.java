/*
 * Builds the feedback parameters: the shared public parameters, then the session, feedback type
 * and feedback content taken from a Feedback bean.
 */
package com.videogo.restful.model.other;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.Feedback;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class FeedbackReq extends BaseRequest {

	public final static String URL = "/feedback", SESSION = "Session", FEEDBACKTYPE = "feedbackType", FEEDBACKCONTENT = "feedbackContent";
	private Feedback feedback;

	@Override
	public List<StringPair> buidParams(BaseInfo baseInfo) {
		addPublicParams(baseInfo);
		// Returns null for any BaseInfo that is not a Feedback.
		if (baseInfo instanceof Feedback) {
			feedback = (Feedback) baseInfo;
			// This "Session" value comes from the Feedback bean and is added after the public
			// parameters, not in their place.
			nvps.add(new StringPair(SESSION, feedback.getSession()));
			nvps.add(new StringPair(FEEDBACKTYPE, feedback.getFeedbackType()));
			nvps.add(new StringPair(FEEDBACKCONTENT, feedback.getFeedbackContent()));
		} else {
			return null;
		}
		return nvps;
	}

}
