/*
 * Defines playback event hooks as empty methods, so a subclass overrides only the events it needs
 * and ignores the rest. Instances are held in the view's mPlaybackCallbacks list, and
 * PlaybackController calls into that list.
 */
package com.oblatix.playback.core;

public abstract class PlaybackCallback {
    public void onPlayStart() {
    }

    public void onPlaySuccess(float speed) {
    }

    public void onPlayFinish() {
    }

    public void onPlayRatioChanged(float ratio) {
    }

    public void onPauseSuccess() {
    }

    public void onResumeSuccess() {
    }

    public void onSearchNoFile() {
    }

    public void onSearchFileSuccess() {
    }

    public void onSearchCloudFileFinish(long seekTime) {
    }

    public void onSearchDeviceFileFinish(long seekTime) {
    }

    public void onSearchFileFail() {
    }

    public void onPasswordError() {
    }

    public void onPlayStop() {
    }

    public void onPlayFailed(int errorCode) {
    }

    public void onCaptureSuccess(String capturePath) {
    }

    public void onCaptureFailed() {
    }

    public void onStartRecordSuccess(String recordPath) {
    }

    public void onStartRecordFailed(int errorCode) {
    }

    /**
     * PlaybackController.stopRecord calls this on every registered callback, even when no playback
     * session exists.
     */
    public void onRecordStop() {
    }

    public void onSeekCloudSuccess() {
    }
}
