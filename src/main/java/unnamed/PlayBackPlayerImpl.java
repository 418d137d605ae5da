/*
 * Holds at most one EZMediaPlayer at a time, because each startPlay releases the previous one
 * before it builds a new one, and the methods that touch the player are synchronized and check it
 * for null. startPlay takes its source from playFile: a cloud clip is opened by its download path
 * or by file id, and anything else becomes a device stream built from the serial, the channel and
 * the start/stop span. The play position is not read from the player. It is computed from the
 * recording time at start, the phone time at start and the pause moment, scaled by speed. The
 * device, file, surface, handler and renderer must be set before startPlay, and seekTo restarts
 * the play from a new start.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.oblatix.player.EZFECMediaPlayer;
import com.oblatix.player.EZMediaPlayer;
import com.oblatix.stream.DownloadCloudParam;
import com.oblatix.stream.InitParam;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.BaseException;
import com.videogo.exception.InnerException;
import com.videogo.main.AppManager;
import com.videogo.player.RemotePlayBackConstant;
import com.videogo.remoteplayback.RemoteFileInfo;
import com.videogo.remoteplayback.RemotePlayBackFile;
import com.videogo.report.playback.PlayBackReportInfo;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.util.BitmapUtils;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.LogUtil;

import org.MediaPlayer.PlayM4.Player;

import java.util.Calendar;
import java.util.List;

/**
 * The history player over the vendor's stream player: the span of a RemotePlayBackFile is
 * played from the device's card (a stream through the stream server, or the local network for
 * play type 3) or, for a cloud clip, from the cloud storage. Errors reach the handler as 205,
 * the end of a clip as 201.
 */
public final class PlayBackPlayerImpl implements PlayBackPlayer {

    private static final String TAG = "PlayBackPlayerImpl";
    /** A span shorter than this is not worth opening (ms). */
    private static final int BUFFER_LENGTH = 1000;

    private final Context context;
    /**
     * A value of 3 selects the LAN playback type in startPlay, and any other value gives the
     * device type.
     */
    private final int playType;
    private final boolean supportAec;
    private final PlayBackReportInfo reportInfo = new PlayBackReportInfo();

    private DeviceInfoEx device;
    private CameraInfoEx camera;
    /**
     * Channel sent in the device stream parameters. A cloud clip uses the camera's channel number
     * instead when a camera is set.
     */
    private int channelNo;
    private RemotePlayBackFile playFile;
    private SurfaceHolder surface;
    /**
     * Receives the 205 and 201 messages; send copies it into a local before the null check.
     */
    private Handler handler;
    /**
     * When non-null at startPlay, a fisheye EZFECMediaPlayer is built and attached to it in place
     * of a plain player.
     */
    private PlayerRenderer renderer;
    private boolean sound = true;
    private int playMode;
    /**
     * Last value given to setRate, which is also applied as the play speed.
     */
    private int rate = 1;
    /**
     * Multiplier on elapsed phone time in getPlayTime: 1 is normal speed, and fastForward doubles
     * it on each call.
     */
    private float speed = 1;
    /**
     * Volatile because send reads it without taking the lock. clearBuffer sets it, and reset and
     * startPlay clear it.
     */
    private volatile boolean aborted;
    /**
     * True only while mediaPlayer.start runs, so that an error during start is stored in
     * startError instead of being sent as 205.
     */
    private boolean starting;
    /**
     * Detail code the error listener stored during start; 0 means none came, and startPlay then
     * throws 400003.
     */
    private int startError;
    /**
     * Null when nothing plays. startPlay replaces it, and stopPlayer releases it and sets it back
     * to null.
     */
    private EZMediaPlayer player;
    /**
     * Set by startPlay to cloud, LAN or device and returned by getRate.
     */
    private int playbackType = RemotePlayBackConstant.TYPE_NONE;
    /** Where the play began in the recording, and when (phone time). */
    private long playStartRecordMillis;
    /**
     * Stays 0 until a play has started, and getPlayTime returns null while it is 0. resumePlay
     * moves it later by the length of the pause.
     */
    private long playStartClockMillis;
    /**
     * Phone time of the last successful pause, 0 while playing. While it is set, getPlayTime stays
     * at this moment.
     */
    private long pausedAtMillis;

    public PlayBackPlayerImpl(Context context, int playType, boolean supportAec) {
        // Only the application context is kept, so the player does not hold a reference to an
        // activity.
        this.context = context.getApplicationContext();
        this.playType = playType;
        this.supportAec = supportAec;
    }

    @Override
    public void setDevice(DeviceInfoEx device, CameraInfoEx camera, int channelNo, DeviceInfoEx queryDevice) {
        this.device = device;
        this.camera = camera;
        // Kept apart from camera, so the device stream still has a channel when camera is null.
        this.channelNo = channelNo;
    }

    @Override
    public void setPlayFile(RemotePlayBackFile remoteFile, List<RemoteFileInfo> netSdkFileList,
                            List<CloudFile> cloudFileList) {
        // Only remoteFile is kept, and it is the caller's object itself: seekTo writes its
        // startTime.
        this.playFile = remoteFile;
    }

    @Override
    public synchronized void setSurface(SurfaceHolder holder) {
        this.surface = holder;
        // The surface may arrive before or after startPlay. A running player switches to a new
        // holder at once, and a null holder leaves it as it was.
        if (player != null && holder != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void setPlayMode(int mode) {
        this.playMode = mode;
    }

    @Override
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public synchronized void setSound(boolean sound) {
        this.sound = sound;
        if (player != null) {
            // Applied at once to a running player. Otherwise it is kept, and startPlay turns sound
            // on after a successful start.
            if (sound) {
                player.playSound();
            } else {
                player.stopSound();
            }
        }
    }

    @Override
    public void startPlay() throws BaseException {
        startPlay(null);
    }

    @Override
    public synchronized void startPlay(String password) throws BaseException {
        // Both checks throw before stopPlayer runs, so a failed precondition leaves any earlier
        // play running.
        if (playFile == null || playFile.startTime == null) {
            throw new InnerException("no play file", 400001);
        }
        if (surface == null) {
            throw new InnerException("surface == null", 400002);
        }
        // Releases the previous player first, which keeps at most one player alive.
        stopPlayer();
        EZMediaPlayer mediaPlayer;
        if (renderer != null) {
            // the fisheye renderer corrects the picture of its own player
            EZFECMediaPlayer fecPlayer = new EZFECMediaPlayer(AppManager.getInstance().getEZStreamClientManager());
            renderer.attachPlayer(fecPlayer, 2);
            mediaPlayer = fecPlayer;
        } else {
            mediaPlayer = new EZMediaPlayer(AppManager.getInstance().getEZStreamClientManager());
        }
        // A null serial falls back to the clip's own serial for a cloud clip. For the device
        // stream it is passed on as null.
        String serial = device != null ? device.getDeviceSerial() : null;
        CloudFile cloudFile = playFile.cloudFile;
        if (cloudFile != null) {
            playbackType = RemotePlayBackConstant.TYPE_CLOUD;
            // A download path, when there is one, is played directly. Otherwise the clip is
            // fetched by file id through the stream client.
            if (!TextUtils.isEmpty(cloudFile.getDownLoadPath())) {
                mediaPlayer.setDataSource(cloudFile.getDownLoadPath());
            } else {
                mediaPlayer.setDataSource(cloudParam(cloudFile, serial != null ? serial : cloudFile.getSerial(),
                        camera != null ? camera.getChannelNo() : cloudFile.getChannelNo()), false);
            }
        } else {
            playbackType = playType == 3 ? RemotePlayBackConstant.TYPE_LAN : RemotePlayBackConstant.TYPE_DEVICE;
            InitParam param = new InitParam();
            param.szDevSerial = serial;
            param.iChannelNumber = channelNo;
            param.iStreamType = 2;
            param.szClientSession = VideoGoApi.getInstance().sessionId;
            // The span goes as start and stop joined by a slash, each formatted as yyyy-MM-dd
            // HH:mm:ss.
            param.szExtensionParas = DateTimeUtil.format(playFile.startTime, "yyyy-MM-dd HH:mm:ss") + "/"
                    + DateTimeUtil.format(playFile.stopTime, "yyyy-MM-dd HH:mm:ss");
            mediaPlayer.setDataSource(param, false);
        }
        // An explicit password wins over the device password, and a null or empty result sets no
        // key.
        String key = password != null ? password : device != null ? device.getPassword() : null;
        if (!TextUtils.isEmpty(key)) {
            mediaPlayer.setSecretKey(key);
        }
        mediaPlayer.setOnErrorListener(new EZMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(EZMediaPlayer p, EZMediaPlayer.MediaError error, int detailErrorCode) {
                LogUtil.errorLog(TAG, "play error " + error + " " + detailErrorCode);
                if (starting) {
                    // a failed start is thrown to the caller, which reports it
                    startError = detailErrorCode;
                } else {
                    send(205, detailErrorCode);
                }
                return true;
            }
        });
        // Completion goes through send, so it is dropped after clearBuffer or when no handler is
        // set.
        mediaPlayer.setCompletionListener(new EZMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(EZMediaPlayer p) {
                send(201, 0);
            }
        });
        mediaPlayer.setDisplay(surface);
        // Cleared before the new player is stored, so this play's messages are delivered even
        // after clearBuffer was called on the previous one.
        aborted = false;
        player = mediaPlayer;
        playStartRecordMillis = playFile.startTime.getTimeInMillis();
        playStartClockMillis = System.currentTimeMillis();
        pausedAtMillis = 0;
        // Set before start because the error listener can be called while start runs; the finally
        // clears it even if start throws.
        starting = true;
        startError = 0;
        try {
            mediaPlayer.start();
        } finally {
            starting = false;
        }
        // Success is judged by isPlaying after start returns. On failure the player is released
        // and set to null, and the listener's detail code is thrown, or 400003 if none came.
        if (!mediaPlayer.isPlaying()) {
            player = null;
            mediaPlayer.release();
            throw new InnerException("start play failed", startError != 0 ? startError : 400003);
        }
        if (sound) {
            mediaPlayer.playSound();
        }
    }

    /**
     * Builds the stream client's cloud request from the clip's file id, using the current
     * VideoGoApi session.
     */
    private static DownloadCloudParam cloudParam(CloudFile cloudFile, String serial, int channelNo) {
        DownloadCloudParam param = new DownloadCloudParam();
        param.szFileID = cloudFile.getFileId();
        param.szDevSerial = serial;
        param.iChannelNo = channelNo;
        param.iFileType = 1;
        param.szClientSession = VideoGoApi.getInstance().sessionId;
        return param;
    }

    /**
     * Dropped when no handler is set or after clearBuffer. arg1 carries the detail error code for
     * 205 and 0 for 201.
     */
    private void send(int what, int arg1) {
        Handler h = handler;
        if (h != null && !aborted) {
            Message msg = Message.obtain();
            msg.what = what;
            msg.arg1 = arg1;
            h.sendMessage(msg);
        }
    }

    @Override
    public synchronized void stopPlay() {
        stopPlayer();
    }

    /**
     * Ends any running recording before the release. Callers hold the lock.
     */
    private void stopPlayer() {
        if (player != null) {
            player.stopRecordingEx();
            player.release();
            player = null;
        }
    }

    @Override
    public synchronized void pausePlay() throws BaseException {
        // No player and a refused pause both throw 400003, and pausedAtMillis is set only after a
        // successful pause.
        if (player == null || !player.pausePlayback()) {
            throw new InnerException("pause failed", 400003);
        }
        pausedAtMillis = System.currentTimeMillis();
    }

    @Override
    public synchronized void resumePlay() throws BaseException {
        if (player == null || !player.resumePlayback()) {
            throw new InnerException("resume failed", 400003);
        }
        // Shifts the start clock by the length of the pause so the paused time is not counted. For
        // example, paused at phone time 10000 ms and resumed at 13000, the start moves 3000 ms
        // later.
        if (pausedAtMillis > 0) {
            playStartClockMillis += System.currentTimeMillis() - pausedAtMillis;
            pausedAtMillis = 0;
        }
    }

    @Override
    public void fastForward() throws BaseException {
        // Doubles the current speed on each call, e.g. 1, 2, 4, and leaves rate as it was.
        setPlaySpeed(speed * 2);
    }

    /** Plays on from time: the player opens the span again from there. */
    @Override
    public synchronized void seekTo(Calendar time) throws BaseException {
        if (playFile == null || time == null) {
            throw new InnerException("no play file", 400001);
        }
        // Stores a clone as the new start, so later changes to time do not move it. The stop time
        // stays, and startPlay releases the old player and opens the span from here.
        playFile.startTime = (Calendar) time.clone();
        startPlay();
    }

    @Override
    public synchronized void setRate(int rate) throws BaseException {
        if (player == null) {
            throw new InnerException("not playing", 400003);
        }
        // A rate of 0 or below is stored, but setPlaySpeed leaves the speed unchanged for it.
        this.rate = rate;
        setPlaySpeed(rate);
    }

    /** The way the recording reaches the phone (RemotePlayBackConstant). */
    @Override
    public int getRate() {
        return playbackType;
    }

    @Override
    public synchronized void setPlaySpeed(float speed) {
        if (speed <= 0) {
            return;
        }
        // the played span so far counts at the old speed
        Calendar now = getPlayTime();
        // Example: a play starts at recording 0 at speed 1, so 10 s later the position is 10 s.
        // Rebasing makes 10 s the new start and now the new clock start, so 5 s more at speed 2
        // gives 20 s, not 30 s.
        if (now != null) {
            playStartRecordMillis = now.getTimeInMillis();
            // While paused, the new clock start is the pause moment, and resumePlay then shifts it
            // by the rest of the pause.
            playStartClockMillis = pausedAtMillis > 0 ? pausedAtMillis : System.currentTimeMillis();
        }
        this.speed = speed;
    }

    @Override
    public void startRecord(String path) throws BaseException {
        // Passes no thumbnail name, so no frame is saved.
        startRecordFile(path, null, null, 0);
    }

    @Override
    public synchronized void startRecordFile(String fileName, String thumbName, Resources res, int watermarkResId)
            throws BaseException {
        if (player == null || !player.isPlaying()) {
            throw new InnerException("not playing", 400003);
        }
        // A frame is captured even without thumbName, and it is saved only when both a thumbnail
        // name and a frame exist.
        Bitmap frame = player.capture();
        if (thumbName != null && frame != null) {
            BitmapUtils.saveBitmap(frame, thumbName);
        }
        // A refused start of the recording throws 400035, after any thumbnail was already written.
        if (!player.startRecordingEx(fileName)) {
            throw new InnerException("start record failed", 400035);
        }
    }

    @Override
    public synchronized boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    @Override
    public synchronized boolean isRecording() {
        return player != null && player.isRecording();
    }

    @Override
    public void setVolume(int level) {
    }

    @Override
    public void setCallback(PlayerRenderer callback) {
        this.renderer = callback;
    }

    @Override
    public synchronized void stopRecord() throws BaseException {
        // Throws 400036 when there is no player or the player reports that stopping failed.
        if (player == null || !player.stopRecordingEx()) {
            throw new InnerException("not recording", 400036);
        }
    }

    /** Ends the recording of the played picture, if one runs. */
    @Override
    public synchronized void release() {
        // The player itself stays, and stopPlay is what releases it.
        if (player != null) {
            player.stopRecordingEx();
        }
    }

    /** Where in the recording the play is now: its start plus the time played at the speed. */
    @Override
    public synchronized Calendar getPlayTime() {
        if (playFile == null || playStartClockMillis == 0) {
            return null;
        }
        long clock = pausedAtMillis > 0 ? pausedAtMillis : System.currentTimeMillis();
        // Example: with a start at recording 60000 ms, 4000 ms of phone time at speed 2 counts as
        // 8000 ms played, so the position is 68000.
        long played = (long) ((clock - playStartClockMillis) * speed);
        Calendar c = Calendar.getInstance();
        // Capped at stopTime so the position never passes the end of the span. With no stopTime
        // there is no cap.
        c.setTimeInMillis(Math.min(playStartRecordMillis + played,
                playFile.stopTime != null ? playFile.stopTime.getTimeInMillis() : Long.MAX_VALUE));
        return c;
    }

    /** The surface the play draws on. */
    @Override
    public Object getPlayerStatus() {
        return surface;
    }

    /** Aborts: messages of the current play are no longer sent. */
    @Override
    public void clearBuffer() {
        aborted = true;
    }

    /** Ready for a new play after clearBuffer. */
    @Override
    public void reset() {
        aborted = false;
    }

    @Override
    public int getBufferLength() {
        return BUFFER_LENGTH;
    }

    @Override
    public synchronized boolean savePicture(String path) throws BaseException {
        Bitmap bitmap = getBitmap();
        // getBitmap throws 400031 when no frame can be captured, and otherwise the result of the
        // save is returned.
        return BitmapUtils.saveBitmap(bitmap, path);
    }

    @Override
    public synchronized boolean capturePicture(String fileName, String thumbName, Resources res, int watermarkResId)
            throws BaseException {
        Bitmap bitmap = getBitmap();
        // The main file must be saved, or 400031 is thrown. The thumbnail is the same full bitmap,
        // and its save result does not change the return.
        if (!BitmapUtils.saveBitmap(bitmap, fileName)) {
            throw new InnerException("save picture failed", 400031);
        }
        if (thumbName != null) {
            BitmapUtils.saveBitmap(bitmap, thumbName);
        }
        return true;
    }

    @Override
    public synchronized Bitmap getBitmap() throws BaseException {
        // No player and a null capture both throw 400031.
        Bitmap bitmap = player != null ? player.capture() : null;
        if (bitmap == null) {
            throw new InnerException("capture failed", 400031);
        }
        return bitmap;
    }

    /** The data the play has received so far (bytes). */
    @Override
    public synchronized long getPlaybackTime() {
        return player != null ? player.getStreamFlow() : 0;
    }

    /** Whether a surface is there to play on. */
    @Override
    public boolean isLive() {
        return surface != null;
    }

    @Override
    public PlayBackReportInfo getReportInfo() {
        return reportInfo;
    }

    /**
     * Checks that the cloud holds the clip before it is played (0); -1 when the cloud has no such
     * clip.
     */
    @Override
    public int downloadFile(CloudFile cloudFile, String serial, int channelNo) {
        return AppManager.getInstance().getEZStreamClientManager().cloudFile(cloudFile.getFileId()) != null ? 0 : -1;
    }

    @Override
    public synchronized boolean setDisplayRegion(boolean canceled, RectF src, RectF dest) throws BaseException {
        if (player == null) {
            return false;
        }
        Player.MPRect rect = null;
        // true switches the region on: PlaybackController.setPlayRegion passes it with the rects
        // to zoom, and false with none to show the whole picture again
        if (canceled && src != null) {
            // Corners are truncated to whole pixels, e.g. 10.7 becomes 10. A null rect asks the
            // player for the whole picture.
            rect = new Player.MPRect();
            rect.left = (int) src.left;
            rect.top = (int) src.top;
            rect.right = (int) src.right;
            rect.bottom = (int) src.bottom;
        }
        return player.setDisplayRegion(rect);
    }

    @Override
    public boolean setZoom(float zoom) {
        // Only reports whether zoom is at least 1; the player is not changed.
        return zoom >= 1;
    }
}
