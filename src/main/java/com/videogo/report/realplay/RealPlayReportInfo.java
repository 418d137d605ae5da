package com.videogo.report.realplay;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Statistics of one live view play, grouped into one report when the play ends: the camera and
 * how it was played, the stream client's statistics (publicInfo, one entry per sub-stream) and
 * the timings.
 */
public class RealPlayReportInfo {

    public String systemName = "app_video_preview_main";
    public String deviceType;
    public String serialNumber;
    public int channelNo;
    /** The report's video level: 0 HD, 1 balanced, 2 fluent, 3 other. */
    public int videoLevel;
    /** 0 once the play settled (first frame shown or failed). */
    public int statusCode = -1;
    public int windowWidth;
    public int windowHeight;
    /** When the first start was asked for; 0 until then. */
    public long playStartTime;
    /** -1 not known yet, 1 a video password was given, 0 none. */
    public int passwordFlag = -1;
    /** The stream client's root statistics (JSON). */
    public String publicInfo;
    private long startTime;
    private long stopTime;
    private final List<String> playInfos = new ArrayList<String>();

    /** The player started (again). */
    public void startReport(long time) {
        this.startTime = time;
        this.stopTime = 0;
    }

    /** The play ended; the first end counts. */
    public void stopReport() {
        if (stopTime == 0) {
            stopTime = System.currentTimeMillis();
        }
    }

    /** Adds the statistics of each sub-stream, in order. A null list adds nothing. */
    public void addPlayInfos(List<String> infos) {
        if (infos != null) {
            playInfos.addAll(infos);
        }
    }

    /** The report: this play's summary first, then the sub-stream statistics. */
    public String[] buildInfoArray() {
        String[] infoArray = new String[playInfos.size() + 1];
        JSONObject summary = new JSONObject();
        try {
            summary.put("systemName", systemName);
            summary.put("devType", deviceType);
            summary.put("sn", serialNumber);
            summary.put("channel", channelNo);
            summary.put("videoLevel", videoLevel);
            summary.put("status", statusCode);
            summary.put("width", windowWidth);
            summary.put("height", windowHeight);
            summary.put("password", passwordFlag);
            summary.put("askTime", playStartTime);
            summary.put("startTime", startTime);
            summary.put("stopTime", stopTime);
            summary.put("publicInfo", publicInfo);
        } catch (JSONException e) {
            // JSONObject.put fails only on NaN or infinite numbers; none are put here.
        }
        infoArray[0] = summary.toString();
        for (int i = 0; i < playInfos.size(); i++) {
            infoArray[i + 1] = playInfos.get(i);
        }
        return infoArray;
    }
}
