package com.videogo.report.voicetalk;

import com.videogo.report.ReportInfo;

/**
 * One sub-stream's statistics of a two-way talk (VoiceTalkReportInfo.addPlayInfos): the stream
 * library's JSON, written into the report as a line of its own.
 */
public class VoiceTalkInfo extends ReportInfo {

    /** The statistics JSON as the stream library gave it. */
    public String playInfo;

    public String buildPlayInfoString(String playInfo) {
        return buildReportString(playInfo);
    }
}
