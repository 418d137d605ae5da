package com.videogo.leavemessage;

import com.hik.CASClient.ST_SERVER_INFO;
import com.oblatix.stream.DownloadCloudParam;
import com.videogo.main.AppManager;
import com.videogo.restful.bean.resp.LeaveItem;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.io.Serializable;

import unnamed.VideoGoApi;

/**
 * A leave message (a voice or video message recorded by or for a device), as the message list
 * and the leave-message player keep it: the server's LeaveItem (VideoGoApi.convertLeaveItem, or
 * filled from JSON by ReflectionUtils.populateFromJson, which reads the superclass's @Alias
 * fields) plus what the phone knows of it.
 */
public class LeaveMessageItem extends LeaveItem implements Serializable {

    /** Where the message file lies on the phone once downloaded (LeaveMessageManager.updateMessageStatus). */
    public String localPath;
    /** Download state: 4 not on the phone, 7 downloaded to localPath, 8 built from an alarm (buildMessages). */
    public int downloadStatus;
    /** The file's address when the message came from an alarm (AlarmLogInfoEx.fileUrl). */
    public String fileUrl;

    /**
     * The stream library's request for this message's file in cloud storage: the streamer server,
     * the session, the message id as file id (type 5, as the upload stores it) and the device.
     */
    public DownloadCloudParam toDownloadParam() throws VideoGoNetSDKException {
        DownloadCloudParam param = new DownloadCloudParam();
        ST_SERVER_INFO streamer = AppManager.getInstance().getStreamerInfo();
        param.szServerIP = streamer.szServerIP;
        param.iServerPort = streamer.nServerPort;
        param.szClientSession = "hik$shipin7#1#USK#" + VideoGoApi.getInstance().sessionId;
        param.szFileID = getMessageId();
        param.szDevSerial = getDeviceSerial();
        param.iChannelNo = 1;
        param.iFileType = 5;
        return param;
    }
}
