/*
 * Implements IPlaybackRelay by forwarding each call to the PlaybackActivity it was built with.
 * Playback control, file search, speed, sound, fisheye modes, capture and recording go to the
 * activity's mPlaybackController field. Failure display, window sizing and the cover image go to
 * its mPlaybackView field. capture, startRecord and stopRecord work differently: they look up the
 * activity's CapturePlugin or RecordPlugin and call it. Both fields are read on every call rather
 * than cached, so the relay acts on whatever controller and view the activity holds at that
 * moment.
 */
package com.oblatix.playback;

import android.view.View;
import android.widget.ImageView;

import com.oblatix.playback.capture.CapturePlugin;
import com.oblatix.playback.core.PlaybackStatus;
import com.oblatix.playback.record.RecordPlugin;
import com.oblatix.widget.realplay.FecPlayPopupWindow;
import com.videogo.remoteplayback.RemoteFileSearch;
import com.videogo.remoteplayback.RemotePlayBackFile;
import com.videogo.restful.bean.resp.CloudFile;

import java.util.Calendar;

class PlaybackRelayImpl implements IPlaybackRelay {
    /**
     * The activity's mPlaybackController and mPlaybackView fields are reached directly, so they
     * must stay visible within this package.
     */
    private PlaybackActivity mPlaybackActivity;

    PlaybackRelayImpl(PlaybackActivity activity) {
        mPlaybackActivity = activity;
    }

    @Override
    public void setPlaybackSpeed(int speed) {
        mPlaybackActivity.mPlaybackController.setPlaybackSpeed(speed);
    }

    @Override
    public int getPlaybackSpeed() {
        return mPlaybackActivity.mPlaybackController.getPlaybackSpeed();
    }

    @Override
    public PlaybackStatus getPlaybackStatus() {
        return mPlaybackActivity.mPlaybackController.getPlaybackStatus();
    }

    @Override
    public int getPlaybackType() {
        return mPlaybackActivity.mPlaybackController.getPlaybackType();
    }

    @Override
    public void setRemoteFileSearch(RemoteFileSearch remoteFileSearch) {
        mPlaybackActivity.mPlaybackController.setRemoteFileSearch(remoteFileSearch);
    }

    @Override
    public RemoteFileSearch getRemoteFileSearch() {
        return mPlaybackActivity.mPlaybackController.getRemoteFileSearch();
    }

    @Override
    public RemotePlayBackFile getRemotePlaybackFile() {
        return mPlaybackActivity.mPlaybackController.getRemotePlaybackFile();
    }

    @Override
    public void setPlaybackMode(int playbackMode) {
        mPlaybackActivity.mPlaybackController.setPlaybackMode(playbackMode);
    }

    @Override
    public void setPlayNextWhenComplete(boolean isPlayNext) {
        mPlaybackActivity.mPlaybackController.setPlayNextWhenComplete(isPlayNext);
    }

    @Override
    public void startPlayback(CloudFile cloudFile, long startTime) {
        // Starts playback from a cloud file at a start time; the overload below plays a startTime
        // to stopTime range instead. Both pass their arguments to the controller unchanged.
        mPlaybackActivity.mPlaybackController.startPlayback(cloudFile, startTime);
    }

    @Override
    public void startPlayback(long startTime, long stopTime) {
        mPlaybackActivity.mPlaybackController.startPlayback(startTime, stopTime);
    }

    @Override
    public void pausePlayback() {
        mPlaybackActivity.mPlaybackController.pausePlayback();
    }

    @Override
    public void resumePlayback() {
        mPlaybackActivity.mPlaybackController.resumePlayback();
    }

    @Override
    public void stopPlayback() {
        mPlaybackActivity.mPlaybackController.stopPlayback();
    }

    @Override
    public Calendar getOSDTime() {
        return mPlaybackActivity.mPlaybackController.getOSDTime();
    }

    @Override
    public boolean isSoundOpen() {
        return mPlaybackActivity.mPlaybackController.isSoundOpen();
    }

    @Override
    public void setSoundOpen(boolean on) {
        mPlaybackActivity.mPlaybackController.setSoundOpen(on);
    }

    @Override
    public int getFecCorrectMode() {
        return mPlaybackActivity.mPlaybackController.getFecCorrectMode();
    }

    @Override
    public int getFecPlaceMode() {
        return mPlaybackActivity.mPlaybackController.getFecPlaceMode();
    }

    @Override
    public void showFecPlayPopupWindow(View anchorView, FecPlayPopupWindow.OnFecModeChangedListener fecModeChangedListener) {
        mPlaybackActivity.showFecPlayPopupWindow(anchorView, fecModeChangedListener);
    }

    @Override
    public void capturePlayback() {
        // Goes straight to the controller with no storage check. capture() below routes through
        // CapturePlugin.startCapture, which checks SD card availability and free space before it
        // reaches this method.
        mPlaybackActivity.mPlaybackController.capture();
    }

    @Override
    public String getPicture() {
        return mPlaybackActivity.mPlaybackController.getPicture();
    }

    @Override
    public void startRecordPlayback() {
        // Like capturePlayback, these two call the controller directly instead of going through
        // RecordPlugin.
        mPlaybackActivity.mPlaybackController.startRecord();
    }

    @Override
    public void stopRecordPlayback() {
        mPlaybackActivity.mPlaybackController.stopRecord();
    }

    @Override
    public void adjustPlaySpeed(float speed) {
        mPlaybackActivity.mPlaybackController.adjustPlaySpeed(speed);
    }

    @Override
    public void displayPlayFailed(CharSequence errorDescription, boolean retryFullScreen) {
        // Failure display, window resizing and the cover view come from the activity's playback
        // view, not its controller.
        mPlaybackActivity.mPlaybackView.displayPlayFailed(errorDescription, retryFullScreen);
    }

    @Override
    public void updateWindowSize(float aspectRatio, int landscape) {
        mPlaybackActivity.mPlaybackView.updateWindowSize(aspectRatio, landscape);
    }

    @Override
    public void seekCloudPlayback(long startTime) {
        mPlaybackActivity.mPlaybackController.seekCloudPlayback(startTime);
    }

    @Override
    public ImageView getPlayCoverView() {
        return mPlaybackActivity.mPlaybackView.getPlayCoverView();
    }

    @Override
    public void download(CloudFile cloudFile, long endTime) {

    }

    @Override
    public void download(String operationCode, int channelId, long endTime, int quality, int streamType, String deviceSerial) {

    }

    @Override
    public void capture() {
        // The null check makes this call do nothing when the activity has no CapturePlugin; the
        // two record methods below guard RecordPlugin the same way.
        CapturePlugin capturePlugin = mPlaybackActivity.getPlugin(CapturePlugin.class);
        if (capturePlugin != null) {
            capturePlugin.startCapture();
        }
    }

    @Override
    public void startRecord() {
        RecordPlugin recordPlugin = mPlaybackActivity.getPlugin(RecordPlugin.class);
        if (recordPlugin != null) {
            recordPlugin.startRecord();
        }
    }

    @Override
    public void stopRecord() {
        RecordPlugin recordPlugin = mPlaybackActivity.getPlugin(RecordPlugin.class);
        if (recordPlugin != null) {
            recordPlugin.stopRecord();
        }
    }
}
