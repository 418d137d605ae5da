/*
 * Plays a local recording file through one of three backends chosen by mPlayerType: the system
 * MediaPlayer (1), an EZFECMediaPlayer with a PlayerRenderer (2), or the port-based Player in
 * mPlayer (any other value). For the port-based Player, setSurface must give a display before
 * startPlay, which takes a port, registers this object for end, encryption and display callbacks,
 * opens the file and plays; stopPlay frees the port again. The volatile mPlayStatus coordinates
 * start and stop across threads, while mPlayReady and isSoundOpen gate sound. Callbacks from all
 * backends become PlaybackMessage values for one listener, and a static helper rewrites a stream
 * file into a new file.
 */
package com.videogo.fileplay;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.oblatix.player.EZFECMediaPlayer;
import com.oblatix.player.EZMediaPlayer;
import com.oblatix.stream.SystemTransformSim;
import com.videogo.exception.BaseException;
import com.videogo.exception.InnerException;
import com.videogo.exception.PlaySDKException;
import com.videogo.main.AppManager;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.MediaPlayer.PlayM4.Player;
import org.MediaPlayer.PlayM4.PlayerCallBack;

import unnamed.AppSettings;
import unnamed.MediaScannerHelper;
import unnamed.PlayerRenderer;

/**
 * @类描述：本地播放控制.
 *
 * 1.字段说明 context获取音量<br/>
 * mPlayerPort,  播放句柄<br/>
 * mPlayReady,   播放是否就绪<br/>
 * mSurface,     显示<br/>
 * isSoundOpen,  是否播放音频<br/>
 * mPlayStatus,  播放状态<br/>
 * mListener,    播放消息回调<br/>
 * mPlayer, 获取端口，播放视频，音频，加载本地资源<br/>
 *
 */
public  final  class PlaybackControl implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener, EZMediaPlayer.OnCompletionListener,
        EZMediaPlayer.OnErrorListener, EZMediaPlayer.OnInfoListener,
        PlayerCallBack.PlayerDisplayCB,PlayerCallBack.PlayerEncryptTypeCB,PlayerCallBack.PlayerFileRefCB,PlayerCallBack.PlayerPlayEndCB {

    private static final String TAG = "PlaybackControl";
    /** 上下文 */
    public Context context = null;
    /** 播放sdk */
    public Player mPlayer = null;
    /** 播放器资源端口 */
    public int mPlayerPort = -1;
    /** 播放是否就绪 */
    public boolean mPlayReady = false;
    /** 控件句柄 */
    public Object mSurface = null;
    /** 是否在播放录像对应的声音 */
    private boolean isSoundOpen = false;
    /** 录像播放状态, -1: 错误, 0: 正在打开, 1: 已开始, 2: 已停止 */
    public volatile int mPlayStatus = -1;
    /** 播放消息回调 */
    private PlaybackMessageListener mListener = null;
    /** 播放器类型, 1: 系统播放器, 2: fec播放器, 其它: Hik播放器 */
    public int mPlayerType = 0;
    /** 系统Media Player */
    public MediaPlayer mMediaPlayer = null;
    /** 最近一次的视频宽高比 */
    private float mLastAspectRatio = 0.0f;
    /** 声音控制器 */
    private AudioManager audioManager = null;
    /** 最近一次调节音频时的配置值 */
    private int mAudioLastValue = 0;
    /**
     * Optional key for encrypted recordings; startPlay hands its bytes (platform default charset)
     * to the port-based Player before opening the file, so it must be set before startPlay, and
     * null or empty skips the step.
     */
    public String mSecretKey;

    /**
     * Reads the music-stream volume once so that setSoundEnabled has a value to restore even when
     * sound is turned on before it was ever turned off; startPlay later rejects a null mPlayer.
     */
    public PlaybackControl(Context context, PlaybackMessageListener listener) {
        this.context = context;
        this.audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        this.mAudioLastValue = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        this.mPlayer = AppManager.getInstance().getPlaySDKInstance();

        this.mListener = listener;
    }

    /**
     * Stores the display target and, if a backend already exists, points it at the new target;
     * startPlay and the background tasks read the stored value later. Passing the object already
     * stored does nothing, and null detaches the display. For the port-based Player, while no port
     * is open the target is only stored and takes effect at the next startPlay.
     */
    public final void setSurface(SurfaceHolder surface) {

        if (mSurface == surface) {
            return;
        }

        mSurface = surface;

        switch (mPlayerType) {
            // 系统播放器
            case 1:
                if (mMediaPlayer != null) {
                    try {
                        if (mSurface == null) {
                            mMediaPlayer.setSurface(null);
                        } else {
                            if (mSurface instanceof SurfaceTexture) {
                                // MediaPlayer takes a SurfaceTexture only wrapped in a Surface,
                                // while a SurfaceHolder goes through setDisplay.
                                mMediaPlayer.setSurface(new Surface((SurfaceTexture) mSurface));
                            } else if (mSurface instanceof SurfaceHolder) {
                                mMediaPlayer.setDisplay((SurfaceHolder) mSurface);
                            }
                        }
                    } catch (IllegalStateException e) {
                        // MediaPlayer throws IllegalStateException here once released; it is only
                        // logged, so the stored target still changes.
                        e.printStackTrace();
                    }
                }
                break;

            // fec播放器
            case 2:
                if (mFecRenderer != null) {
                    // The renderer target is set on the calling thread, but the player's display
                    // is set on the default pool by SetFecDisplayTask, which reads mSurface when
                    // it runs, so a newer setSurface made before it runs wins.
                    mFecRenderer.setTarget(mSurface);
                }
                if (mFecPlayer != null) {
                    ThreadManager.getDefaultPool().execute(new SetFecDisplayTask(this));
                }
                break;

            // Hik播放器
            default:
                if (mPlayer == null || mPlayerPort == -1) {
                    return;
                }
                // Same deferred pattern as the FEC branch: SetVideoWindowTask reads the port and
                // mSurface when it runs, not when it is queued.
                ThreadManager.getDefaultPool().execute(new SetVideoWindowTask(this));
                break;
        }

    }

    /**
     * 开始播放视频<br/>
     *
     * @throws InnerException
     * 				显示控件、播放器或播放状态错误<br/>
     * @throws PlaySDKException
     * 				播放sdk接口错误<br/>
     *
     */
    public final void startPlay(String videoFilePath) throws InnerException, PlaySDKException {
        // Only the port-based Player is driven here. Preconditions are a stored surface, a
        // non-null mPlayer and mPlayStatus not 0, 1 or 3; -1 passes straight through. Every
        // exception thrown after the port is taken first frees the port and resets mPlayerPort and
        // mPlayStatus to -1, so a retry starts from a clean state.
        if (mSurface == null) {
            LogUtil.errorLog(TAG, "surface == nul");
            throw new InnerException("surface == null");
        }

        if (mPlayer == null) {
            LogUtil.errorLog(TAG, "mPlayer == null");
            throw new InnerException("mPlayer == null");
        }

        if (mPlayStatus == 0 || mPlayStatus == 1 || mPlayStatus == 3) {
            LogUtil.errorLog(TAG, "play status error");
            throw new InnerException("play status error");
        } else if (mPlayStatus == 2) {
            // Status 2 makes the call wait for another thread to change it: each pass sleeps 50
            // ms, and the sixth pass throws, so it gives up after roughly 300 ms.
            int count = 0;
            while (mPlayStatus == 2) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (++count > 5) {
                    LogUtil.errorLog(TAG, "play status error");
                    throw new InnerException("play status error");
                }
            }
        }

        // Status 0 makes a concurrent startPlay fail its status check and makes stopPlay on the
        // port-based Player wait until this call sets 1 or -1.
        mPlayStatus = 0;

        mPlayerPort = mPlayer.getPort();
        LogUtil.debugLog(TAG, "mPlayerPort:" + mPlayerPort);

        // get port fail
        if (-1 == mPlayerPort) {
            mPlayStatus = -1;
            LogUtil.debugLog(TAG, "mPlayStatus = ERROR_PLAY_STATUS;");
            LogUtil.errorLog(TAG, "play sdk get port fai");
            // The setup steps throw fixed codes, while SDK failures below add the Player's last
            // error to 320000; for example, last error 7 gives 320007.
            throw new PlaySDKException("play sdk get port fail", 329998);
        }

        /** 关闭各类私有数据的渲染 */
        mPlayer.renderPrivateData(mPlayerPort, 1, 0);
        mPlayer.renderPrivateData(mPlayerPort, 2, 0);
        mPlayer.renderPrivateData(mPlayerPort, 4, 0);
        mPlayer.renderPrivateData(mPlayerPort, 8, 0);
        mPlayer.renderPrivateData(mPlayerPort, 16, 0);
        mPlayer.renderPrivateData(mPlayerPort, 32, 0);

        /** 设置文件播放完毕回调函数 */
        if (false == mPlayer.setFileEndCB(mPlayerPort, this)) {
            // Callback registration fails before any file is open, so only the port is released.
            mPlayer.freePort(mPlayerPort);
            mPlayerPort = -1;
            mPlayStatus = -1;
            throw new PlaySDKException("set file end cb fail", 329997);
        }
        /** 加密 */
        if (false == mPlayer.setEncryptTypeCallBack(mPlayerPort, 1, this)) {
            mPlayer.freePort(mPlayerPort);
            mPlayerPort = -1;
            mPlayStatus = -1;
            throw new PlaySDKException("set encrypt type cb fail", 329996);
        }
        // The key length is passed in bits: a 16-character ASCII key gives 16 bytes and 128 bits.
        if (!TextUtils.isEmpty(mSecretKey)) {
            byte[] key = mSecretKey.getBytes();
            mPlayer.setSecretKey(mPlayerPort, 1, key, key.length * 8);
        }

        /** 打开文件 */
        if (false == mPlayer.openFile(mPlayerPort, videoFilePath)) {
            int errorCode = mPlayer.getLastError(mPlayerPort);
            mPlayer.freePort(mPlayerPort);
            mPlayerPort = -1;
            mPlayStatus = -1;
            LogUtil.debugLog(TAG, "mPlayStatus = ERROR_PLAY_STATUS;");
            LogUtil.errorLog(TAG, "play sdk open file fail");
            throw new PlaySDKException("play sdk open file fail", 320000 + errorCode);
        }

        // Status becomes 1 before the display callback and play calls, so a play failure below
        // must set it back to -1.
        mPlayStatus = 1;
        LogUtil.debugLog(TAG, "mPlayStatus = START_STATEUS;");


        // 回掉显示帧，用于比例显示
        boolean isPlay = mPlayer.setDisplayCB(mPlayerPort, this);
        // A failed display-callback registration is only logged and playback goes on without it.
        if (!isPlay) {
            LogUtil.debugLog(TAG, "setDisplayCB fail");
        }


        /** 播放 */
        if (mSurface instanceof SurfaceTexture) {
            // If mSurface is neither type, no play call is made and isPlay keeps the
            // display-callback result.
            isPlay = mPlayer.playEx(mPlayerPort, (SurfaceTexture) mSurface);
        } else if (mSurface instanceof SurfaceHolder) {
            isPlay = mPlayer.play(mPlayerPort, (SurfaceHolder) mSurface);
        }


        if (!isPlay) {
            int errorCode = mPlayer.getLastError(mPlayerPort);
            // Play fails after openFile succeeded, so the file is closed before the port is freed;
            // the error code is read first because the port is gone afterwards.
            mPlayer.closeFile(mPlayerPort);
            mPlayer.freePort(mPlayerPort);
            mPlayerPort = -1;
            mPlayStatus = -1;
            LogUtil.debugLog(TAG, "mPlayStatus = ERROR_PLAY_STATUS;");
            LogUtil.errorLog(TAG, "play sdk play fail");
            throw new PlaySDKException("play sdk play fail", 320000 + errorCode);
        }

    }

    /**
     * 停止播放视频<br/>
     *
     * @throws PlaySDKException
     * 				播放sdk异常<br/>
     *
     */
    public final void stopPlay() throws PlaySDKException {
        // 已经处于停止播放状态，直接返回
        if (mPlayStatus == -1 || mPlayStatus == 2) {
            // Status -1 or 2 means nothing is running, so repeated calls return without touching
            // any backend or the sound and ready flags.
            LogUtil.debugLog(TAG, "mPlayStatus == ERROR_PLAY_STATUS || mPlayStatus == STOP_STATEUS");
        } else {
            LogUtil.debugLog(TAG, "stopPlay");
            // 根据播放器类型处理
            switch (mPlayerType) {
                // 系统播放器
                case 1:
                    // The system player is stopped, reset and released in that order; a stop from
                    // an invalid state is only logged so that release still happens.
                    if (mMediaPlayer != null) {
                        try {
                            mMediaPlayer.stop();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                        mMediaPlayer.reset();
                        mMediaPlayer.release();
                    }
                    break;
                // fec播放器
                case 2:
                    // The renderer is released before the FEC player is stopped and released.
                    if (mFecRenderer != null) {
                        mFecRenderer.release();
                    }
                    if (mFecPlayer != null) {
                        mFecPlayer.stop();
                        mFecPlayer.release();
                    }
                    break;
                // Hik播放器
                default:
                    LogUtil.debugLog(TAG, "stopHIKPlay");
                    if (mPlayStatus == -1 || mPlayStatus == 2) {
                        LogUtil.debugLog(TAG, "mPlayStatus == ERROR_PLAY_STATUS || mPlayStatus == STOP_STATEUS");
                        break;
                    }

                    // 等待正在打开的播放结束
                    while (mPlayStatus == 0) {
                        // startPlay leaves status 0 by setting 1 or -1, and that ends this loop.
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    // 先改变状态，再处理相关逻辑
                    mPlayStatus = 2;
                    // Setting 2 before teardown makes any stopPlay entered meanwhile, such as one
                    // from onEncrypt, return at its first check, and makes startPlay wait in its
                    // status loop instead of reusing the port being freed.
                    LogUtil.debugLog(TAG, "mPlayStatus = STOP_STATEUS");

                    // A sound failure is kept and rethrown only after the port is stopped, closed
                    // and freed, so it never leaves the port held; an InnerException from
                    // closeHikSound is only logged.
                    PlaySDKException mPSE = null;
                    // close audio
                    try {
                        closeHikSound();
                    } catch (InnerException e) {
                        e.printStackTrace();
                    } catch (PlaySDKException e) {
                        mPSE = e;
                    }

                    boolean isStop = mPlayer.stop(mPlayerPort);
                    LogUtil.debugLog(TAG, "mPlayer.stop:" + isStop);
                    // lastError holds the code of the first SDK step that fails, in the order
                    // stop, closeFile, freePort, and every step still runs. For example, if stop
                    // succeeds, closeFile fails with 12 and freePort also fails, the exception is
                    // "close file fail" with 320012.
                    int lastError = isStop ? 0 : mPlayer.getLastError(mPlayerPort);
                    boolean isClose = mPlayer.closeFile(mPlayerPort);
                    LogUtil.debugLog(TAG, "mPlayer.closeFile:" + isClose);
                    if (isStop && !isClose) {
                        lastError = mPlayer.getLastError(mPlayerPort);
                    }
                    boolean isFree = mPlayer.freePort(mPlayerPort);
                    if (isStop && isClose && !isFree) {
                        lastError = mPlayer.getLastError(mPlayerPort);
                    }
                    // The port number is dropped whether or not freePort succeeded.
                    mPlayerPort = -1;

                    // Exceptions are raised in the order sound, stop, close, free. Any of them
                    // skips the resets at the end of the method, so mPlayReady and isSoundOpen
                    // keep their current values while status is already 2.
                    if (mPSE != null) {
                        throw mPSE;
                    }
                    if (!isStop) {
                        LogUtil.debugLog(TAG, "isStop:  " + isStop);
                        throw new PlaySDKException("play sdk stop fail", 320000 + lastError);
                    } else if (!isClose) {
                        LogUtil.debugLog(TAG, "isClose:  " + isClose);
                        throw new PlaySDKException("play sdk close file fail", 320000 + lastError);
                    } else if (!isFree) {
                        LogUtil.debugLog(TAG, "isFree:  " + isFree);
                        throw new PlaySDKException("play sdk free port fail", 320000 + lastError);
                    }
                    LogUtil.debugLog(TAG, "stopHIKPlay end");
                    break;
            }
            // Reached once teardown ends without an exception; after this, openSound refuses to
            // open sound until mPlayReady is true again.
            mPlayStatus = 2;
            mPlayReady = false;
            isSoundOpen = false;
        }
    }

    /**
     * 打开视频播放声音<br/>
     *
     *
     * @throws InnerException
     * 				公共资源错误<br/>
     * @throws PlaySDKException
     * 				播放sdk错误<br/>
     *
     *
     */
    public final void openSound() throws InnerException, PlaySDKException {
        /** 系统声音 */
        try {
            // When the ringer mode is silent or vibrate, the call mutes the active backend instead
            // of opening sound and returns; any exception thrown while checking or muting is
            // caught and only logged.
            AudioManager audiomanage = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audiomanage != null) {
                int ringerMode = audiomanage.getRingerMode();
                if (ringerMode != AudioManager.RINGER_MODE_NORMAL) {
                    LogUtil.debugLog(TAG, "openSound getRingerMode not normal");
                    switch (mPlayerType) {
                        case 1:
                            // For the system player, muting lowers the device's music-stream
                            // volume to 0 through setSoundEnabled rather than changing the
                            // MediaPlayer itself.
                            setSoundEnabled(false);
                            break;

                        case 2:
                            /** 关闭播放声音 */
                            if (isSoundOpen) {
                                LogUtil.debugLog(TAG, "closeFECSound");
                                if (mFecPlayer != null) {
                                    mFecPlayer.stopSound();
                                }
                                isSoundOpen = false;
                            }
                            break;

                        default:
                            closeHikSound();
                            break;
                    }
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each backend opens sound only if it is not already open and mPlayReady is true; a
        // repeated call while sound is open does nothing.
        switch (mPlayerType) {
            case 1:
                setSoundEnabled(true);
                break;

            case 2:
                /** 打开播放声音 */
                if (!isSoundOpen) {
                    if (!mPlayReady) {
                        LogUtil.errorLog(TAG, "play status error");
                        throw new InnerException("play status error");
                    }
                    if (mFecPlayer != null) {
                        mFecPlayer.playSound();
                    }
                    isSoundOpen = true;
                }

                break;

            default:
                // The port-based Player also needs a live port; if playSound fails, isSoundOpen
                // stays false and the error is 320000 plus the Player's last error.
                if (!isSoundOpen) {
                    if (!mPlayReady) {
                        LogUtil.errorLog(TAG, "play status error");
                        throw new InnerException("play status error");
                    }

                    if (mPlayer == null) {
                        LogUtil.errorLog(TAG, "mPlayer == null");
                        throw new InnerException("mPlayer == null");
                    }

                    if (-1 == mPlayerPort) {
                        LogUtil.errorLog(TAG, "mPlayerPort error");
                        throw new InnerException("mPlayerPort error");
                    }

                    if (!mPlayer.playSound(mPlayerPort)) {
                        LogUtil.errorLog(TAG, "play sdk play sound fail");
                        throw new PlaySDKException("play sdk play sound fail", 320000 + mPlayer.getLastError(mPlayerPort));
                    }
                    isSoundOpen = true;
                }
                break;
        }
    }

    /**
     * 关闭HK sdk的视频播放声音<br/>
     *
     *
     * @throws InnerException
     * 				公共资源错误<br/>
     * @throws PlaySDKException
     * 				播放sdk错误<br/>
     *
     */
    private void closeHikSound() throws InnerException, PlaySDKException {
        // Does nothing when sound is already closed, so stopPlay can call it unconditionally.
        // Otherwise it applies the same player and port checks as openSound, and it clears
        // isSoundOpen only after stopSound succeeds, so a failed call can be retried.
        if (isSoundOpen) {
            LogUtil.debugLog(TAG, "closeHIKSound");
            if (mPlayer == null) {
                LogUtil.errorLog(TAG, "mPlayer == null");
                throw new InnerException("mPlayer == null");
            }

            if (-1 == mPlayerPort) {
                LogUtil.errorLog(TAG, "mPlayerPort error");
                throw new InnerException("mPlayerPort error");
            }

            if (!mPlayer.stopSound()) {
                LogUtil.errorLog(TAG, "play sdk stop sound fail");
                throw new PlaySDKException("play sdk stop sound fail", 320000 + mPlayer.getLastError(mPlayerPort));
            }
            isSoundOpen = false;
        }
    }

    /**
     * @接口说明：文件播放完毕回调函数<br/>
     *
     * @param nPort    端口号<br/>
     * <br/>
     *
     */
    @Override
    public final void onPlayEnd(int nPort) {
        // Registered with setFileEndCB in startPlay; it only forwards PLAY_FINISHED and leaves
        // status at 1 with the port held until stopPlay is called.
        LogUtil.debugLog(TAG, "onPlayEnd:" + nPort);
        //handle file end message
        if (mListener != null) {
            mListener.onPlaybackMessage(PlaybackMessage.PLAY_FINISHED, null);
        }
    }

    /**
     * @接口说明：文件索引完成回调函数，不做处理<br/>
     *
     * @param nPort    端口号<br/>
     * <br/>
     *
     */
    @Override
    public final void onFileRefDone(int nPort) {
    }

    /**
     * @功能说明：获取录像文件时长,秒<br/>
     */
    public final long getFileDuration() {
        // Returns -1 when the active backend is absent or, for the port-based Player, when no port
        // is open. The system player's milliseconds are truncated to whole seconds (61500 ms gives
        // 61), and a getDuration of -1 becomes 0 through integer division. The other backends'
        // getFileTime values are returned as they are.
        long ret = -1;
        switch (mPlayerType) {
            case 1:
                int iDuration = -1;
                if (mMediaPlayer != null) {
                    iDuration = mMediaPlayer.getDuration();
                    ret = iDuration / 1000;
                }

                break;

            case 2:
                if (mFecPlayer != null) {
                    ret = mFecPlayer.getFileTime();
                }
                break;

            default:
                if (mPlayer != null && -1 != mPlayerPort) {
                    ret = mPlayer.getFileTime(mPlayerPort);
                }
                break;
        }
        return ret;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        // Starts the system player as soon as it is prepared, using mMediaPlayer rather than mp; a
        // start from an invalid state is only logged.
        LogUtil.infoLog(TAG, "onPrepared called");
        LogUtil.debugLog(TAG, "startMediaPlay");
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.start();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final boolean onInfo(MediaPlayer mp, int what, int extra) {
        LogUtil.infoLog(TAG, "onInfo called:" + what);
        // Returning false tells MediaPlayer that the info event was not handled.
        return false;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        LogUtil.infoLog(TAG, "onError called:" + what);
        // The three listed codes all become START_PLAY_FAILED; any other code is only logged.
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                LogUtil.infoLog(TAG, "MEDIA_ERROR_UNKNOWN");
                if (mListener != null) {
                    mListener.onPlaybackMessage(PlaybackMessage.START_PLAY_FAILED, null);
                }
                break;

            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                LogUtil.infoLog(TAG, "MEDIA_ERROR_SERVER_DIED");
                if (mListener != null) {
                    mListener.onPlaybackMessage(PlaybackMessage.START_PLAY_FAILED, null);
                }
                break;

            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                LogUtil.infoLog(TAG, "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
                if (mListener != null) {
                    mListener.onPlaybackMessage(PlaybackMessage.START_PLAY_FAILED, null);
                }
                break;

            default:
                break;
        }
        // Returning false marks the error as unhandled, so MediaPlayer then calls onCompletion too
        // and the listener receives PLAY_FINISHED after START_PLAY_FAILED.
        return false;
    }

    @Override
    public final void onBufferingUpdate(MediaPlayer mp, int percent) {
        LogUtil.infoLog(TAG, "onBufferingUpdate percent:" + percent);
    }

    @Override
    public final void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        LogUtil.infoLog(TAG, "onVideoSizeChanged called:" + width + "*" + height);
        // MediaPlayer reports 0x0 when there is no video or the size is not yet known, so only a
        // nonzero pair is passed on, under the same "width" and "height" keys the other size
        // callbacks use.
        if (width != 0 && height != 0) {
            if (mListener != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("width", width);
                bundle.putInt("height", height);
                mListener.onPlaybackMessage(PlaybackMessage.VIDEO_SIZE_CHANGED, bundle);
            }
        } else {
            LogUtil.errorLog(TAG, "invalid video width(" + width + ") or height(" + height + ")");
        }
    }

    /**
     * @param timePoint 秒
     * @功能说明：播放到某点<br/>
     */
    public final boolean seekTo(int timePoint) {
        // Works only on the system player, whatever mPlayerType is; seconds become milliseconds,
        // so 90 gives 90000. True means the seek was accepted, not finished; completion arrives
        // later in onSeekComplete.
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.seekTo(timePoint * 1000);
                return true;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * @功能说明：播放到的点,秒<br/>
     */
    public final int getCurrentPosition() {
        // Reads only the system player; milliseconds are truncated to seconds (12999 gives 12),
        // and -1 means there is no player or it is in an invalid state.
        if (mMediaPlayer != null) {
            try {
                long duration = mMediaPlayer.getCurrentPosition();
                return (int) (duration / 1000);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Turns sound on or off by changing the device-wide music-stream volume, not the player's own
     * volume, so every app using that stream is affected. Turning sound on requires mPlayReady,
     * and a request for the current state returns early, which keeps the saved volume from being
     * overwritten with 0.
     */
    private void setSoundEnabled(boolean on) throws InnerException {
        if (on) {
            if (isSoundOpen) {
                return;
            }

            if (!mPlayReady) {
                LogUtil.errorLog(TAG, "play status error");
                throw new InnerException("play status error");
            }

        } else {
            if (!isSoundOpen) {
                return;
            }
        }

        // 通过系统音量开关声音
        if (audioManager != null) {
            // Example: at volume 7, muting saves 7 and sets 0, and turning sound on restores 7;
            // without a prior mute, the value read in the constructor is restored. Flag 0 changes
            // the volume without showing the system volume panel.
            if (!on) {
                // 关闭声音：记录原音量后设置为0
                mAudioLastValue = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            } else {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mAudioLastValue, 0);// 恢复系统原来值
            }
        }
        isSoundOpen = on;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        // Only reports the end; the system player is not stopped or released here, which stopPlay
        // does.
        LogUtil.debugLog(TAG, "onCompletion");
        if (mListener != null) {
            mListener.onPlaybackMessage(PlaybackMessage.PLAY_FINISHED, null);
        }
    }

    @Override
    public final void onSeekComplete(MediaPlayer mp) {
        LogUtil.debugLog(TAG, "onSeekComplete called");
    }


    @Override
    public final void onDisplay(int nPort, byte[] pBuf, int nSize, int nWidth, int nHeight, int nStamp, int nType,
                                int nReserved) {
        // Reports only changes in the height-to-width ratio, so a resolution change that keeps the
        // ratio, such as 1920x1080 to 1280x720 (both 0.5625), sends nothing. mLastAspectRatio
        // starts at 0, so the first frame with a nonzero height is reported.
        float lfCurAspectRatio = ((float) nHeight) / nWidth;
        // The negated comparison also returns when the ratio is NaN, as with a 0x0 frame, because
        // every comparison with NaN is false.
        if (!(Math.abs(lfCurAspectRatio - mLastAspectRatio) > 0.0000001)) {
            return;
        }

        LogUtil.debugLog(TAG, "onDisplay:" + nWidth + "*" + nHeight);
        mLastAspectRatio = lfCurAspectRatio;

        if (mListener != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("width", nWidth);
            bundle.putInt("height", nHeight);
            mListener.onPlaybackMessage(PlaybackMessage.VIDEO_SIZE_CHANGED, bundle);
        }
    }

    @Override
    public final void onCompletion(EZMediaPlayer mp) {
        // Sends the same PLAY_FINISHED message as the other backends' end callbacks.
        if (mListener != null) {
            mListener.onPlaybackMessage(PlaybackMessage.PLAY_FINISHED, null);
        }
    }

    @Override
    public final boolean onError(EZMediaPlayer mp, EZMediaPlayer.MediaError errorCode, int detailErrorCode) {
        LogUtil.debugLog(TAG, "onError error:" + errorCode + ",detailErrorCode:" + detailErrorCode);
        // A timeout or a wrong secret key stops the FEC player before reporting, and a key error
        // is reported as ENCRYPT_PASSWORD_ERROR, as onEncrypt does for the port-based Player. Any
        // other error reports START_PLAY_FAILED without stopping the player.
        switch (errorCode) {
            case MEDIA_ERROR_TIMEOUT:
                if (mFecPlayer != null) {
                    mFecPlayer.stop();
                }
                if (mListener != null) {
                    mListener.onPlaybackMessage(PlaybackMessage.START_PLAY_FAILED, null);
                }
                break;

            case MEDIA_ERROR_SECRET_KEY:
                if (mFecPlayer != null) {
                    mFecPlayer.stop();
                }
                if (mListener != null) {
                    mListener.onPlaybackMessage(PlaybackMessage.ENCRYPT_PASSWORD_ERROR, null);
                }
                break;

            default:
                if (mListener != null) {
                    mListener.onPlaybackMessage(PlaybackMessage.START_PLAY_FAILED, null);
                }
                break;
        }
        return false;
    }

    @Override
    public final boolean onInfo(EZMediaPlayer mp, EZMediaPlayer.MediaInfo info) {

        // The size is read from the player itself and forwarded only when both sides are positive.
        // When preparation finishes, sound is opened automatically, and any openSound failure,
        // such as mPlayReady still being false, is caught as BaseException and logged. Every info
        // event returns true.
        if (info == EZMediaPlayer.MediaInfo.MEDIA_INFO_VIDEO_SIZE_CHANGED) {
            int width = mp.getVideoWidth();
            int height = mp.getVideoHeight();
            if (width > 0 && height > 0) {
                if (mListener != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("width", width);
                    bundle.putInt("height", height);
                    mListener.onPlaybackMessage(PlaybackMessage.VIDEO_SIZE_CHANGED, bundle);
                }
            }
        } else if(info == EZMediaPlayer.MediaInfo.MEDIA_INFO_PLAY_PREPARED) {
            try {
                openSound();
            } catch (BaseException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * 解密错误
     * @see PlayerCallBack.PlayerEncryptTypeCB#onEncrypt(int, int, int, int)
     */
    @Override
    public final void onEncrypt(int nPort,int nEncType, int nErrorNum, int nReserved) {
        // Called by the port-based Player through the callback set in startPlay; it tears playback
        // down with stopPlay, logging any failure, and reports ENCRYPT_PASSWORD_ERROR whatever the
        // stop result.
        try {
            stopPlay();
        } catch (PlaySDKException e) {
            e.printStackTrace();
        }
        if (mListener != null) {
            mListener.onPlaybackMessage(PlaybackMessage.ENCRYPT_PASSWORD_ERROR, null);
        }
    }

    /**
     * Receives every message from this class; the Bundle is null except for VIDEO_SIZE_CHANGED,
     * where it holds the ints "width" and "height".
     */
    public static interface PlaybackMessageListener {
        public void onPlaybackMessage(PlaybackMessage message, Bundle bundle);
    }

    /**
     * This class sends only four of these values: PLAY_FINISHED, START_PLAY_FAILED,
     * VIDEO_SIZE_CHANGED and ENCRYPT_PASSWORD_ERROR.
     */
    public static enum PlaybackMessage {
        /** sd卡不可用 */
        SDCARD_UNUSABLED,
        /** 抓拍失败 */
        CAPTURE_FAILED,
        /** 抓拍成功 */
        CAPTURE_SUCCESSED,
        /** 开始播放失败 */
        START_PLAY_FAILED,
        /** 暂停播放失败 */
        PAUSE_PLAY_FAILED,
        /** 播放声音失败 */
        AUDIO_START_FAILED,
        /** 停止播放声音失败 */
        AUDIO_STOP_FAILED,
        /** 当前窗口非播放窗口 */
        WINDOW_NOT_ON_PLAY,
        /** 加密文件密码错误 */
        ENCRYPT_PASSWORD_ERROR,
        /** 录像文件时长 */
        FILE_TOTAL_TIME,
        /** video size changed */
        VIDEO_SIZE_CHANGED,
        /** play finished */
        PLAY_FINISHED;
    }

    /** fec播放器 */
    public EZFECMediaPlayer mFecPlayer = null;
    /** fec渲染器 */
    public PlayerRenderer mFecRenderer = null;

    /**
     * Rewrites a stream recording into a file at systermTransVideoPath and registers it with
     * MediaScannerHelper as mp4. It returns false for a null path, a failed directory or file
     * creation, or any exception during conversion, and true otherwise; an existing target file is
     * reused rather than recreated.
     */
    public static boolean downloadVideo(String fileDownloadPath, String systermTransVideoPath) {
        if (fileDownloadPath == null || systermTransVideoPath == null) {
            return false;
        }
        File srcFile = new File(fileDownloadPath);
        File file = new File(systermTransVideoPath);
        if (!file.exists()) {
            File parentFile = file.getParentFile();
            if (!parentFile.exists()) {
                if (!parentFile.mkdirs()) {
                    LogUtil.infoLog(TAG, "downloadVideo failed, cause mkdirs return false");
                    return false;
                }
            }
            try {
                file.createNewFile();
            } catch (Exception e) {
                LogUtil.errorLog(TAG, "downloadVideo failed, cause createNewFile failed");
                return false;
            }
        }

        // The first 40 bytes are read as the stream header and converted by Utils.toStreamHeader;
        // the 40 passed to create matches this buffer size.
        byte[] head = new byte[40];

        FileInputStream raw = null;
        try {
            raw = new FileInputStream(srcFile);
            raw.read(head);

            SystemTransformSim transformSim = SystemTransformSim.create(Utils.toStreamHeader(head),40,5,systermTransVideoPath);
            try {
            // After start, inputData is called repeatedly, and stop and release run in the finally
            // block, so the converter is released even when reading or input throws.
            transformSim.start(null);

            // The rest of the file is fed in chunks of up to 1400 bytes until a read returns 0 or
            // -1; that last count is still passed to inputData.
            byte[] streamData = new byte[1400];
            int readCount = -1;
            do {
                readCount = raw.read(streamData);
                transformSim.inputData(0,streamData,readCount);
            } while (readCount > 0);

            // raw is closed here and again in the outer finally; closing an already closed
            // FileInputStream has no effect.
            raw.close();
            } finally {
                transformSim.stop();
                transformSim.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.errorLog(TAG, "downloadVideo failed, cause trans failed");
            return false;
        } finally {
            if (raw != null) {
                try {
                    raw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        //通知mediaScanner更新文件列表,这样才能在gallery中看到视频
        MediaScannerHelper scannerHelper = new MediaScannerHelper(AppSettings.getInstance().application);
        // Scanning runs only after a successful conversion, because every failure path returns
        // earlier.
        scannerHelper.scan(systermTransVideoPath, "mp4");
        return true;
    }
}
