/*
 * Assembles a voice-talk report made of one public info string and a list of per-playback strings.
 * `publicInfo` is set directly and `addPlayInfos` appends playback entries, possibly over several
 * calls. `buildInfoArray` then turns both into strings with the inherited builder methods and logs
 * each one.
 */
package com.videogo.report.voicetalk;

import com.videogo.report.ReportInfo;
import com.videogo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.Alias;
import unnamed.AppSettings;

public class VoiceTalkReportInfo extends ReportInfo {
	public static final String TAG = VoiceTalkReportInfo.class
			.getSimpleName();
	/**
	 * 系统名称
	 */
	@Alias("systemName")
	public String systemName = "app_video_talkback_main";
	/**
	 * 客户端类型
	 */
	@Alias("clientType")
	public int clientType = 342;
	/**
	 * 客户端版本
	 */
	@Alias("clnver")
	public String clientVersion;
	/**
	 * 设备序列号
	 */
	@Alias("sn")
	public String serialNumber;
	/**
	 * 对讲公共信息
	 */
	public String publicInfo;
	/**
	 * 对讲播放信息列表
	 */
	private List<VoiceTalkInfo> playInfos;

	public VoiceTalkReportInfo() {
		clientVersion = AppSettings.getInstance().versionName;
		playInfos = new ArrayList<VoiceTalkInfo>();
	}

	/**
	 * A null list is ignored. Each string, duplicates included, is wrapped in a new VoiceTalkInfo
	 * and appended, so repeated calls keep adding entries.
	 */
	public final void addPlayInfos(List<String> playInfo) {
		if (null != playInfo) {
			for (String info : playInfo) {
				VoiceTalkInfo voiceTalkInfo = new VoiceTalkInfo();
				voiceTalkInfo.playInfo = info;
				playInfos.add(voiceTalkInfo);
			}
		}
	}

	/**
	 * 生成字符串数组信息：公共信息在前，随后是各条播放信息
	 */
	public final String[] buildInfoArray() {
		// The array is one slot longer than the list because slot 0 holds the public info and
		// playback entry i goes to slot i+1. For example, two playback entries give an array of
		// length 3.
		String[] infoArray = new String[playInfos.size() + 1];
		// 公共信息
		String publicInfoStr = buildReportString(publicInfo);
		LogUtil.infoLog(TAG, "对讲公共信息:" + publicInfoStr);
		infoArray[0] = publicInfoStr;
		for (int i = 0; i < playInfos.size(); i++) {
			VoiceTalkInfo voiceTalkInfo = playInfos.get(i);
			String jsonStr = voiceTalkInfo.buildPlayInfoString(voiceTalkInfo.playInfo);
			LogUtil.infoLog(TAG, "对讲播放信息:" + jsonStr);
			infoArray[i + 1] = jsonStr;
		}
		return infoArray;
	}
}
