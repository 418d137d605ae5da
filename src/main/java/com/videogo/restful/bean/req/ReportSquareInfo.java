package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of ReportSquareInfo; the wire keys are written by its request builder.
 */
public class ReportSquareInfo extends BaseInfo {
    private int squareId;
    private String content;
    private String reporterContact;

    public int getSquareId() {
        return squareId;
    }

    public String getContent() {
        return content;
    }

    public String getReporterContact() {
        return reporterContact;
    }
}
