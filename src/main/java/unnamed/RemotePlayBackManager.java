/*
 * Wraps a PlayBackPlayer built in the constructor and forwards most calls to it, while keeping the
 * camera, device, channel, file, handler and play state it was given. setCameraAndDevice must run
 * before getDescription or startRecord, because both throw while the camera or device is null; it
 * may also swap in a related device, and that device's serial then names the generated files.
 * Capture and record both create the target and thumbnail files first, delete them if creation or
 * the player call fails, and then log a row through DatabaseUtil. pause() adds the player's
 * playback time to the flow counters kept in AppSettings.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.RectF;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.BaseException;
import com.videogo.exception.InnerException;
import com.videogo.player.PlayState;
import com.videogo.remoteplayback.RemoteFileInfo;
import com.videogo.remoteplayback.RemoteFileSearch;
import com.videogo.remoteplayback.RemotePlayBackFile;
import com.videogo.report.playback.PlayBackReportInfo;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.util.DatabaseUtil;
import com.videogo.util.FileUtil;
import com.videogo.util.GenerateFilePath;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * @Description: 远程回放播放管理
 */
public final class RemotePlayBackManager implements PlayBackController {
    /**
     * Created in the constructor; every forwarding method below dereferences it.
     */
    public PlayBackPlayer player = null;
    public PlayerRenderer dataSource = null;
    public RemoteFileSearch fileSearch = null;
    private CameraInfoEx cameraInfo = null;
    /**
     * Stays -1 until setCameraAndDevice runs; getProgress returns it.
     */
    private int channelNo = -1;
    public DeviceInfoEx deviceInfo = null;
    /**
     * Non-null only while deviceInfo holds a related device; getOwnerDevice prefers it.
     */
    private DeviceInfoEx originalDeviceInfo = null;
    private Context appContext = null;
    /**
     * Set only by stop() and read only by isPlaying().
     */
    private boolean stopped = false;
    public PlayState playState = PlayState.STOP_STAGE;
    private Handler handler = null;
    public RemotePlayBackFile playBackFile = null;
    private boolean useDeviceDir = false;
    /**
     * A value of 3 disables the related-device swap in setCameraAndDevice; getPlayPosition returns
     * it.
     */
    private int playType = 0;

    /**
     * Only when needSn is set is a FecPlayerController created and registered as the player
     * callback; otherwise dataSource stays null. needSn also adds deviceInfo.getPlatformServer()
     * to generated file paths.
     */
    public RemotePlayBackManager(Context context, int playType, boolean needSn,
                                 boolean supportAec) {
        // Used for the database inserts; the player itself still receives the caller's context.
        appContext = context.getApplicationContext();
        fileSearch = new RemoteFileSearch();
        useDeviceDir = needSn;
        this.playType = playType;
        player = new PlayBackPlayerImpl(context, playType, supportAec);
        if (useDeviceDir) {
            dataSource = new FecPlayerController(appContext);
            player.setCallback(dataSource);
        }
    }

    public RemotePlayBackManager(Context context, int playType,
                                 boolean needSn) {
        // supportAec defaults to true.
        this(context, playType, needSn, true);
    }

    @Override
    public final PlayBackPlayer getPlayer() {
        return player;
    }

    public final void setSoundEnabled(boolean enabled) {
        player.setSound(enabled);
    }

    /**
     * The channel comes from the camera. Unless playType is 3 or
     * Utils.isEmpty(getRelatedDeviceSerial()) holds, a matching related device replaces deviceInfo
     * and the original is kept. The channel then becomes getRelatedChannelNo(), plus 32 when
     * isSupportedVersion() is false, e.g. a related channel of 2 gives 34. Capture and record paths
     * then use the related device's serial.
     */
    public final void setCameraAndDevice(CameraInfoEx cameraInfo,
                                         DeviceInfoEx deviceInfo) {
        this.cameraInfo = cameraInfo;
        this.deviceInfo = deviceInfo;
        originalDeviceInfo = null;
        // cameraInfo must be non-null. This is the channel used when no swap happens.
        channelNo = this.cameraInfo.getChannelNo();

        boolean isN1orR1 = false;
        DeviceInfoEx tmpDevice = deviceInfo;
        if (playType != 3
                && !Utils.isEmpty(deviceInfo
                .getRelatedDeviceSerial())) {
            // N1或者R1走这个分支
            DeviceInfoEx relatedDevice = DeviceManager
                    .getInstance()
                    .getDeviceBySerial(
                            this.deviceInfo.getRelatedDeviceSerial());
            isN1orR1 = true;
            // When the related device is online and has more than one camera, the swap also needs
            // a camera at getRelatedChannelNo(). Otherwise isN1orR1 stays true, and only existence
            // and online status decide.
            if (relatedDevice != null && relatedDevice.getCameraCount() > 1
                    && relatedDevice.isOnline()) {
                isN1orR1 = relatedDevice
                        .getCameraInfo(tmpDevice.getRelatedChannelNo()) != null;
            }

            if (relatedDevice != null && relatedDevice.isOnline() && isN1orR1) {
                // originalDeviceInfo is set here and cleared at the start of each call, so it does
                // not survive later calls that skip this branch.
                originalDeviceInfo = tmpDevice;
                // 需要加上N1的通道号
                channelNo = tmpDevice.getRelatedChannelNo();
                if (!tmpDevice.isSupportedVersion()) {
                    channelNo += 32;
                }
                this.deviceInfo = relatedDevice;
            }
        }
        // The player receives the possibly swapped device and channel, plus the original device,
        // which is null when no swap happened.
        player.setDevice(this.deviceInfo, this.cameraInfo, channelNo,
                originalDeviceInfo);
    }

    @Override
    public final DeviceInfoEx getDeviceInfo() {
        return deviceInfo;
    }

    @Override
    public final DeviceInfoEx getOwnerDevice() {
        // Gives back the device the caller passed in, even after a related device replaced
        // deviceInfo.
        return originalDeviceInfo != null ? originalDeviceInfo : deviceInfo;
    }

    @Override
    public final int getProgress() {
        // Returns the channel chosen by setCameraAndDevice, including any +32 offset, not a
        // playback position.
        return channelNo;
    }

    @Override
    public final void setPlayFile(
            RemotePlayBackFile recordFile,
            List<RemoteFileInfo> list, List<CloudFile> cloudList) {
        playBackFile = recordFile;
        player.setPlayFile(playBackFile, list, cloudList);
    }

    @Override
    public final PlayBackReportInfo getReportInfo() {
        return player.getReportInfo();
    }

    @Override
    public final CameraInfoEx getCameraInfo() {
        return cameraInfo;
    }

    @Override
    public final RemotePlayBackFile getRemoteFile() {
        return playBackFile;
    }

    @Override
    public final RemoteFileSearch getFileSearch() {
        return fileSearch;
    }

    @Override
    public final Handler getHandler() {
        return handler;
    }

    @Override
    public final void setHandler(Handler handler) {
        // Kept for getHandler and also handed to the player, so both use the same handler.
        this.handler = handler;
        player.setHandler(handler);
    }

    @Override
    public final PlayState getState() {
        return playState;
    }

    @Override
    public final void setPlayState(PlayState state) {
        playState = state;
    }

    @Override
    public final boolean isPlaying() {
        // Returns the stopped flag: false until stop() is called, and nothing shown sets it back.
        return stopped;
    }

    @Override
    public final void stop() {
        stopped = true;
        if (fileSearch != null) {
            // Flags the file search to abort through its public field, then clears the player's
            // buffer.
            fileSearch.aborted = true;
        }
        player.clearBuffer();
    }

    @Override
    public final String getDescription(String rootDirPath) throws BaseException {
        // cameraInfo and deviceInfo come from setCameraAndDevice, so calling this first fails with
        // code 400001.
        if (rootDirPath == null || cameraInfo == null || deviceInfo == null) {
            throw new InnerException("obj == null",
                    400001);
        }

        // An empty root path gets its own code, 400002, distinct from the null case.
        if (rootDirPath.equalsIgnoreCase("")) {
            throw new InnerException("root path error",
                    400002);
        }
        String picturePath = null;
        // 根据规则，生成文件路径
        picturePath = GenerateFilePath.generateFilePath(
                rootDirPath, cameraInfo.getCameraId(),
                deviceInfo.getDeviceSerial(), useDeviceDir ? deviceInfo
                        .getPlatformServer()
                        : null);
        if (picturePath == null) {
            throw new InnerException(
                    "generate file path == null",
                    400001);
        }
        // 根据规则，生成缩略图文件路径
        String thumbnailpath = GenerateFilePath.generateThumbnailPath(picturePath);
        if (thumbnailpath == null) {
            throw new InnerException(
                    "generate thumbnail file path == null",
                    400001);
        }
        // Both capture files get ".jpg"; startRecord uses a different scheme.
        picturePath += ".jpg";
        thumbnailpath += ".jpg";
        boolean createFileSuccess = true;
        File pictureFile = new File(picturePath);
        // 创建图片文件
        if (pictureFile.exists() == false) {
            try {
                createFileSuccess = pictureFile.createNewFile();
            } catch (IOException e) {
                createFileSuccess = false;
                e.printStackTrace();
            }
        }
        // 创建缩略图
        File fileThumbnail = new File(thumbnailpath);
        if (fileThumbnail.exists() == false) {
            try {
                createFileSuccess &= fileThumbnail.createNewFile();
            } catch (IOException e) {
                createFileSuccess = false;
                e.printStackTrace();
            }
        }
        // If either file could not be created, both are removed before throwing. A failed
        // thumbnail delete is only logged.
        if (!createFileSuccess) {
            FileUtil.deleteFile(pictureFile);
            if (!fileThumbnail.delete()) {
                LogUtil.errorLog("RemotePlayBackManager", "thumbnailFile delete failed");
            }
            throw new InnerException("IOException creat file fail");
        }
        try {
            // The player writes into the files prepared above. On a BaseException both are
            // deleted, so no empty files are left, and the exception is rethrown.
            player.capturePicture(picturePath, thumbnailpath, null, 0);
        } catch (BaseException e) {
            FileUtil.deleteFile(pictureFile);
            FileUtil.deleteFile(fileThumbnail);
            throw e;
        }
        // The database timestamp is the player's current play time, not the wall clock.
        Calendar c = getCalendar();
        // Type 0 marks a picture, while startRecord uses 1. The insert result is only logged and
        // never fails the capture.
        boolean inserted = DatabaseUtil.insertImage(appContext,
                cameraInfo.getCameraId(),
                deviceInfo.getDeviceSerial(), c, picturePath,
                thumbnailpath,
                0);
        LogUtil.debugLog("RemotePlayBackManager",
                "capturePictrue insertImageDatabase:" + inserted);
        return picturePath;
    }


    /**
     * Returns the player's play time, used here as the timestamp for inserted media.
     */
    public final Calendar getCalendar() {
        return player.getPlayTime();
    }

    @Override
    public final Object getPlayStatus() {
        return player.getPlayerStatus();
    }

    @Override
    public final boolean isAudioOn() {
        return player.isLive();
    }

    @Override
    public final void setSurface(SurfaceHolder surfaceHolder) {
        player.setSurface(surfaceHolder);
    }

    public final boolean isPrepared() {
        return player.isPlaying();
    }

    @Override
    public final boolean isPaused() {
        return player.isRecording();
    }

    @Override
    public final String[] startRecord(String rootDirPath, Resources resources,
                                      int watermarkResId) throws BaseException {
        LogUtil.debugLog("RemotePlayBackManager", "startRecord");
        if (rootDirPath == null || cameraInfo == null || deviceInfo == null) {
            throw new InnerException("obj == null",
                    400001);
        }

        if (rootDirPath.equalsIgnoreCase("")) {
            throw new InnerException("root path error",
                    400002);
        }

        String recordFilePath = GenerateFilePath.generateFilePath(
                rootDirPath, cameraInfo.getCameraId(),
                deviceInfo.getDeviceSerial(), useDeviceDir ? deviceInfo
                        .getPlatformServer()
                        : null);
        if (recordFilePath == null) {
            throw new InnerException("file path == null",
                    400001);
        }
        String thumbnailPath = GenerateFilePath.generateThumbnailPath(recordFilePath);
        if (thumbnailPath == null) {
            throw new InnerException("thumbnail path == null",
                    400001);
        }
        thumbnailPath += ".jpeg";

        boolean createFileSuccess = true;
        File file = new File(recordFilePath);
        // 创建录像文件
        if (file.exists() == false) {
            try {
                createFileSuccess = file.createNewFile();
            } catch (IOException e) {
                createFileSuccess = false;
                e.printStackTrace();
            }
        }

        // 创建缩略图
        File fileThumbnail = new File(thumbnailPath);
        if (fileThumbnail.exists() == false) {
            try {
                createFileSuccess &= fileThumbnail.createNewFile();
            } catch (IOException e) {
                createFileSuccess = false;
                e.printStackTrace();
            }
        }

        // Unlike the capture path, both files here are removed through FileUtil, with no logging
        // of a failed delete.
        if (!createFileSuccess) {
            FileUtil.deleteFile(file);
            FileUtil.deleteFile(fileThumbnail);
            throw new InnerException("IO Exception");
        }

        LogUtil.debugLog("RemotePlayBackManager", "try");

        try {
            player.startRecordFile(recordFilePath, thumbnailPath, resources,
                    watermarkResId);
        } catch (BaseException e) {
            FileUtil.deleteFile(file);
            FileUtil.deleteFile(fileThumbnail);
            throw e;
        }
        Calendar c = getCalendar();
        boolean inserted = DatabaseUtil.insertImage(appContext,
                cameraInfo.getCameraId(),
                deviceInfo.getDeviceSerial(), c, recordFilePath,
                thumbnailPath,
                1);
        LogUtil.debugLog(

                "RemotePlayBackManager",
                "startRecord insertImageDatabase:" + inserted);
        return new String[]{recordFilePath, thumbnailPath};
    }

    @Override
    public final void resume() {
        LogUtil.debugLog("RemotePlayBackManager", "stopRecord");
        // Only forwards to player.release(); the manager keeps its device, file and state fields.
        player.release();
    }

    public final long getPlayTime() {
        return player.getPlaybackTime();
    }

    @Override
    public final void pause() {
        AppSettings settings = AppSettings.getInstance();
        // The player's playback time is added to the total counter and also stored as the last
        // play's flow.
        long time = getPlayTime();
        String dateOld = settings.lastDate;
        Calendar cal = Calendar.getInstance();
        // The key is four-digit year, month and day. Calendar.MONTH is zero-based, so the month
        // digits run from 00 to 11, and lastDate must use the same form for the comparisons to
        // match.
        String datenew = String.format(Locale.getDefault(), "%04d%02d%02d",
                cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH));
        settings.setTotalFlow(settings.totalFlow + time);
        settings.lastPlayFlow = time;
        // lastDate must be non-null and at least six characters long. Its first six characters are
        // year plus month: the same month accumulates, and a new month restarts the monthly
        // counter at this play's time.
        if (dateOld.substring(0, 6).equalsIgnoreCase(
                datenew.substring(0, 6))) {
            settings.setMonthFlow(settings.monthFlow + time);
        } else {
            settings.setMonthFlow(time);
        }
        // The full eight-character key decides whether today's counter accumulates or restarts.
        if (dateOld.equalsIgnoreCase(datenew)) {
            settings.setTodayFlow(time + settings.todayFlow);
        } else {
            settings.setTodayFlow(time);
        }
        // Stores the key so the next call compares against this one.
        settings.setDate(datenew);
    }

    @Override
    public final boolean setDisplayRegion(boolean showFull, RectF srcRect,
                                          RectF dstRect) throws BaseException {
        return player.setDisplayRegion(showFull, srcRect, dstRect);
    }

    public final void setPlaySpeed(int speed) {
        player.setPlaySpeed(speed);
    }

    @Override
    public final int getPlayPosition() {
        // Returns the playType passed to the constructor.
        return playType;
    }

    public final int getVideoQuality() {
        return player.getRate();
    }
}
