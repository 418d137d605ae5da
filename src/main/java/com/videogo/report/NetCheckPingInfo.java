package com.videogo.report;

/**
 * Report of the stream library's network check (ping) statistics.
 */
public class NetCheckPingInfo {

    public static final String SYSTEM_NAME = "app_net_check";

    public String toReportString(String jsonContent) {
        return ReportStrings.wrap(SYSTEM_NAME, null, jsonContent);
    }
}
