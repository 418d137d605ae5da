/*
 * Binds one live-view player, the RealPlayer created in the constructor, to a camera and device,
 * and passes playback, sound, surface, zoom and handler calls on to it. The capture and record
 * methods pick file paths from GenerateFilePath and pre-create the target files. The player then
 * writes them, both files are deleted again on any failure, and after success a row stamped with
 * the player's play time is added to the media database. recordStreamFlow adds the player's stream
 * flow to the totals kept in AppSettings. setCameraInfo must run before capture or record, which
 * otherwise throw 400001, and the play mode given at construction steers PtzController between its
 * HCNetSDK and CAS paths.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.BaseException;
import com.videogo.exception.InnerException;
import com.videogo.main.AppManager;
import com.videogo.player.PlayState;
import com.videogo.report.realplay.RealPlayReportInfo;
import com.videogo.util.DatabaseUtil;
import com.videogo.util.GenerateFilePath;
import com.videogo.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

/**
 * 实况播放控制类
 */
public final class RealPlayerManager implements RealPlayView {
    /**
     * Set only through setCameraInfo, together with deviceInfo; capture, record and getPlayInfo
     * check both for null.
     */
    private CameraInfoEx cameraInfo = null;
    /**
     * Public and created once in the constructor; this class never replaces it.
     */
    public RealPlayControl player = null;

    /**
     * A FecPlayerController when device storage is used, and null otherwise.
     */
    public PlayerRenderer callback = null;
    private AppManager appManager = null;
    private VideoGoApi accountManager = null;
    private DeviceInfoEx deviceInfo = null;
    private Context context = null;
    /**
     * Set by stop() and read back by isStopped(). Nothing in this class sets it back to false.
     */
    private boolean released = false;

    private Handler handler = null;

    /**
     * Starts at STOP_STAGE, and only setPlayState changes it; nothing here updates it from the
     * player.
     */
    private PlayState playState = PlayState.STOP_STAGE;
    private AppSettings settings = null;

    /**
     * 是否使用设备在线存储
     */
    private boolean useDeviceStorage = false;
    /**
     * Fixed at construction; PtzController treats mode 2 as its direct HCNetSDK case.
     */
    private int playMode = 0;

    public RealPlayerManager(Context context) {
        // Defaults to mode 0 with no device storage.
        this(context, 0, false);
    }
    public RealPlayerManager(Context context , int playMode , boolean useDeviceStorage) {
        // Keeps the application context rather than the one passed in.
        this.context = context.getApplicationContext();
        appManager = AppManager.getInstance();
        this.useDeviceStorage = useDeviceStorage;
        this.playMode = playMode;
        player = new RealPlayer(this.context, playMode);
        // Only with device storage does the player get a listener and its histogram check off.
        // Otherwise callback stays null.
        if(this.useDeviceStorage) {
            callback = new FecPlayerController(this.context);
            player.setListener(callback);
            player.disableHistogramCheck();
        }
        accountManager = VideoGoApi.getInstance();
        settings = AppSettings.getInstance();
    }

    @Override
    public final RealPlayControl getPlayer() {
        return player;
    }

    @Override
    public final int getPlayMode() {
        return playMode;
    }

    public final void setAudioEnabled(boolean enabled) {
        player.setAutoSound(enabled);
    }

    @Override
    public final void setHandler(Handler handler) {
        this.handler = handler;
        // Also handed to the player, so both post to the same Handler.
        player.setHandler(handler);
    }

    @Override
    public final Handler getHandler() {
        return this.handler;
    }

    @Override
    public final void setCameraInfo(CameraInfoEx cameraInfo, DeviceInfoEx device) {
        this.cameraInfo = cameraInfo;
        this.deviceInfo = device;
        // Pushed into the player as well, so this object and the player hold the same pair.
        player.setDeviceInfo(this.deviceInfo, this.cameraInfo);
    }


    @Override
    public final DeviceInfoEx getDeviceInfo() {
        return this.deviceInfo;
    }

    @Override
    public final CameraInfoEx getCameraInfo() {
        return this.cameraInfo;

    }

    @Override
    public final int getPlayType() {
        return player.getPlayType();
    }

    @Override
    public final void stop() {
        // The flag is set before the player is marked stopped, so isStopped() already reports true
        // while that runs.
        released = true;
        player.markStopped();
    }

    @Override
    public final boolean isStopped() {
        return released;
    }


    @Override
    public final PlayState getPlayState() {
        return this.playState;
    }

    @Override
    public final void setPlayState(PlayState state) {
        this.playState = state;
    }


    /**
     * 录像.
     */
    @Override
    public final String[] startRecord(String rootPath, Resources res, int watermarkResId) throws BaseException {

        LogUtil.debugLog("RealPlayerManager", "startRecord");
        // Checks run in this order: a null argument or an unset camera or device gives 400001,
        // then an empty root path gives 400002.
        if (rootPath == null || cameraInfo == null || deviceInfo == null) {
            throw new InnerException("obj == null", 400001);
        }

        if (rootPath.equalsIgnoreCase("")) {
            throw new InnerException("root path error", 400002);
        }
        boolean isSuccess = true;
        String recordFilePath;
        String thumPath;
        String plfmServer = null;
        // The platform server goes into the path only with device storage; otherwise null is
        // passed.
        if (useDeviceStorage) {
            plfmServer = deviceInfo.getPlatformServer();
        }
        recordFilePath = GenerateFilePath.generateFilePath(rootPath,
            cameraInfo.getCameraId(), deviceInfo.getDeviceSerial(), plfmServer);
        if (recordFilePath == null) {
            throw new InnerException("file path == null", 400001);
        }
        thumPath = GenerateFilePath.generateThumbnailPath(recordFilePath);
        if (thumPath == null) {
            throw new InnerException("thumbnail path == null", 400001);
        }
        // The thumbnail gets a .jpeg suffix, while the recording path keeps no suffix.
        thumPath += ".jpeg";
        //建立文件
        File file = new File(recordFilePath);
        // Files are created ahead of time, so the player writes into existing files. If either
        // creation fails, the other is still attempted, and both are then deleted below.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                isSuccess = false;
            }
        }
        File thumb = new File(thumPath);
        if (!thumb.exists()) {
            try {
                thumb.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                isSuccess = false;
            }
        }

        if (!isSuccess) {
            // delete() also returns false for a file that was never created, which is only logged.
            if (!file.delete()) {
                LogUtil.errorLog("RealPlayerManager", "pictureFile.delete fail");
            }
            if (!thumb.delete()) {
                LogUtil.errorLog("RealPlayerManager", "thumbnailFile.delete fail");
            }

            // Unlike the checks above, this exception carries no error code.
            throw new InnerException("IO Exception");
        }
        try {
            // Any failure while starting the recording removes both placeholder files and rethrows
            // the original exception.
            player.startRecording(recordFilePath, thumPath, res, watermarkResId);
        } catch (BaseException e) {
            if (!file.delete()) {
                LogUtil.errorLog("RealPlayerManager", "pictureFile.delete fail");
            }
            if (!thumb.delete()) {
                LogUtil.errorLog("RealPlayerManager", "thumbnailFile.delete fail");
            }
            throw e;
        }

        // The database row (type 1) is written only after startRecording succeeded. Its result is only
        // logged.
        LogUtil.debugLog("RealPlayerManager", "startRecord insertImageDatabase:" + DatabaseUtil.insertImage(
            context,
            cameraInfo.getCameraId(),
            deviceInfo.getDeviceSerial(),
            getRecordTime(), recordFilePath, thumPath, 1));
        return new String[]{recordFilePath, thumPath};
    }

    /**
     * 停止.
     */
    @Override
    public final void stopRecord() {
        LogUtil.debugLog("RealPlayerManager", "stopRecord");
        // Unlike startRecord, this makes no checks and writes nothing to the database.
        player.stopRecording();
    }

    /**
     * 开启声音 (the player's openSound() turns sound on when allowed).
     * @return whether sound is on
     */
    public final boolean openSound() {
        return player.openSound();
    }

    /**
     * 关闭声音 (the player's closeSound() turns sound off).
     * @return whether the player was playing
     */
    public final boolean closeSound() {
        return player.closeSound();
    }

    /**
     * 获取当前播放信息
     * @return 设备序列号/通道号，网络类型，取流方式
     */
    @Override
    public final String getPlayInfo() {
        // Returns the empty string until both the device and the camera are set.
        String sbCameraId = "";
        if (deviceInfo != null && cameraInfo != null) {
            StringBuilder sb = new StringBuilder();
            // Builds the serial and channel, then the client's network type and the device type
            // joined by a bar, then how the stream is taken. For example, serial S on channel 1
            // starts with S/1.
            sb.append(deviceInfo.getDeviceSerial()).append("/").append(cameraInfo.getChannelNo()).append("\n客户端和设备网络类型：")
                .append(appManager.getNetType()).append("|").append(deviceInfo.getDeviceType())
                .append("\n取流方式：");
            // In pre-play, the play type comes from getRealPlayType(), and 0 falls back to type 5.
            if (player.isPreRealPlay()) {
                int ptPlayType = 0;
                if (deviceInfo.getRealPlayType() != 0) {
                    ptPlayType = deviceInfo.getRealPlayType();
                } else {
                    ptPlayType = 5;
                }
                sb.append(RealPlayer.describePlayType(0, ptPlayType));
            } else {
                sb.append(player.getPlayTypeDescription());
            }
            sbCameraId = sb.toString();
        }
        return sbCameraId;
    }

    @Override
    public final String capturePicture(String path) throws BaseException {
        // Checks run in this order: missing input gives 400001, hardware decoding gives 400037,
        // and an empty path gives 400002.
        if (path == null || cameraInfo == null || deviceInfo == null) {
            throw new InnerException("obj == null", 400001);
        }
        // Refused with 400037 while the player decodes in hardware.
        if (this.player.isHardDecoding()) {
            throw new InnerException("player hard limit", 400037);
        }
        if (path.equalsIgnoreCase("")) {
            throw new InnerException("root path error", 400002);
        }
        boolean isSuccess = true;
        String recordFilePath = null;

        String thumbPath = null;
        String plfmServer = null;
        if (useDeviceStorage) {
            plfmServer = deviceInfo.getPlatformServer();
        }

        String fileName = GenerateFilePath.generateFilePath(
            path, cameraInfo.getCameraId(), deviceInfo.getDeviceSerial(), plfmServer);

        if (fileName == null) {
            throw new InnerException("generate file path == null",
                400001);
        }
        thumbPath = GenerateFilePath.generateThumbnailPath(fileName);
        if (thumbPath == null) {
            throw new InnerException("generate thumbnail file path == null",
                400001);
        }
        // Both names get ".jpg" here, and the thumbnail is derived from the unsuffixed name. For
        // example, base "x" gives "x.jpg" and a.jpg-suffixed form of GenerateFilePath.generateThumbnailPath("x").
        recordFilePath = fileName + ".jpg";
        //建立文件
        File file = new File(recordFilePath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                isSuccess = false;
            }
        }

        thumbPath = thumbPath + ".jpg";
        File thumb = new File(thumbPath);
        if (!thumb.exists()) {
            try {
                thumb.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                isSuccess = false;
            }
        }
        // Any failed creation deletes both files and throws without an error code.
        if (!isSuccess) {
            if (!file.delete()) {
                LogUtil.errorLog("RealPlayerManager", "pictureFile.delete fail");
            }
            if (!thumb.delete()) {
                LogUtil.errorLog("RealPlayerManager", "thumbnailFile.delete fail");
            }
            throw new InnerException("IOException creat file fail");
        }
        try {
            // Saved with no Resources and watermark 0. The database row below uses type 0, where
            // startRecord uses type 1.
            player.capturePicture(recordFilePath, thumbPath, null, 0);
        } catch (final BaseException e) {
            if (!file.delete()) {
                LogUtil.errorLog("RealPlayerManager", "pictureFile.delete fail");
            }
            if (!thumb.delete()) {
                LogUtil.errorLog("RealPlayerManager", "thumbnailFile.delete fail");
            }
            throw e;
        }
        // The insert result is only logged, so a failed insert still returns the picture path.
        LogUtil.debugLog("RealPlayerManager", "capturePictrue insertImageDatabase:" + DatabaseUtil.insertImage(
            context,
            cameraInfo.getCameraId(),
            deviceInfo.getDeviceSerial(),
            getRecordTime(), recordFilePath, thumbPath, 0));
        return recordFilePath;

    }

    @Override
    public final boolean capturePictureTo(String path) throws BaseException {
        // Writes straight to the given path, with no file creation, thumbnail, cleanup, database
        // row or hardware-decoding check.
        return player.capturePicture(path, null, null, 0);
    }

    /**
     * 获取图片数据
     * @return 数据
     */
    public final Bitmap getBitmap() throws BaseException {
        return this.player.captureBitmap();
    }

    /**
     * 获取录像文件时间戳.
     * @return 时间
     */
    public final Calendar getRecordTime() {
        // Also stamps the database rows written by startRecord and capturePicture.
        return this.player.getPlayTime();
    }

    /**
     * 显示视频.
     * @param surface 视频窗口
     */
    @Override
    public final void setSurfaceHolder(SurfaceHolder surface) {
        this.player.setSurfaceHolder(surface);
    }

    /**
     * 显示视频.
     * @param texture 视频纹理
     */
    public final void setSurfaceTexture(SurfaceTexture texture) {
        this.player.setSurfaceTexture(texture);
    }


    /**
     * @return whether the player's surface is valid
     */
    @Override
    public final boolean isSurfaceValid() {
        return player.isSurfaceValid();
    }

    public final long getPlayedDuration() {
        // Returns the player's stream flow, which recordStreamFlow adds to the settings counters.
        return player.getStreamFlow();
    }

    /**
     * 累加播放统计（总计、当月、当日）并记录日期
     */
    @Override
    public final void recordStreamFlow() {
        long duration = getPlayedDuration();
        // lastDate must be at least six characters long, since its first six characters are
        // compared below.
        String date = settings.lastDate;
        Calendar cal = Calendar.getInstance();
        // Today's key is the year padded to four digits, followed by Calendar's MONTH and
        // DAY_OF_MONTH fields, each padded to two. It uses the same format that setDate stores
        // below.
        String todayTime = String.format(Locale.getDefault(), "%04d%02d%02d",
            cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        // The total grows on every call, while lastPlayFlow holds only this call's amount.
        settings.setTotalFlow(settings.totalFlow + duration);
        settings.lastPlayFlow = duration;
        // If the first six characters match, the month counter adds this amount; otherwise it
        // restarts at this amount. With monthFlow 100 and a flow of 10, it becomes 110 in the same
        // month and 10 in a new one.
        boolean isSameMonth =
            date.substring(0, 6).equalsIgnoreCase(todayTime.substring(0, 6));
        if (!isSameMonth) {
            settings.setMonthFlow(duration);
        } else {
            settings.setMonthFlow(settings.monthFlow + duration);
        }
        // The day counter works the same way on the whole key: a todayFlow of 40 plus 10 gives 50
        // on the same day, and 10 otherwise.
        boolean isSameDay = (date.equalsIgnoreCase(todayTime));
        if (!isSameDay) {
            settings.setTodayFlow(duration);
        } else {
            settings.setTodayFlow(settings.todayFlow + duration);
        }
        // Saved last, so the next call compares against today.
        settings.setDate(todayTime);
    }

    /**
     * 缩放显示区域.
     * @return 是否成功
     */
    @Override
    public final boolean zoom(boolean canceled, RectF src, RectF dest) throws BaseException {
        return this.player.startZoom(canceled, src, dest);
    }

    /**
     * 获取实况播放性能数据对象
     * @return 返回RealPlayReportInfo对象
     * @see RealPlayReportInfo
     */
    @Override
    public final RealPlayReportInfo getReportInfo() {
        return this.player.getReportInfo();
    }

    /**
     * 设置音量
     * @param volume 音量大小
     */
    public final void setVolume(int volume) {
        this.player.setVideoLevel(volume);
    }
}
