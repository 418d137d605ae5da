/*
 * Fills in cover details for up to ten files of manager.fileList, starting at startIndex, with one
 * API call. It collects the ids of files that have no cover into a comma-separated list and
 * requests their details. It then copies each returned entry onto the listed file with the same
 * id. It returns early whenever manager.cancelled becomes true.
 */
package com.videogo.timealbum;

import android.text.TextUtils;

import com.videogo.restful.bean.req.CloudDetailInfo;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.util.List;

import unnamed.VideoGoApi;

public final class LoadPicInfoTask implements Runnable {
    final TimeAlbumManager manager;
    final int startIndex;

    public LoadPicInfoTask(TimeAlbumManager manager, int startIndex) {
        this.manager = manager;
        this.startIndex = startIndex;
    }

    @Override
    public final void run() {
        StringBuffer fileIds = new StringBuffer();
        // The window is [startIndex, startIndex+10), clipped to the list size; for example,
        // startIndex 95 in a list of 100 covers 95..99.
        for (int i = this.startIndex; i < this.manager.fileList.size() && i < this.startIndex + 10; i++) {
            if (this.manager.cancelled) {
                return;
            }
            CloudFile cloudFile = this.manager.fileList.get(i);
            if (TextUtils.isEmpty(cloudFile.getCoverPic())) {
                // Commas go only between ids, so ids a and b give "a,b".
                if (fileIds.length() > 0) {
                    fileIds.append(",");
                }
                fileIds.append(cloudFile.getFileId());
            }
        }
        if (!TextUtils.isEmpty(fileIds.toString())) {
            List<CloudFile> cloudFiles;
            CloudDetailInfo cloudDetailInfo = new CloudDetailInfo();
            cloudDetailInfo.setFileIds(fileIds.toString());
            // This is reached only when at least one id was collected, so startIndex is in range
            // here; that file's channel is used for the whole batch.
            cloudDetailInfo.setChannelNo(this.manager.fileList.get(this.startIndex).getChannelNo());
            try {
                cloudFiles = VideoGoApi.getInstance().getCloudFileDetails(cloudDetailInfo);
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
                // On failure the files keep empty covers, so LoadImageTask later asks for each one
                // on its own.
                cloudFiles = null;
            }
            if (cloudFiles != null && cloudFiles.size() > 0) {
                for (int i = 0; i < cloudFiles.size() && !this.manager.cancelled; i++) {
                    CloudFile returnedFile = cloudFiles.get(i);
                    // Searches the same window and stops at the first match, so if the window
                    // holds an id twice, only the first copy is updated.
                    for (int k = this.startIndex; k < this.manager.fileList.size() && k < this.startIndex + 10; k++) {
                        if (this.manager.cancelled) {
                            return;
                        }
                        CloudFile listedFile = this.manager.fileList.get(k);
                        if (TextUtils.equals(listedFile.getFileId(), returnedFile.getFileId())) {
                            listedFile.copy(returnedFile);
                            break;
                        }
                    }
                }
            }
        }
    }
}
