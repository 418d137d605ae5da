package com.videogo.remoteplayback;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.BaseException;
import com.videogo.restful.bean.req.GetCloudFiles;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.restful.model.cloudmgr.GetCloudFilesReq;
import com.videogo.restful.model.cloudmgr.GetCloudFilesResp;
import com.videogo.util.DateTimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import unnamed.RemoteRecordDates;
import unnamed.RestfulUtils;

/**
 * The recordings of one camera over a searched span (normally one day): the device's card
 * recordings (localFiles) and the cloud clips (cloudFiles), each sorted by start. It also maps
 * the time bar: scale hours of the day take unitWidth pixels, from the start of the span.
 */
public class RemoteFileSearch {

    private static final Gson GSON = new Gson();
    private static final long HOUR = 3600 * 1000L;

    /** Set by the history screen: the search covers a whole day. */
    public boolean historyMode;
    public List<RemoteFileInfo> localFiles = new ArrayList<>();
    public List<CloudFile> cloudFiles = new ArrayList<>();
    public Calendar searchStartTime;
    public Calendar searchStopTime;
    /** Set when the playback using this search is stopped. */
    public volatile boolean aborted;
    /**
     * Set once both the cloud clips and the card recordings of the span were looked up (the
     * history page's loads or the helper's own search), or a play file was found: a play then
     * starts at the asked time within the known files instead of searching again.
     */
    public boolean searched;
    private boolean cloudLookedUp;
    private boolean localLookedUp;
    public int searchCount;
    public int localErrorCode;
    public int cloudErrorCode;

    public RemoteFileSearch() {
        setSearchDate(Calendar.getInstance());
    }

    /** Searches the whole day of date: 00:00:00.000 to 23:59:59.999. */
    public void setSearchDate(Calendar date) {
        searchStartTime = (Calendar) date.clone();
        searchStartTime.set(Calendar.HOUR_OF_DAY, 0);
        searchStartTime.set(Calendar.MINUTE, 0);
        searchStartTime.set(Calendar.SECOND, 0);
        searchStartTime.set(Calendar.MILLISECOND, 0);
        searchStopTime = (Calendar) searchStartTime.clone();
        searchStopTime.add(Calendar.DAY_OF_MONTH, 1);
        searchStopTime.add(Calendar.MILLISECOND, -1);
    }

    public void setCloudFiles(List<CloudFile> files) {
        cloudLookedUp = true;
        searched = searched || localLookedUp;
        cloudFiles = files != null ? new ArrayList<>(files) : new ArrayList<CloudFile>();
        Collections.sort(cloudFiles, new Comparator<CloudFile>() {
            @Override
            public int compare(CloudFile o1, CloudFile o2) {
                return Long.compare(o1.getStartMillis(), o2.getStartMillis());
            }
        });
    }

    public void setLocalFiles(List<RemoteFileInfo> files) {
        localLookedUp = true;
        searched = searched || cloudLookedUp;
        localFiles = files != null ? new ArrayList<>(files) : new ArrayList<RemoteFileInfo>();
        Collections.sort(localFiles, new Comparator<RemoteFileInfo>() {
            @Override
            public int compare(RemoteFileInfo o1, RemoteFileInfo o2) {
                return o1.startTime.compareTo(o2.startTime);
            }
        });
    }

    /** Whether any recording, card or cloud, was found. */
    public boolean hasFiles() {
        return (localFiles != null && !localFiles.isEmpty()) || (cloudFiles != null && !cloudFiles.isEmpty());
    }

    /** Asks the cloud for the camera's clips that start within [start, stop]. */
    @SuppressWarnings("unchecked")
    public void searchCloudFiles(Calendar start, Calendar stop, String deviceSerial, int channelNo)
            throws BaseException {
        JsonObject params = new JsonObject();
        params.addProperty("deviceSerial", deviceSerial);
        params.addProperty("channelNo", channelNo);
        params.addProperty("fileType", 1);
        params.addProperty("startTime", DateTimeUtil.format(start, "yyyy-MM-dd HH:mm:ss"));
        params.addProperty("endTime", DateTimeUtil.format(stop, "yyyy-MM-dd HH:mm:ss"));
        params.addProperty("pageStart", "0");
        params.addProperty("pageSize", 1000);
        GetCloudFiles info = GSON.fromJson(params, GetCloudFiles.class);
        List<CloudFile> files = (List<CloudFile>) RestfulUtils.postForm(new GetCloudFilesReq().buidParams(info),
                GetCloudFilesReq.URL, new GetCloudFilesResp());
        setCloudFiles(files);
    }

    /** Searches the card of a device on the local network. */
    public void searchLanFiles(DeviceInfoEx device, int channelNo, Calendar start, Calendar stop)
            throws BaseException {
        searchDeviceFiles(device, channelNo, start, stop, device.getDeviceSerial());
    }

    /**
     * Searches the device's card through the cloud's device channel. The device reports the days
     * of the month that hold recordings; each such day within [start, stop] counts as one
     * recording over that span of the day.
     */
    public void searchDeviceFiles(DeviceInfoEx device, int channelNo, Calendar start, Calendar stop,
                                  String deviceSerial) throws BaseException {
        Set<Integer> days = RemoteRecordDates.getLocalRecordDays(device, channelNo, start.getTime());
        List<RemoteFileInfo> files = new ArrayList<>();
        Calendar day = (Calendar) start.clone();
        while (!day.after(stop)) {
            if (days.contains(day.get(Calendar.DAY_OF_MONTH))
                    && day.get(Calendar.MONTH) == start.get(Calendar.MONTH)) {
                Calendar dayStart = (Calendar) day.clone();
                Calendar dayEnd = (Calendar) day.clone();
                dayEnd.set(Calendar.HOUR_OF_DAY, 23);
                dayEnd.set(Calendar.MINUTE, 59);
                dayEnd.set(Calendar.SECOND, 59);
                dayEnd.set(Calendar.MILLISECOND, 999);
                files.add(new RemoteFileInfo(dayStart, dayEnd.after(stop) ? (Calendar) stop.clone() : dayEnd));
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
            day.set(Calendar.HOUR_OF_DAY, 0);
            day.set(Calendar.MINUTE, 0);
            day.set(Calendar.SECOND, 0);
            day.set(Calendar.MILLISECOND, 0);
        }
        setLocalFiles(files);
    }

    /** The time at offset x of the bar, where scale hours take unitWidth pixels. */
    public Calendar positionToTime(float x, int scale, float unitWidth) {
        Calendar time = (Calendar) searchStartTime.clone();
        if (unitWidth > 0) {
            time.setTimeInMillis(searchStartTime.getTimeInMillis() + (long) (x / unitWidth * scale * HOUR));
        }
        if (time.after(searchStopTime)) {
            time = (Calendar) searchStopTime.clone();
        }
        return time;
    }

    /** The offset of time on the bar, the reverse of positionToTime. */
    public float timeToPosition(long time, int scale, int unitWidth) {
        return (time - searchStartTime.getTimeInMillis()) * (float) unitWidth / (scale * HOUR);
    }
}
