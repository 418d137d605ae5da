// Stand-in for com.oblatix.player.EZMediaPlayer (the vendor's native player of live streams, cloud files and local
// recordings). There is no decoder: start() checks the data source, key and surface (the live stream of a camera
// whose record on the stand-in cloud server says it encrypts plays only with that record's encryptPwd as key), then
// draws a plain frame, reports it prepared and sized (1280x720) and, for a cloud or local file, complete; like the
// native player it reports (errors too) from its own thread after start() has returned, and nothing once stopped.
// Everything it is told (listeners, key, sound, recording, region, progress) is kept.
package com.oblatix.player;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.oblatix.stream.DownloadCloudParam;
import com.oblatix.stream.EZStreamClientManager;
import com.oblatix.stream.InitParam;
import com.oblatix.stubserver.StubCloudServer;

import org.MediaPlayer.PlayM4.Player;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Map;

import standin.StandInData;

public class EZMediaPlayer {
    /** Error codes passed with MediaError. */
    public static final int ERROR_NO_SOURCE = 1;
    public static final int ERROR_NO_FILE = 2;
    public static final int ERROR_NO_KEY = 3;
    public static final int ERROR_WRONG_KEY = 4;

    public static final int WIDTH = 1280;
    public static final int HEIGHT = 720;

    public enum MediaError {
        MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_SERVER_DIED, MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK,
        MEDIA_ERROR_NO_SURFACE, MEDIA_ERROR_OUTOF_MEMORY, MEDIA_ERROR_TIMEOUT, MEDIA_ERROR_INVALID_TOKEN,
        MEDIA_ERROR_SECRET_KEY
    }

    public enum MediaInfo {
        MEDIA_INFO_PLAY_PREPARED, MEDIA_INFO_VIDEO_SIZE_CHANGED, MEDIA_INFO_VIDEO_RENDERING_START,
        MEDIA_INFO_NEED_TOKENS, MEDIA_INFO_SWITCH_TO_DIRECT_INNER, MEDIA_INFO_SWITCH_TO_DIRECT_OUTER,
        MEDIA_INFO_SWITCH_TO_PRIVATE_STREAM, MEDIA_INFO_SWITCH_TO_P2P, MEDIA_INFO_SWITCH_TO_DIRECT_REVERSE
    }

    /** The time shown in the picture (month 1..12). */
    public static class EZOSDTime {
        public int year;
        public int month;
        public int day;
        public int hour;
        public int min;
        public int sec;
    }

    public interface OnErrorListener {
        boolean onError(EZMediaPlayer player, MediaError error, int detailErrorCode);
    }

    public interface OnInfoListener {
        boolean onInfo(EZMediaPlayer player, MediaInfo info);
    }

    public interface OnCompletionListener {
        void onCompletion(EZMediaPlayer player);
    }

    public interface OnDelayListener {
        void onDelay(EZMediaPlayer player, float delayTime);
    }

    public interface OnDisplayListener {
        void onDisplay(byte[] data, int frameType, int width, int height);
    }

    public interface OnStreamDataListener {
        void onDataCallBack(int dataType, byte[] data, int length);
    }

    public interface OnOblatixAdditionalInfoListener {
        void onAdditionalInfo(EZMediaPlayer player, int infoType, int arg1, int arg2, byte[] buf);
    }

    protected final EZStreamClientManager manager;
    private Object source;
    private boolean needsKey;
    private boolean encrypt;
    private String secretKey;
    protected Object surface;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    private OnCompletionListener completionListener;
    private OnDelayListener delayListener;
    private OnOblatixAdditionalInfoListener additionalInfoListener;
    private boolean playing;
    private boolean paused;
    private boolean sound;
    private boolean hard;
    private boolean recording;
    private int progress;
    private long startMillis;
    private long stopMillis;
    private long bytesShown;
    private Player.MPRect region;

    public EZMediaPlayer(EZStreamClientManager manager) {
        this.manager = manager;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.errorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        this.infoListener = listener;
    }

    public void setCompletionListener(OnCompletionListener listener) {
        this.completionListener = listener;
    }

    public void setDelayListener(OnDelayListener listener) {
        this.delayListener = listener;
    }

    public void setOnOblatixInfoListener(OnOblatixAdditionalInfoListener listener) {
        this.additionalInfoListener = listener;
    }

    public void setDataSource(InitParam param, boolean needsKey) {
        this.source = param;
        this.needsKey = needsKey;
    }

    public void setDataSource(DownloadCloudParam param, boolean needsKey) {
        this.source = param;
        this.needsKey = needsKey;
    }

    /** A local recording. */
    public void setDataSource(String path) {
        this.source = path;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    public void setSecretKey(String key) {
        this.secretKey = key;
    }

    public void setDisplay(SurfaceHolder holder) {
        setSurface(holder);
    }

    public void setDisplayEx(SurfaceTexture texture) {
        setSurface(texture);
    }

    private synchronized void setSurface(Object newSurface) {
        this.surface = newSurface;
        if (playing && newSurface != null) {
            show();
        }
    }

    public void setHard(boolean hard) {
        this.hard = hard;
    }

    public boolean isHard() {
        return hard;
    }

    /** Which way the stream comes: always through the cloud's stream server here. */
    public int getClientType() {
        return 0;
    }

    public void start() {
        MediaError error = null;
        int code = 0;
        synchronized (this) {
            if (source == null) {
                error = MediaError.MEDIA_ERROR_UNKNOWN;
                code = ERROR_NO_SOURCE;
            } else if ((needsKey || encrypt) && (secretKey == null || secretKey.isEmpty())) {
                error = MediaError.MEDIA_ERROR_SECRET_KEY;
                code = ERROR_NO_KEY;
            } else if (source instanceof InitParam && wrongKey(((InitParam) source).szDevSerial)) {
                error = MediaError.MEDIA_ERROR_SECRET_KEY;
                code = ERROR_WRONG_KEY;
            } else if (source instanceof String && !new File((String) source).isFile()
                    || source instanceof DownloadCloudParam
                    && (manager == null || manager.cloudFile(((DownloadCloudParam) source).szFileID) == null)) {
                error = MediaError.MEDIA_ERROR_UNKNOWN;
                code = ERROR_NO_FILE;
            } else if (surface == null) {
                error = MediaError.MEDIA_ERROR_NO_SURFACE;
            } else {
                playing = true;
                paused = false;
                startMillis = System.currentTimeMillis();
                stopMillis = 0;
            }
        }
        // as the native player, it reports from its own thread once start has returned
        final MediaError failure = error;
        final int detail = code;
        StandInData.later(() -> report(failure, detail));
    }

    private void report(MediaError error, int code) {
        if (error != null) {
            if (errorListener != null) {
                errorListener.onError(this, error, code);
            }
            return;
        }
        if (!isPlaying()) {
            return;
        }
        info(MediaInfo.MEDIA_INFO_PLAY_PREPARED);
        show();
        info(MediaInfo.MEDIA_INFO_VIDEO_SIZE_CHANGED);
        info(MediaInfo.MEDIA_INFO_VIDEO_RENDERING_START);
        if (!(source instanceof InitParam)) {
            // a file holds one frame here, so it is over once shown
            progress = 100;
            if (completionListener != null) {
                completionListener.onCompletion(this);
            }
        }
    }

    /** Whether the camera encrypts its video (its record on the stand-in cloud server) with another password than the key. */
    private boolean wrongKey(String serial) {
        String state = StubCloudServer.dump();
        if (state == null || serial == null) {
            return false;
        }
        for (Map.Entry<String, JsonElement> account : JsonParser.parseString(state).getAsJsonObject().getAsJsonObject("devices").entrySet()) {
            for (JsonElement e : account.getValue().getAsJsonArray()) {
                JsonObject device = e.getAsJsonObject();
                if (serial.equalsIgnoreCase(device.get("deviceSerial").getAsString())
                        && device.has("isEncrypt") && device.get("isEncrypt").getAsInt() == 1) {
                    return !device.has("encryptPwd") || !device.get("encryptPwd").getAsString().equals(secretKey);
                }
            }
        }
        return false;
    }

    private void info(MediaInfo info) {
        if (infoListener != null) {
            infoListener.onInfo(this, info);
        }
    }

    /** Draws the plain frame; subclasses draw it on their windows too. */
    protected void show() {
        StandInData.render(surface);
        bytesShown += WIDTH * HEIGHT * 3 / 2;
    }

    public synchronized void stop() {
        if (playing) {
            stopMillis = System.currentTimeMillis();
        }
        playing = false;
        recording = false;
    }

    public synchronized void release() {
        stop();
        surface = null;
        source = null;
    }

    public synchronized boolean isPlaying() {
        return playing && !paused;
    }

    public synchronized boolean pausePlayback() {
        if (!playing) {
            return false;
        }
        paused = true;
        return true;
    }

    public synchronized boolean resumePlayback() {
        if (!playing) {
            return false;
        }
        paused = false;
        return true;
    }

    public synchronized boolean playSound() {
        sound = true;
        return true;
    }

    public synchronized boolean stopSound() {
        sound = false;
        return true;
    }

    public synchronized boolean isSoundOn() {
        return sound;
    }

    public synchronized int getVideoWidth() {
        return playing ? WIDTH : 0;
    }

    public synchronized int getVideoHeight() {
        return playing ? HEIGHT : 0;
    }

    /** The shown picture, or null when nothing plays. */
    public synchronized Bitmap capture() {
        return playing ? StandInData.plainFrame(WIDTH, HEIGHT) : null;
    }

    /** Writes the plain frame (JPEG) to path and counts as recording until stopRecordingEx. */
    public synchronized boolean startRecordingEx(String path) {
        if (!playing || recording || path == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(StandInData.plainFrameJpeg(WIDTH, HEIGHT));
        } catch (IOException e) {
            return false;
        }
        recording = true;
        return true;
    }

    public synchronized boolean stopRecordingEx() {
        boolean was = recording;
        recording = false;
        return was;
    }

    public synchronized boolean isRecording() {
        return recording;
    }

    /** The picture's time: now while playing, else null. */
    public synchronized EZOSDTime getOSDTime() {
        if (!playing) {
            return null;
        }
        Calendar c = Calendar.getInstance();
        EZOSDTime t = new EZOSDTime();
        t.year = c.get(Calendar.YEAR);
        t.month = c.get(Calendar.MONTH) + 1;
        t.day = c.get(Calendar.DAY_OF_MONTH);
        t.hour = c.get(Calendar.HOUR_OF_DAY);
        t.min = c.get(Calendar.MINUTE);
        t.sec = c.get(Calendar.SECOND);
        return t;
    }

    /** Seconds played so far. */
    public synchronized int getPlayTime() {
        if (startMillis == 0) {
            return 0;
        }
        long end = playing ? System.currentTimeMillis() : stopMillis;
        return (int) ((end - startMillis) / 1000);
    }

    /** Length of a file in seconds: one frame lasts no time. */
    public long getFileTime() {
        return 0;
    }

    public synchronized void setPlayProgress(int percent) {
        this.progress = Math.max(0, Math.min(100, percent));
    }

    public synchronized int getPlayProcess() {
        return progress;
    }

    /** Nothing is buffered ahead. */
    public int getSourceBufferRemain() {
        return 0;
    }

    /** Bytes of picture shown so far. */
    public synchronized long getStreamFlow() {
        return bytesShown;
    }

    public synchronized boolean setDisplayRegion(Player.MPRect rect) {
        if (!playing) {
            return false;
        }
        region = rect;
        return true;
    }

    /** The part of the picture shown, as last set (null: the whole picture). */
    public synchronized Player.MPRect getDisplayRegion() {
        return region;
    }

    /** The surface the picture is shown on, as last set. */
    public synchronized Object getDisplay() {
        return surface;
    }

    public synchronized EZStatistics getRootStatistics() {
        return startMillis == 0 ? null : new EZStatistics(startMillis, stopMillis);
    }
}
