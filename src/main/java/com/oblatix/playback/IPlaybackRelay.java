/*
 * Declares the playback operations that plugins reach through getIPlaybackRelay: start, pause,
 * resume and stop, sound, capture and recording, speed and mode, the fisheye popup, remote file
 * search, cloud seeking and downloads, and failure display, plus getters for status, OSD time,
 * type, file and fisheye modes. PlaybackActivity builds its implementation in initData, and only
 * when the device and camera info are both present.
 */
package com.oblatix.playback;

import android.view.View;
import android.widget.ImageView;

import com.oblatix.playback.core.PlaybackStatus;
import com.oblatix.widget.realplay.FecPlayPopupWindow;
import com.videogo.remoteplayback.RemoteFileSearch;
import com.videogo.remoteplayback.RemotePlayBackFile;
import com.videogo.restful.bean.resp.CloudFile;

import java.util.Calendar;

public interface IPlaybackRelay {

    void startPlayback(long startTime, long endTime);

    void stopPlayback();

    void resumePlayback();

    void pausePlayback();

    void setSoundOpen(boolean isOpen);

    void startRecordPlayback();

    void stopRecordPlayback();

    void capturePlayback();

    void setPlaybackMode(int mode);

    /**
     * Speed has two entry points: adjustPlaySpeed takes a float and setPlaybackSpeed takes an int,
     * and getPlaybackSpeed reports the int form.
     */
    void adjustPlaySpeed(float speed);

    void setPlaybackSpeed(int speed);

    void showFecPlayPopupWindow(View view,FecPlayPopupWindow.OnFecModeChangedListener listener);

    void setRemoteFileSearch(RemoteFileSearch remoteFileSearch);

    void setPlayNextWhenComplete(boolean playNext);

    ImageView getPlayCoverView();

    RemoteFileSearch getRemoteFileSearch();

    void capture();

    void startRecord();

    void stopRecord();

    void updateWindowSize(float ratio, int type);

    void seekCloudPlayback(long time);

    boolean isSoundOpen();

    PlaybackStatus getPlaybackStatus();

    Calendar getOSDTime();

    int getPlaybackType();

    RemotePlayBackFile getRemotePlaybackFile();

    int getFecCorrectMode();

    int getFecPlaceMode();

    int getPlaybackSpeed();

    void startPlayback(CloudFile cloudFile, long time);

    void download(CloudFile cloudFile, long seekTime);

    void download(String startTimeStr, int duration, long seekTime, int startTime, int endTime, String downTime);

    String getPicture();

    void displayPlayFailed(CharSequence text, boolean showLandFlag);
}
