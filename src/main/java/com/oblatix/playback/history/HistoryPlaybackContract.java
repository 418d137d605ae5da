/*
 * Declares the presenter and view pair for history playback: the presenter loads cloud, LAN,
 * history or local recordings for a date and deletes expired cloud files, and the view shows local
 * or cloud results, or their failure, for that date.
 */
package com.oblatix.playback.history;

import com.videogo.remoteplayback.RemoteFileInfo;
import com.videogo.restful.bean.resp.CloudFile;

import java.util.Date;
import java.util.List;

import unnamed.ViewContract;

class HistoryPlaybackContract {
    interface Presenter extends ViewContract.Releasable{
        void loadCloudVideo(Date date);
        void loadLanVideo(Date date);
        void loadHistoryVideo(Date date);
        void deleteExpiredCloudFile(String fileId, int promptType);
        void loadLocalVideo(Date date);
    }

    interface View extends ViewContract.WaitingDialogView<Presenter>{
        void displayLocalVideo(Date date, List<RemoteFileInfo> fileInfoList);
        void displayLoadLocalVideoFailed(Date date, int error);
        void displayCloudVideo(Date date, List<CloudFile> cloudFileList);
        void displayLoadCloudVideoFailed(Date date);
    }
}
