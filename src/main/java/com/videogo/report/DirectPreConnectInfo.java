package com.videogo.report;

/**
 * Report of the stream library's direct pre-connect statistics: its JSON under the report's
 * system name.
 */
public class DirectPreConnectInfo {

    public static final String SYSTEM_NAME = "app_direct_preconnect";

    public String toReportString(String jsonContent) {
        return ReportStrings.wrap(SYSTEM_NAME, null, jsonContent);
    }
}
