/*
 * Carries a feedback submission's session, type and content as three mutable strings that are read
 * back through the getters. Each setter stores its argument as given, with no check, so null or
 * empty values pass through unchanged.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of Feedback; the wire keys are written by its request builder.
 */
public class Feedback extends BaseInfo {
    private String session;
    private String feedbackType;
    private String feedbackContent;

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getFeedbackType() {
        return feedbackType;
    }

    public void setFeedbackType(String feedbackType) {
        this.feedbackType = feedbackType;
    }

    public String getFeedbackContent() {
        return feedbackContent;
    }

    public void setFeedbackContent(String feedbackContent) {
        this.feedbackContent = feedbackContent;
    }
}
