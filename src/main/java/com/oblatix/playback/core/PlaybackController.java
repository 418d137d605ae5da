/*
 * Runs remote and cloud playback for a PlaybackView. Each start builds a fresh
 * RemotePlayBackManager in initPlaybackPlayer and hands it to the shared RemotePlayBackHelper, and
 * pause, resume, stop, seek, speed, sound, capture and record calls then act on that manager.
 * initPlayback must run before any start, or initPlaybackPlayer throws. mPlaybackInfo keeps what
 * the last start asked for, either a cloud file or a time range, and mPlayTime keeps the last
 * known position, so restartPlayback can replay from where playback left off. Stopping drops the
 * manager, so most methods first check it for null.
 */
package com.oblatix.playback.core;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.oblatix.R;
import com.videogo.exception.BaseException;
import com.videogo.player.PlayState;
import com.videogo.remoteplayback.RemoteFileSearch;
import com.videogo.remoteplayback.RemotePlayBackFile;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.util.LogUtil;

import java.util.Calendar;
import java.util.concurrent.Future;

import unnamed.AppSettings;
import unnamed.RemotePlayBackHelper;
import unnamed.RemotePlayBackManager;
import unnamed.SeekCloudPlaybackTask;
import unnamed.SetPlaybackRateTask;
import unnamed.SoundPlayer;

public final class PlaybackController {

    /**
     * 播放视频SurfaceView
     */
    private SurfaceView mPlayView;

    /**
     * 操作视图
     */
    private PlaybackView mView;

    /**
     * context
     */
    private Application mApplication;

    /**
     * 回放播放位置
     */
    private Calendar mPlayTime;

    /**
     * 回放控制
     */
    private RemotePlayBackHelper mRemotePlayBackHelper;

    /**
     * 操作句柄
     */
    private Handler mHandler;
    /**
     * The session built by the latest start; it is null before the first start and after every
     * stopPlayback(boolean).
     */
    private RemotePlayBackManager mRemotePlayBackManager;
    /**
     * The parameters of the last start, kept across stops so restartPlayback can replay the same
     * cloud file or time range; it is null until the first start.
     */
    private PlaybackInfo mPlaybackInfo;
    /**
     * Passed to the helper on every start, so set it before calling startPlayback.
     */
    private String mPassword;

    /**
     * 播放状态
     */
    PlaybackStatus mPlaybackStatus = PlaybackStatus.STOP;

    /**
     * 播放速度
     */
    int mPlaybackSpeed;

    /**
     * 播放音频
     */
    boolean mIsOpenSound = true;

    /**
     * 场景模式
     */
    int mFecCorrectMode = -1;
    /**
     * While mFecCorrectMode is -1, setFecTouchMove and setFecTouchDown do nothing; startFecPlay
     * passes both values to the data source as they are.
     */
    int mFecPlaceMode = -1;

    /**
     * 远程文件检索
     */
    private RemoteFileSearch mRemoteFileSearch;

    /**
     * 播放结束时，是否播放下一段
     */
    boolean mPlayNextWhenComplete = true;

    /**
     * 区分云端来源
     */
    private int mPlaybackMode;

    /**
     * 回放Surface回调
     */
    SurfaceHolder.Callback mCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // The surface is only forwarded while a session exists; initPlaybackPlayer attaches
            // mPlayView's holder itself when a session starts later.
            if (null != mRemotePlayBackManager) {
                LogUtil.verboseLog("yybtest surfaceCreated", mPlayView.getWidth() + ":" + mPlayView.getHeight());
                mRemotePlayBackManager.setSurface(holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            if (null != mRemotePlayBackManager) {
                LogUtil.verboseLog("yybtest surfaceChanged", mPlayView.getWidth() + ":" + mPlayView.getHeight());
                mRemotePlayBackManager.setSurface(holder);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (null != mRemotePlayBackManager) {
                LogUtil.verboseLog("yybtest surfaceDestroyed", mPlayView.getWidth() + ":" + mPlayView.getHeight());
                // Detaches the surface from the session; surfaceCreated or the next
                // initPlaybackPlayer attaches it again.
                mRemotePlayBackManager.setSurface(null);
            }
        }
    };

    PlaybackController(PlaybackView view){
        mView = view;
        // Holds the application context rather than the view's own context.
        mApplication = (Application) view.getContext().getApplicationContext();
    }

    /**
     * Must be called before any startPlayback: it supplies the surface and handler each new
     * session is built with, and it fetches the helper whose absence initPlaybackPlayer checks.
     */
    final void initPlayback(SurfaceView playView, Handler handler){
        mPlayView = playView;
        mHandler = handler;
        mRemotePlayBackHelper = RemotePlayBackHelper.getInstance(mApplication);
    }

    /**
     * 设置回放来源
     */
    public final void setPlaybackMode(int playbackMode){
        mPlaybackMode = playbackMode;
    }

    /**
     * 播放结束时，是否播放下一段
     */
    public final void setPlayNextWhenComplete(boolean playNextWhenComplete) {
        this.mPlayNextWhenComplete = playNextWhenComplete;
    }

    /**
     * 设置检索文件句柄
     */
    public final void setRemoteFileSearch(RemoteFileSearch remoteFileSearch){
        mRemoteFileSearch = remoteFileSearch;
    }

    /**
     * 获取检索文件句柄
     */
    public final RemoteFileSearch getRemoteFileSearch() {
        return mRemoteFileSearch;
    }

    /**
     * 获取播放文件句柄
     */
    public final RemotePlayBackFile getRemotePlaybackFile(){
        return null != mRemotePlayBackManager ? mRemotePlayBackManager.playBackFile : null;
    }

    /**
     * 保存当前检索文件句柄
     */
    public final void saveRemoteFileSearch(){
        // Copies the live session's search into mRemoteFileSearch, so the next session built by
        // initPlaybackPlayer reuses it; does nothing while stopped.
        if(null != mRemotePlayBackManager){
            mRemoteFileSearch = mRemotePlayBackManager.fileSearch;
        }
    }

    /**
     * 设置密码
     */
    public final void setPassword(String password){
        mPassword = password;
    }

    /**
     * 创建新的播放句柄
     */
    private void initPlaybackPlayer() {
        if (mRemotePlayBackHelper == null) {
            throw new RuntimeException("must call initPlayback first");
        }
        // Clears the saved position so a new session does not inherit it. restartPlayback reads
        // mPlayTime before calling startPlayback, so it passes the old position in explicitly.
        mPlayTime = null;

        // The third argument is true when the device supports fisheye or horizontal panoramic
        // playback (isSupportFecPlay) or vertical panoramic playback.
        mRemotePlayBackManager = new RemotePlayBackManager(mApplication, mPlaybackMode,
                mView.mDeviceCameraInfo.isSupportFecPlay() || mView.mDeviceCameraInfo.isSupportVerticalPanoramic(), mPlayNextWhenComplete);
        mRemotePlayBackManager.setCameraAndDevice(mView.mDeviceCameraInfo.cameraInfo, mView.mDeviceCameraInfo.deviceInfo);
        mRemotePlayBackManager.setHandler(mHandler);
        mRemotePlayBackManager.setSurface(mPlayView.getHolder());
        // Carries a speed set while stopped into the new session.
        mRemotePlayBackManager.setPlaySpeed(mPlaybackSpeed);
        // A saved search replaces the one the new manager was created with.
        if (null != mRemoteFileSearch) {
            mRemotePlayBackManager.fileSearch = mRemoteFileSearch;
        }
        // The data source may be absent; index 0 is the only display this class uses for surface,
        // touch and scale calls.
        if (null != mRemotePlayBackManager.dataSource) {
            mRemotePlayBackManager.dataSource.setSurfaceHolder(0, mPlayView.getHolder());
            mRemotePlayBackManager.dataSource.setSurfaceSize(0, mPlayView.getWidth(), mPlayView.getHeight());
        }
        mRemotePlayBackManager.setSoundEnabled(mIsOpenSound);
        // Sound on is paired with isPrepared() and sound off with isPaused(); resumePlayback,
        // setSoundOpen and seekCloudPlayback repeat the same pairing.
        if (mIsOpenSound) {
            mRemotePlayBackManager.isPrepared();
        } else {
            mRemotePlayBackManager.isPaused();
        }
    }

    /**
     * 获取当前画面
     */
    final void loadPlayPicture() {
        // Sets the current frame as the view's cover. A null bitmap or a BaseException leaves the
        // cover unchanged. stopPlayback(boolean) calls this before stopping, so the last frame
        // stays on screen.
        if (null != mRemotePlayBackManager) {
            Bitmap bitmap = null;
            try {
                bitmap = mRemotePlayBackManager.player.getBitmap();
                if (null != bitmap) {
                    mView.setPlayCover(bitmap);
                }
            } catch (BaseException e) {
            }
        }
    }

    /**
     * 抓拍
     */
    public final String getPicture(){
        String filePath = null;
        if (null != mRemotePlayBackManager) {
            try {
                // Always the same file name, so each call overwrites the previous snapshot. The
                // method returns null when stopped, when savePicture returns false, or on
                // BaseException.
                filePath = AppSettings.getExternalDir() + "/cloudown.jpg";
                if(mRemotePlayBackManager.player.savePicture(filePath)){
                    return filePath;
                }
            } catch (BaseException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private PlayState getPlayStatus() {
        // With no session the state reads as STOP_STAGE, so every state check treats a stopped
        // controller as stopped.
        return mRemotePlayBackManager != null ? mRemotePlayBackManager.playState : PlayState.STOP_STAGE;
    }

    /**
     * 放大预览
     */
    final void setPlayRegion(float lookScale, RectF bitmapSourceRect, RectF renderViewSourcRect) {
        // A scale of exactly 1.0 turns the display region off; any other scale passes both
        // rectangles to the helper.
        if (lookScale == 1.0F) {
            mRemotePlayBackHelper.setDisplayRegion(mRemotePlayBackManager, false, null, null);
        } else {
            mRemotePlayBackHelper.setDisplayRegion(mRemotePlayBackManager, true, bitmapSourceRect, renderViewSourcRect);
        }
    }

    /**
     * 开启远程回放
     */
    public final void startPlayback(CloudFile cloudFile, long seekTime) {
        // A seekTime of 0 or below gives a null calendar, so play starts where the helper's
        // default puts it; a positive value is taken as epoch milliseconds.
        Calendar seekCalendar = null;
        initPlaybackPlayer();

        mPlaybackStatus = PlaybackStatus.PLAY;
        mView.displayStartPlay();
        mView.updateLoadingProgress(0);

        {
            // A PlaybackInfo with cloudFile set marks a cloud-file session; its start and stop
            // times stay at -1.
            mPlaybackInfo = new PlaybackInfo();
            mPlaybackInfo.cloudFile = cloudFile;
        }
        if (seekTime > 0L) {
            seekCalendar = Calendar.getInstance();
            seekCalendar.setTimeInMillis(seekTime);
        }
        mRemotePlayBackHelper.startFilePlayBack(mRemotePlayBackManager, mPassword, cloudFile, seekCalendar);
    }

    /**
     * 开启远程回放
     */
    public final void startPlayback(long startTime, long stopTime) {
        initPlaybackPlayer();

        mPlaybackStatus = PlaybackStatus.PLAY;
        mView.displayStartPlay();
        mView.updateLoadingProgress(0);

        Calendar begin = Calendar.getInstance();
        begin.setTimeInMillis(startTime);
        Calendar end;
        // A stopTime of 0 sends a null end, which leaves the range open.
        if (stopTime != 0L) {
            end = Calendar.getInstance();
            end.setTimeInMillis(stopTime);
        } else {
            end = null;
        }

        {
            // cloudFile stays null here, which tells restartPlayback this was a time-range
            // session.
            mPlaybackInfo = new PlaybackInfo();
            mPlaybackInfo.startTime = startTime;
            mPlaybackInfo.stopTime = stopTime;
        }
        mRemotePlayBackHelper.startPlayBack(mRemotePlayBackManager, mPassword, begin, end);
    }

    /**
     * 重播
     */
    public final void restartPlayback() {
        // Stops any live session first, skipping that step when the state is already STOP_STAGE or
        // EXIT_STAGE. The method does nothing when no start has ever run.
        if (getPlayStatus() != PlayState.STOP_STAGE && getPlayStatus() != PlayState.EXIT_STAGE) {
            stopPlayback();
        }
        if (null != mPlaybackInfo) {
            if (null == mPlaybackInfo.cloudFile) {
                // Example: a range from 10:00 to 11:00 paused at 10:20 restarts from 10:20 to
                // 11:00. A saved position of 11:05 is past stopTime, so the view shows
                // no_more_history and playback does not start.
                long startTime = mPlayTime == null ? mPlaybackInfo.startTime : mPlayTime.getTimeInMillis();
                // stopTime 为 0 表示不限结束时间
                if (mPlaybackInfo.stopTime != 0L && startTime > mPlaybackInfo.stopTime) {
                    mView.displayPlayFailed(mView.getResources().getText(R.string.no_more_history), false);
                } else {
                    startPlayback(mPlayTime == null ? mPlaybackInfo.startTime : mPlayTime.getTimeInMillis(), mPlaybackInfo.stopTime);
                }
            } else {
                // Replays the same cloud file from the saved position, or with seekTime 0 when no
                // position is known.
                startPlayback(mPlaybackInfo.cloudFile,  null == mPlayTime ? 0 : mPlayTime.getTimeInMillis());
            }
        }
    }

    /**
     * 暂停
     */
    public final void pausePlayback() {
        PlayState confStop = getPlayStatus();
        // While actively playing, the session pauses in place and its position is saved. In any
        // other state except already paused, such as still loading, the session is stopped with
        // status PAUSE. Passing false saves the position and keeps PAUSE from being overwritten
        // with STOP. resumePlayback then finds no session and restarts from mPlayTime.
        if (confStop == PlayState.PLAYING_STAGE) {
            mRemotePlayBackHelper.pausePlayBack(mRemotePlayBackManager);
            mPlayTime = mRemotePlayBackManager.getCalendar();
        } else if (confStop != PlayState.PAUSED_STAGE) {
            mPlaybackStatus = PlaybackStatus.PAUSE;
            stopPlayback(false);
        }
    }

    /**
     * 恢复
     */
    public final void resumePlayback() {
        PlayState confStop = getPlayStatus();
        // From PAUSED_STAGE the session resumes in place with status PLAYING. PLAY_STAGE and
        // PLAYING_STAGE are left alone. Every other state, including having no session, goes
        // through restartPlayback.
        if (confStop == PlayState.PAUSED_STAGE) {
            mPlaybackStatus = PlaybackStatus.PLAYING;
            if (mIsOpenSound) {
                mRemotePlayBackManager.isPrepared();
            } else {
                mRemotePlayBackManager.isPaused();
            }
            mRemotePlayBackHelper.resumePlayBack(mRemotePlayBackManager);
        } else if ((confStop != PlayState.PLAY_STAGE) && (confStop != PlayState.PLAYING_STAGE)) {
            restartPlayback();
        }
    }

    /**
     * 停止
     */
    public final void stopPlayback() {
        // A full stop sets status STOP but does not re-read the position, so a later restart uses
        // the position last saved by pause, seek or getOSDTime.
        stopPlayback(true);
        // a stop asked for (a new day, a jump) drops the last message, e.g. the empty day's "no recordings"
        mView.mFailureTextView.setVisibility(android.view.View.GONE);
    }

    final void stopPlayback(boolean showLoading) {
        // true sets status STOP. false leaves the status the caller set, as pausePlayback does
        // with PAUSE, and saves the current position.
        if (showLoading)
            mPlaybackStatus = PlaybackStatus.STOP;
        if (null != mRemotePlayBackManager) {
            loadPlayPicture();
            if (!showLoading) {
                mPlayTime = mRemotePlayBackManager.getCalendar();
            }
            // Puts a saved search back onto the session before it is stopped.
            if (null == mRemotePlayBackManager.fileSearch && null != mRemoteFileSearch) {
                mRemotePlayBackManager.fileSearch = mRemoteFileSearch;
            }
            mRemotePlayBackHelper.stopPlayBack(mRemotePlayBackManager);
        }
        // Cleared, and displayPlaybackStop called, even when no session existed.
        mRemotePlayBackManager = null;
        mView.displayPlaybackStop();
    }

    /**
     * 当前是否开启音频
     */
    public final boolean isSoundOpen() {
        return mIsOpenSound;
    }

    /**
     * 打开/关闭音频
     */
    public final void setSoundOpen(boolean isOpen) {
        // The flag is kept while stopped, so the next initPlaybackPlayer applies it.
        mIsOpenSound = isOpen;
        if (null != mRemotePlayBackManager) {
            mRemotePlayBackManager.setSoundEnabled(isOpen);
            if (isOpen) {
                mRemotePlayBackManager.isPrepared();
            } else {
                mRemotePlayBackManager.isPaused();
            }
        }
    }

    /**
     * fec开启播放
     */
    public final void startFecPlay() {
        // initPlaybackPlayer does not apply the correction modes, so call this after each start
        // and after setting the modes. It does nothing while stopped.
        if ((null != mRemotePlayBackManager) && (null != mRemotePlayBackManager.dataSource)) {
            mRemotePlayBackManager.dataSource.setCorrection(mFecCorrectMode, mFecPlaceMode);
        }
    }

    /**
     * fec滑动缩放
     */
    final void setFecTouchScale(float fScale) {
        // Scaling only takes effect in correction modes 8 or 9 on a device that supports
        // horizontal or vertical panoramic playback.
        if (null != mRemotePlayBackManager
                && null != mRemotePlayBackManager.dataSource
                && (mFecCorrectMode == 8 || mFecCorrectMode == 9)
                && (mView.mDeviceCameraInfo.isSupportHorizontalPanoramic() || mView.mDeviceCameraInfo.isSupportVerticalPanoramic())) {
            mRemotePlayBackManager.dataSource.onTouchScale(0, fScale);
        }
    }

    final void setFecTouchMove(float x, float y) {
        // Touch moves and touch downs are ignored until a correction mode other than -1 has been
        // set.
        if ((null != mRemotePlayBackManager) && (null != mRemotePlayBackManager.dataSource) && (mFecCorrectMode != -1)) {
            mRemotePlayBackManager.dataSource.onTouchMove(0, x, y);
        }
    }

    final void setFecTouchDown(float x, float y) {
        if ((null != mRemotePlayBackManager) && (null != mRemotePlayBackManager.dataSource) && (mFecCorrectMode != -1)) {
            mRemotePlayBackManager.dataSource.onTouchDown(0, x, y);
        }
    }

    /**
     * 设置模式
     */
    public final void setFecCorrectMode(int mode) {
        mFecCorrectMode = mode;
    }

    /**
     * 获取当前模式
     */
    public final int getFecCorrectMode() {
        return mFecCorrectMode;
    }

    /**
     * 设置安装位置
     */
    public final void setFecPlaceMode(int mode) {
        mFecPlaceMode = mode;
    }

    /**
     * 获取安装位置
     */
    public final int getFecPlaceMode() {
        return mFecPlaceMode;
    }

    /**
     * 设置播放速度
     */
    public final void setPlaybackSpeed(int speed) {
        // The speed is stored first, so the next session starts at it. For a live session, the
        // change runs as a SetPlaybackRateTask on the helper's playBackExecutor, which makes it
        // asynchronous; the returned Future is only logged.
        mPlaybackSpeed = speed;
        if (this.mRemotePlayBackHelper != null && this.mRemotePlayBackManager != null) {
            SetPlaybackRateTask task = new SetPlaybackRateTask(mRemotePlayBackHelper, mRemotePlayBackManager, speed);
            Future<?> future = mRemotePlayBackHelper.playBackExecutor.submit(task);
            LogUtil.infoLog("RemotePlayBackHelper",
                    "setCloudPlayBackRateTask: " + mRemotePlayBackManager + " executorService.submit ret:" + future);
        }
    }

    /**
     * 获取播放速度
     */
    public final int getPlaybackSpeed() {
        return mPlaybackSpeed;
    }

    /**
     * 当前播放状态
     */
    public final PlaybackStatus getPlaybackStatus(){
        return mPlaybackStatus;
    }

    /**
     * 获取回放类型
     */
    public final int getPlaybackType() {
        // Returns 0 when no session exists.
        return null != mRemotePlayBackManager ? mRemotePlayBackManager.getVideoQuality() : 0;
    }

    /**
     * 获取播放时间
     */
    public final Calendar getOSDTime() {
        // Each non-null reading is also stored in mPlayTime, so polling this keeps the restart
        // position current.
        Calendar calendar = null;
        if (mRemotePlayBackManager != null) {
            calendar = mRemotePlayBackManager.getCalendar();
            if (null != calendar) {
                mPlayTime = calendar;
            }
        }
        return calendar;
    }

    /**
     * 获取码流
     */
    public final long getStreamFlow() {
        // Returns the session's getPlayTime() value, or 0 with no session.
        return mRemotePlayBackManager != null ? mRemotePlayBackManager.getPlayTime() : 0;
    }

    /**
     * 开启录像截图
     */
    public final void capture(){
        // With no session, nothing happens, not even the shutter sound.
        if ((null != mRemotePlayBackHelper) && (null != mRemotePlayBackManager)) {
            SoundPlayer.getInstance(mApplication).play(SoundPlayer.SOUND_PHOTO);
            mRemotePlayBackHelper.capturePicture(mRemotePlayBackManager);
        }
    }

    /**
     * 开启录像
     */
    public final void startRecord(){
        if ((null != mRemotePlayBackHelper) && (null != mRemotePlayBackManager)) {
            SoundPlayer.getInstance(mApplication).play(SoundPlayer.SOUND_RECORD);
            mRemotePlayBackHelper.startRecord(mRemotePlayBackManager, mApplication.getResources());
        }
    }

    /**
     * 停止录像
     */
    public final void stopRecord(){
        if ((null != mRemotePlayBackHelper) && (null != mRemotePlayBackManager)) {
            SoundPlayer.getInstance(mApplication).play(SoundPlayer.SOUND_RECORD);
            mRemotePlayBackHelper.stopRecord(mRemotePlayBackManager);
        }
        // Every registered callback gets onRecordStop, whether or not a session was recording.
        for (int index = 0; index < mView.mPlaybackCallbacks.size(); ++index) {
            mView.mPlaybackCallbacks.get(index).onRecordStop();
        }
    }

    /**
     * 调整播放速度
     */
    public final void adjustPlaySpeed(float playSpeed) {
        // Unlike setPlaybackSpeed, this speed is neither stored nor applied to later sessions, and
        // it goes to the helper directly rather than through the executor.
        if ((null != mRemotePlayBackHelper) && (null != mRemotePlayBackManager)) {
            mRemotePlayBackHelper.setPlaySpeed(mRemotePlayBackManager, playSpeed);
        }
    }

    /**
     * 云回放定位到指定时间
     */
    public final void seekCloudPlayback(long seekTime) {
        // Nothing happens until initPlayback has run.
        if (null != mRemotePlayBackHelper) {
            Calendar begin = Calendar.getInstance();
            begin.setTimeInMillis(seekTime);
            // The target time is saved first, so if no session is in the PLAY, PLAYING or PAUSED
            // stage, restartPlayback starts there instead of seeking.
            mPlayTime = begin;
            PlayState confStop = getPlayStatus();
            if (confStop == PlayState.PLAYING_STAGE
                    || confStop == PlayState.PAUSED_STAGE
                    || confStop == PlayState.PLAY_STAGE) {
                if (mIsOpenSound) {
                    mRemotePlayBackManager.isPrepared();
                } else {
                    mRemotePlayBackManager.isPaused();
                }
                // The seek runs asynchronously on the helper's executor; the Future is only
                // logged.
                SeekCloudPlaybackTask task = new SeekCloudPlaybackTask(mRemotePlayBackHelper, mRemotePlayBackManager, begin);
                Future<?> future = mRemotePlayBackHelper.playBackExecutor.submit(task);
                LogUtil.infoLog("RemotePlayBackHelper",
                        "seekCloudPlayBackTask: " + mRemotePlayBackManager + " executorService.submit ret:" + future);
            } else {
                restartPlayback();
            }
        }
    }

    /**
     * The value -1 marks a time that was not given: a cloud-file start leaves both times at -1,
     * and a time-range start leaves cloudFile null.
     */
    class PlaybackInfo {
        long startTime = -1L;
        long stopTime = -1L;
        CloudFile cloudFile;

        private PlaybackInfo() {
        }
    }


}
