package com.videogo.remoteplayback;

import com.videogo.restful.bean.resp.CloudFile;

import java.util.Calendar;
import java.util.List;

/**
 * What one playback plays: the span from startTime to stopTime, taken from a card recording
 * (localFile) or a cloud clip (cloudFile).
 */
public class RemotePlayBackFile {
    public Calendar startTime;
    public Calendar stopTime;
    public RemoteFileInfo localFile;
    public CloudFile cloudFile;

    /** The file to play over the whole searched span. */
    public static RemotePlayBackFile create(RemoteFileSearch search) {
        return create(search, search.searchStartTime, search.searchStopTime);
    }

    /**
     * The first file of the search that still runs after from and starts before to; card
     * recordings first (the device stream plays on across them up to to), then cloud clips (which
     * end with the clip). With no such file the span is empty (start == stop == from).
     */
    public static RemotePlayBackFile create(RemoteFileSearch search, Calendar from, Calendar to) {
        RemotePlayBackFile file = new RemotePlayBackFile();
        long fromMs = from.getTimeInMillis();
        long toMs = to.getTimeInMillis();
        List<RemoteFileInfo> localFiles = search.localFiles;
        if (localFiles != null) {
            for (RemoteFileInfo info : localFiles) {
                if (info.endTime.getTimeInMillis() > fromMs && info.startTime.getTimeInMillis() < toMs) {
                    file.localFile = info;
                    file.startTime = (Calendar) info.startTime.clone();
                    file.stopTime = (Calendar) to.clone();
                    return file;
                }
            }
        }
        List<CloudFile> cloudFiles = search.cloudFiles;
        if (cloudFiles != null) {
            for (CloudFile cloud : cloudFiles) {
                if (cloud.getStopMillis() > fromMs && cloud.getStartMillis() < toMs) {
                    file.cloudFile = cloud;
                    file.startTime = Calendar.getInstance();
                    file.startTime.setTimeInMillis(cloud.getStartMillis());
                    file.stopTime = Calendar.getInstance();
                    file.stopTime.setTimeInMillis(cloud.getStopMillis());
                    return file;
                }
            }
        }
        file.startTime = (Calendar) from.clone();
        file.stopTime = (Calendar) from.clone();
        return file;
    }
}
