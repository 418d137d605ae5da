/*
 * Process-wide singleton that drives live playback for RealPlayView instances: start and stop,
 * picture capture, recording, video level, voice talk, PTZ and switch commands. Each public method
 * does quick checks on the caller's thread, then submits the blocking work to a pool. Pre-starts
 * use the pre-play pool, PTZ and switch commands use SEND_DEVICE_CMD_POOL, and everything else
 * uses the default pool. Results return as Message objects to a Handler. Start and stop tasks
 * coordinate through the view's PlayState: a start claims PLAY_STAGE, a stop waits while
 * PLAY_STAGE holds, then moves through EXIT_STAGE to STOP_STAGE.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.oblatix.R;
import com.hik.CASClient.ST_DEV_INFO;
import com.hik.CASClient.ST_SERVER_INFO;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.BaseException;
import com.videogo.main.AppManager;
import com.videogo.permission.PermissionHelper;
import com.videogo.player.PlayState;
import com.videogo.report.realplay.RealPlayReportInfo;
import com.videogo.restful.bean.req.SetVideoLevel;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.cameramgr.SetVideoLevelReq;
import com.videogo.restful.model.cameramgr.SetVideoLevelResp;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.DevPwdUtil;
import com.videogo.util.LogUtil;
import com.videogo.util.MD5Util;
import com.videogo.util.ThreadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Future;

public final class RealPlayerHelper {
    /**
     * Created by the first getInstance call; the Application passed on later calls is ignored.
     */
    private static RealPlayerHelper mInstance = null;

    /**
     * One flag per PTZ command index 0 to 6; any other command value makes the accessors throw
     * ArrayIndexOutOfBoundsException. It is read and written only through the synchronized
     * setPtzActive and isPtzActive. A running command task polls its flag to know when to send the
     * closing call.
     */
    private boolean[] ptzDirectionActive = new boolean[7];

    /**
     * Pool for PTZ and switch commands, separate from the play pools, so a held PTZ direction does
     * not occupy a play thread.
     */
    public ThreadManager.ThreadPool commandExecutor = null;

    public Application application = null;
    private AppSettings loginInfo = null;
    /**
     * Default pool for start, stop, capture, record, video-level and voice-talk tasks.
     */
    public final ThreadManager.ThreadPool executorService;
    /**
     * Directory from AppSettings.getExternalDir, passed to capturePicture and startRecord as the
     * output location.
     */
    String capturePath = null;
    /**
     * Time in ms of the latest scheduled start, read and advanced only by startRealPlay to keep
     * starts 2 s apart.
     */
    private long lastStartTime = 0L;
    /**
     * Used only when startRealPlayTask is called with preStart true.
     */
    private ThreadManager.ThreadPool preExecutorService;
    private VideoGoApi api;
    /**
     * PtzController used for LAN PTZ calls and for the CAS client, session and hardware code in
     * enableSwitch.
     */
    PtzController casControl;
    /**
     * Map from camera ID to view; getRealPlayer reads it and returns null for an unknown ID.
     */
    public HashMap<String, RealPlayView> realPlayers = null;

    private RealPlayerHelper(Application application) {
        this.application = application;
        this.loginInfo = AppSettings.getInstance();
        this.executorService = ThreadManager.getDefaultPool();
        this.preExecutorService = ThreadManager.getPrePlayPool();
        this.capturePath = AppSettings.getExternalDir();

        this.commandExecutor = ThreadManager.getPool("SEND_DEVICE_CMD_POOL");
        this.api = VideoGoApi.getInstance();
        this.casControl = PtzController.getInstance();
        this.realPlayers = new HashMap<String, RealPlayView>();
    }

    /**
     * Synchronized so concurrent first calls still build a single instance.
     */
    public static synchronized RealPlayerHelper getInstance(Application application) {
        if (mInstance == null) {
            mInstance = new RealPlayerHelper(application);
        }
        return mInstance;
    }

    public final RealPlayView getRealPlayer(String cameraId) {
        return this.realPlayers.get(cameraId);
    }

    /**
     * Public start for normal, not pre-play, playback; a null view is ignored.
     */
    public final void startRealPlay(final RealPlayView view, final String password) {
        long sinceLastStart;
        if (view == null) {
            return;
        }
        // Raising the stamp to the login time means a start within 2 s of login is also delayed,
        // e.g. login at t=0 and start at t=300 posts the start 1700 ms later.
        if (this.lastStartTime < this.loginInfo.loginTime) {
            this.lastStartTime = this.loginInfo.loginTime;
        }
        // keep consecutive starts at least 2 seconds apart
        sinceLastStart = System.currentTimeMillis() - this.lastStartTime;
        // Stamped with the time this start will run, so the next call measures from that. Example:
        // previous start at t=0, this call at t=500, so sinceLastStart=500, the start is posted
        // 1500 ms later and stamped t=2000.
        this.lastStartTime = System.currentTimeMillis();

        // Without a handler there is nothing to post on, so the start runs at once even inside the
        // 2 s window.
        if (sinceLastStart < 2000L && view.getHandler() != null) {
            this.lastStartTime += 2000L - sinceLastStart;
            // The delayed runnable runs on the handler's Looper thread and only queues the pool
            // task from there.
            view.getHandler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    // The delay can outlive the view; if view.isStopped() became true meanwhile, the
                    // start is dropped.
                    if (view.isStopped()) {
                        LogUtil.infoLog("RealPlayerHelper", "startRealPlayTask: " + view + " has been stoped!");
                    } else {
                        RealPlayerHelper.this.startRealPlayTask(view, password, false);
                    }
                }
            }, 2000L - sinceLastStart);
        } else {
            this.startRealPlayTask(view, password, false);
        }
    }

    /**
     * Checks and queues one start. preStart selects the pre-play pool and sets the player's
     * pre-play flag, which skips the password check and surface wait inside the task. It returns
     * without queuing on a null view or when the user is logged out. The returned Future is only
     * logged, so callers cannot wait on or cancel the start.
     */
    public final void startRealPlayTask(final RealPlayView view, final String password, boolean preStart) {
        DeviceInfoEx deviceInfo;
        if (view == null) {
            return;
        }

        if (this.loginInfo.isLogout) {
            LogUtil.errorLog("RealPlayerHelper", "startPreRealPlay, isLogout");
            return;
        }

        // Read here only for logging after submit; the task reads the device again when it runs.
        deviceInfo = view.getDeviceInfo();
        // The player keeps its pre-play flag under setPreRealPlay/isPreRealPlay.
        view.getPlayer().setPreRealPlay(preStart);
        RealPlayReportInfo reportInfo = view.getReportInfo();
        // Set only while still 0, so a restart keeps the first start's timestamp.
        if (reportInfo.playStartTime == 0L)
            reportInfo.playStartTime = System.currentTimeMillis();

        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                // A start already running, playing or being torn down turns this queued task into
                // a no-op.
                if ((view.getPlayState() == PlayState.PLAY_STAGE) || (view.getPlayState() == PlayState.PLAYING_STAGE) || (view.getPlayState() == PlayState.EXIT_STAGE)) {
                    return;
                }

                RealPlayReportInfo reportInfo = view.getReportInfo();
                // passwordFlag is recorded once: the first task that sees -1 stores 1 for a
                // non-empty password, else 0.
                boolean isDevicePwdExist = !TextUtils.isEmpty(password);
                if (reportInfo.passwordFlag == -1) {
                    reportInfo.passwordFlag = (isDevicePwdExist ? 1 : 0);
                }

                DeviceInfoEx deviceInfo = view.getDeviceInfo();
                // The stop task in stopRealPlay polls while this state holds, for up to 50 × 500
                // ms.
                view.setPlayState(PlayState.PLAY_STAGE);
                LogUtil.infoLog("RealPlayerHelper", deviceInfo.getDeviceSerial() + " startRealPlayTask: " + view + " Thread start!");

                // view.isStopped() is checked again after each slow step. Every early exit resets
                // STOP_STAGE so a waiting stop can proceed.
                if (view.isStopped()) {
                    view.setPlayState(PlayState.STOP_STAGE);
                    LogUtil.infoLog("RealPlayerHelper", deviceInfo.getDeviceSerial() + " startRealPlayTask: " + view + " Thread exist!");
                    return;
                }

                // Relogin is tried only when play mode is not 2, there is no session, and both a
                // user name and a saved password are stored. A failed login is only logged and
                // play continues.
                if ((view.getPlayMode() != 2) && (!AppSettings.hasSession()) && (!TextUtils.isEmpty(RealPlayerHelper.this.loginInfo.userName)) && (!TextUtils.isEmpty(RealPlayerHelper.this.loginInfo.getSavedPassword()))) {
                    LoginController loginController = LoginController.getInstance();
                    try {
                        // The login name is regionInfo followed by userName; the returned session
                        // is stored through updateUserInfo.
                        String session = loginController.login(RealPlayerHelper.this.loginInfo.regionInfo + RealPlayerHelper.this.loginInfo.userName, RealPlayerHelper.this.loginInfo.getSavedPassword(), null);
                        RealPlayerHelper.this.loginInfo.updateUserInfo(session, null, null);
                    } catch (VideoGoNetSDKException ex) {
                        LogUtil.errorLog("RealPlayerHelper", deviceInfo.getDeviceSerial() + " login failed");
                        ex.printStackTrace();
                    }
                }

                // The password check and surface wait apply only outside pre-play.
                if (!view.getPlayer().isPreRealPlay()) {

                    // On a mismatch verifyDevicePassword has already sent 112 and set STOP_STAGE,
                    // so this branch only logs and leaves.
                    if (!RealPlayerHelper.this.verifyDevicePassword(view, password, true)) {
                        view.setPlayState(PlayState.STOP_STAGE);
                        LogUtil.infoLog("RealPlayerHelper", deviceInfo.getDeviceSerial() + " startRealPlayTask: " + view + " Thread exist!");

                        return;
                    }

                    if (view.isStopped()) {
                        view.setPlayState(PlayState.STOP_STAGE);
                        LogUtil.infoLog("RealPlayerHelper", deviceInfo.getDeviceSerial() + " startRealPlayTask: " + view + " Thread exist!");
                        return;
                    }

                    int waitCount;
                    // Waits up to 200 × 100 ms = 20 s for view.isSurfaceValid(), leaving early if the
                    // view is stopped. Interrupts are swallowed and the wait goes on.
                    for (waitCount = 0; (!view.isSurfaceValid()) && (!view.isStopped()) && (waitCount < 200); ++waitCount) {
                        LogUtil.debugLog("RealPlayerHelper", view + " waitting for surfaceview not create,waitCount:" + waitCount + ",status:" + view.isStopped());
                        try {
                            Thread.sleep(100L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    // Still no valid surface after the wait (timed out or stopped): sends 103 with
                    // 400041 and stops.
                    if (!view.isSurfaceValid()) {
                        view.setPlayState(PlayState.STOP_STAGE);
                        RealPlayerHelper.sendMessageDefault(view.getHandler(), 103, 400041, 0);
                        LogUtil.infoLog("RealPlayerHelper", deviceInfo.getDeviceSerial() + " startRealPlayTask: " + view + " Thread exist!");

                        return;
                    }
                }

                // In pre-play this is the first stop check after the login step, since the block
                // above was skipped.
                if (view.isStopped()) {
                    view.setPlayState(PlayState.STOP_STAGE);
                    LogUtil.infoLog("RealPlayerHelper", deviceInfo.getDeviceSerial() + " startRealPlayTask: " + view + " Thread exist!");
                    return;
                }

                // 124 is sent before initPlay. 126 follows a successful start unless the play
                // type is 6 (P2P).
                RealPlayerHelper.sendMessageDefault(view.getHandler(), 124, 0, 0);

                // startReport() stamps the play start time in the report.
                view.getPlayer().startReport();
                LogUtil.infoLog("RealPlayerHelper", deviceInfo.getDeviceSerial() + " startRealPlayTask: " + view + " start play!");

                try {
                    // startPlay blocks this pool thread. A view that was stopped while it ran
                    // goes back to STOP_STAGE instead of PLAYING_STAGE.
                    view.getPlayer().startPlay();

                    if (view.isStopped()) {
                        view.setPlayState(PlayState.STOP_STAGE);

                        LogUtil.infoLog("RealPlayerHelper", deviceInfo.getDeviceSerial() + " startRealPlayTask: " + view + " Thread exist!");
                        return;
                    }

                    // PLAYING_STAGE makes any later queued start for this view return at once.
                    view.setPlayState(PlayState.PLAYING_STAGE);

                    if (view.getPlayType() != 6) {
                        RealPlayerHelper.sendMessageDefault(view.getHandler(), 126, 0, 0);
                    }
                    LogUtil.infoLog("RealPlayerHelper", deviceInfo.getDeviceSerial() + " startRealPlayTask: " + view + " Thread exist!");

                    return;
                } catch (BaseException baseEx) {
                    baseEx.printStackTrace();
                    view.setPlayState(PlayState.STOP_STAGE);

                    RealPlayerHelper.sendMessageDefault(view.getHandler(), 103, baseEx.getErrorCode(), baseEx.getRetryCount());
                    LogUtil.infoLog("RealPlayerHelper", deviceInfo.getDeviceSerial() + " startRealPlayTask: " + view + " Thread exist!");

                    return;
                }
                catch (Exception e) {
                    // Any other failure also sends 103, but with both arguments 0.
                    e.printStackTrace();
                    view.setPlayState(PlayState.STOP_STAGE);

                    RealPlayerHelper.sendMessageDefault(view.getHandler(), 103, 0, 0);
                    LogUtil.infoLog("RealPlayerHelper", deviceInfo.getDeviceSerial() + " startRealPlayTask: " + view + " Thread exist!");

                    return;
                }
            }
        };
        // Only the Future's string form is logged; failures inside the task surface through
        // handler messages.
        if (preStart) {
            Future future = this.preExecutorService.submit(runnable);
            LogUtil.infoLog("RealPlayerHelper", deviceInfo.getDeviceSerial() + " startPreRealPlayTask: " + view + " preexecutorService.submit ret:" + future);
        } else {
            Future future = this.executorService.submit(runnable);
            LogUtil.infoLog("RealPlayerHelper", deviceInfo.getDeviceSerial() + " startRealPlayTask: " + view + " executorService.submit ret:" + future);
        }
    }

    /**
     * Returns false only when the device has a stored password MD5 and the MD5 of the chosen
     * password differs from it. The check runs when getVerifyPwdSupport() is 1 or a password was
     * given, and an empty password falls back to the device's stored one. On success the password
     * is set on the device and, unless play mode is 2, saved through DevPwdUtil for the logged-in
     * user. With isStartRealTask true, a mismatch also sends 112 and sets STOP_STAGE. Example: no
     * verify support and an empty password returns true with nothing saved.
     */
    public final boolean verifyDevicePassword(RealPlayView view, String password, boolean isStartRealTask) {
        DeviceInfoEx deviceInfo = view.getDeviceInfo();
        boolean isSupportVerifydevicePwd = false;
        if (deviceInfo.getVerifyPwdSupport() == 1) {
            isSupportVerifydevicePwd = true;
        }

        if ((isSupportVerifydevicePwd) || (!TextUtils.isEmpty(password))) {
            if (TextUtils.isEmpty(password)) {
                password = deviceInfo.getPassword();
            }
            // An empty stored MD5 skips the comparison, so any password passes and is saved.
            if ((!TextUtils.isEmpty(deviceInfo.getPasswordMd5())) && (!TextUtils.equals(deviceInfo.getPasswordMd5(), MD5Util.md5(password)))) {
                if (isStartRealTask) {
                    sendMessageDefault(view.getHandler(), 112, 0, 0);
                    view.setPlayState(PlayState.STOP_STAGE);
                    LogUtil.infoLog("RealPlayerHelper", "checkRealPlay: " + view + " Thread exist!");
                }
                return false;
            }
            // Reached for both a given password and the fallback to the device's own.
            deviceInfo.setPassword(password, false);
            if (view.getPlayMode() != 2) {
                DevPwdUtil.savePassword(application, deviceInfo.getDeviceSerial(), password, loginInfo.realUserName, deviceInfo.isSupport("support_modify_pwd"));
            }
        }
        return true;
    }

    /**
     * A pre-stop finishes synchronously and only sets STOP_STAGE. Any other stop runs on the
     * default pool. A null or stopped view counts as already stopped.
     */
    public final void stopRealPlay(final RealPlayView view, boolean isPlayPreStop, final int playstopErrcode) {
        if ((view == null) || (view.isStopped())) {
            LogUtil.infoLog("RealPlayerHelper", "stopRealPlayTask has been stoped: " + view);
            return;
        }

        // Runs before the null-handler and stop steps, so the report is closed even for a
        // pre-stop.
        view.getReportInfo().stopReport();
        DeviceInfoEx deviceInfo = view.getDeviceInfo();

        // A normal stop with code 0 detaches the handler, so late messages from tasks still
        // running are dropped by sendMessage. With a nonzero code the handler stays so 134 can
        // reach it.
        if ((!isPlayPreStop) && (playstopErrcode == 0)) {
            view.setHandler(null);
        }

        view.stop();
        view.setSurfaceHolder(null);

        if (isPlayPreStop) {
            // No pool task runs here: the player is not released and no 134 is sent, even when
            // playstopErrcode is nonzero.
            view.setPlayState(PlayState.STOP_STAGE);
            LogUtil.infoLog("RealPlayerHelper", deviceInfo.getDeviceSerial() + " stopPreRealPlayTask: " + view);
        } else {
            Runnable runnable = new Runnable() {
                @Override
                public final void run() {
                    DeviceInfoEx deviceInfo = view.getDeviceInfo();
                    LogUtil.infoLog("RealPlayerHelper", deviceInfo.getDeviceSerial() + " stopRealPlayTask: " + view + " Thread start!");

                    int count = 0;
                    // Waits for a start still holding PLAY_STAGE, up to 50 × 500 ms = 25 s, then
                    // goes on regardless of the state.
                    while ((view.getPlayState() == PlayState.PLAY_STAGE) && (count < 50)) {
                        LogUtil.infoLog("RealPlayerHelper", deviceInfo.getDeviceSerial() + " stopRealPlayTask: " + view + " waiting");
                        try {
                            Thread.sleep(500L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        count++;
                    }

                    // EXIT_STAGE means another stop task already owns the teardown, so this one
                    // leaves without touching the player.
                    if (view.getPlayState() == PlayState.EXIT_STAGE) {
                        LogUtil.infoLog("RealPlayerHelper", deviceInfo.getDeviceSerial() + " stopRealPlayTask: " + view + " Thread exist!");
                        return;
                    }

                    // Claiming EXIT_STAGE makes a queued start return at once and a second stop
                    // task leave at the check above.
                    view.setPlayState(PlayState.EXIT_STAGE);
                    LogUtil.infoLog("RealPlayerHelper", deviceInfo.getDeviceSerial() + " stopRealPlayTask: " + view + " stop all!");

                    try {
                        // recordStreamFlow is tried only with network available. Its failures, and
                        // those of stopPlay, are logged and the state still reaches STOP_STAGE.
                        if (ConnectionDetector.isNetworkAvailable(application)) {
                            view.recordStreamFlow();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // release() is the player's stopPlay.
                        view.getPlayer().release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // STOP_STAGE is the state a later start task is allowed to run from.
                    view.setPlayState(PlayState.STOP_STAGE);

                    // The handler was kept only when the code is nonzero, which is exactly when
                    // 134 is sent.
                    if (playstopErrcode != 0)
                        RealPlayerHelper.sendMessageDefault(view.getHandler(), 134, playstopErrcode, 0);
                    LogUtil.infoLog("RealPlayerHelper", deviceInfo.getDeviceSerial() + " stopRealPlayTask: " + view + " Thread exist!");
                }
            };

            Future future = this.executorService.submit(runnable);
            LogUtil.infoLog("RealPlayerHelper", deviceInfo.getDeviceSerial() + " stopRealPlayTask: " + view + " executorService.submit ret:" + future);
        }
    }

    /**
     * Sends 109 with the string returned by view.capturePicture(capturePath), or 110 with the
     * exception's error code.
     */
    public final void capturePicture(final RealPlayView view) {
        // A null view is ignored and nothing is queued.
        if (view == null) {
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                LogUtil.infoLog("RealPlayerHelper", "capturePictureTask: " + view + " Thread start!");
                try {
                    String captureFilePath = view.capturePicture(RealPlayerHelper.this.capturePath);
                    RealPlayerHelper.sendMessage(view.getHandler(), 109, 0, 0, captureFilePath);
                } catch (BaseException baseEx) {
                    RealPlayerHelper.sendMessageDefault(view.getHandler(), 110, baseEx.getErrorCode(), 0);
                }
                LogUtil.infoLog("RealPlayerHelper", "capturePictureTask: " + view + " Thread exist!");
            }
        };
        Future future = this.executorService.submit(runnable);
        LogUtil.infoLog("RealPlayerHelper", "executorService.submit ret:" + future);
    }

    /**
     * Captures a camera cover picture, at most once per camera while coverCaptured stays true. It
     * is skipped when getSkipCover() is 1. The image goes to CaptureManager.getOldImagePath and
     * replaces any file already there. On a capture error the file is deleted and coverCaptured
     * stays false, so a later call tries again. No message is sent either way.
     */
    public final void captureCoverPicture(final RealPlayView view) {
        if (view == null) {
            return;
        }
        final CameraInfoEx cameraInfo = view.getCameraInfo();
        if ((cameraInfo.getSkipCover() == 1) || (cameraInfo.coverCaptured)) {
            return;
        }
        Runnable runnable = new Runnable() {
            public final void run() {
                LogUtil.infoLog("RealPlayerHelper", "captureCoverPictureTask: " + view + " Thread start!");
                CaptureManager.getInstance();
                String oldPath = CaptureManager.getOldImagePath(cameraInfo);
                File pictureFile = new File(oldPath);
                File dirFile = pictureFile.getParentFile();
                // mkdir creates only the last directory level; a failure is logged and the capture
                // is still tried.
                if ((!dirFile.exists()) &&
                        (!dirFile.mkdir()))
                {
                    LogUtil.errorLog("RealPlayerHelper", "mkdir fail");
                }
                if ((pictureFile.exists()) &&
                        (!pictureFile.delete()))
                {
                    LogUtil.errorLog("RealPlayerHelper", "delete file fail");
                }
                try
                {
                    view.capturePictureTo(pictureFile.getAbsolutePath());
                    // Set only after capturePictureTo returns without throwing.
                    cameraInfo.coverCaptured = true;
                }
                catch (BaseException e)
                {
                    e.printStackTrace();
                    // Removes whatever file the failed capture left at the cover path.
                    if (!pictureFile.delete()) {
                        LogUtil.errorLog("RealPlayerHelper", "pictureFile.delete fail");
                    }

                }
                LogUtil.infoLog("RealPlayerHelper", "captureCoverPictureTask: " + view + " Thread exist!");
            }
        };
        Future future = this.executorService.submit(runnable);
        LogUtil.infoLog("RealPlayerHelper", "executorService.submit ret:" + future);
    }

    /**
     * startRecord must return at least two entries, because the second is sent with 107. A
     * BaseException sends 108 with its error code.
     */
    public final void startRecord(final RealPlayView view, final Resources resources) {
        if (view == null) {
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                LogUtil.infoLog("RealPlayerHelper", "startRecordTask: " + view + " Thread start!");
                try {
                    // Output goes under capturePath, with the video_file_watermark drawable passed
                    // along with the resources.
                    String[] paths = view.startRecord(RealPlayerHelper.this.capturePath, resources, R.drawable.video_file_watermark);
                    RealPlayerHelper.sendMessage(view.getHandler(), 107, 0, 0, paths[1]);
                } catch (BaseException baseEx) {
                    RealPlayerHelper.sendMessageDefault(view.getHandler(), 108, baseEx.getErrorCode(), 0);
                }
                LogUtil.infoLog("RealPlayerHelper", "startRecordTask: " + view + " Thread exist!");
            }
        };
        Future future = this.executorService.submit(runnable);
        LogUtil.infoLog("RealPlayerHelper", "startRecordTask executorService.submit ret:" + future);
    }

    /**
     * Calls view.stopRecord on the default pool and sends no message.
     */
    public final void stopRecord(final RealPlayView view) {
        if (view == null) {
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                LogUtil.infoLog("RealPlayerHelper", "stopRecordTask: " + view + " Thread start!");
                view.stopRecord();
                LogUtil.infoLog("RealPlayerHelper", "stopRecordTask: " + view + " Thread exist!");
            }
        };
        Future future = this.executorService.submit(runnable);
        LogUtil.infoLog("RealPlayerHelper", "stopRecordTask executorService.submit ret:" + future);
    }

    /**
     * Changes the camera's video level on the default pool and replies to the handler argument,
     * not the view's handler. If the level already matches, nothing is requested and 105 is still
     * sent. Play mode 2 skips the server call and only updates the local CameraInfoEx.
     */
    public final void setVideoMode(final RealPlayView view, final Handler handler, final int videoLevel) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                LogUtil.infoLog("RealPlayerHelper", "setVideoModeTask: " + view + " Thread start!");

                CameraInfoEx cameraInfo = view.getCameraInfo();
                try {
                    // Example: level 2 requested while the camera holds 2 goes straight to 105
                    // without a POST.
                    if (videoLevel != cameraInfo.getVideoLevel()) {
                        SetVideoLevelResp setVideoLevelResp;
                        if (view.getPlayMode() != 2) {
                            SetVideoLevelReq setVideoLevelReq = new SetVideoLevelReq();
                            setVideoLevelResp = new SetVideoLevelResp();

                            String deviceCode = cameraInfo.getCameraID();
                            String deviceSerial = cameraInfo.getDeviceSerial();
                            int channelNo = cameraInfo.getChannelNo();
                            SetVideoLevel setVideoLevel = new SetVideoLevel();
                            setVideoLevel.setCameraID(deviceCode);
                            setVideoLevel.setChannelNo(channelNo);
                            setVideoLevel.setDeviceSerial(deviceSerial);
                            setVideoLevel.setVideoLevel(videoLevel);
                            // If this throws VideoGoNetSDKException, the local level is not
                            // updated on this path; the catch below decides.
                            RestfulUtils.postForm(setVideoLevelReq.buidParams(setVideoLevel), "/api/camera/setVideoLevel", setVideoLevelResp);
                        }
                        cameraInfo.setVideoLevel(videoLevel);
                    }
                    RealPlayerHelper.sendMessageDefault(handler, 105, 0, 0);
                } catch (VideoGoNetSDKException ex) {
                    int errCode = ex.getErrorCode();
                    // 99995 counts as success: the local level is stored and 105 sent. Any other
                    // code sends 106 with the code and result description.
                    if (errCode == 99995) {
                        cameraInfo.setVideoLevel(videoLevel);
                        RealPlayerHelper.sendMessageDefault(handler, 105, 0, 0);
                    } else {
                        RealPlayerHelper.sendMessage(handler, 106, errCode, 0, ex.getResultDes());
                    }
                }

                LogUtil.infoLog("RealPlayerHelper", "setVideoModeTask: " + view + " Thread exist!");
            }
        };
        Future future = this.executorService.submit(runnable);
        LogUtil.infoLog("RealPlayerHelper", "executorService.submit ret:" + future);
    }

    /**
     * Starts voice talk for the context's device. When the context is an Activity, the task is
     * queued only after the record-audio permission is granted; otherwise it is queued at once. A
     * device that AppManager reports as already talking gets 114 with 400025, and nothing is
     * queued. The task skips if the context is already in PLAY, PLAYING or EXIT stage. Otherwise
     * it claims PLAY_STAGE and calls startTalk, then ends in PLAYING_STAGE with 113, or in
     * STOP_STAGE with 114 on failure.
     */
    public final void startVoiceTalk(final PlayerContext playerContext, RealPlayView[] views) {
        if (playerContext == null) {
            return;
        }
        DeviceInfoEx deviceInfo = playerContext.getDeviceInfo();
        if (AppManager.getInstance().isVoiceTalking(deviceInfo.getDeviceSerial())) {
            LogUtil.infoLog("RealPlayerHelper", deviceInfo.getDeviceSerial() + " startVoiceTalkTask: " + playerContext + " isVoiceTalking");
            RealPlayerHelper.sendMessageDefault(playerContext.getHandler(), 114, 400025, 0);
            return;
        }
        final Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                // The priority applies to the pool thread running this task and is not reset here.
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);

                // Same guard as the play start, so a talk already starting, running or stopping is
                // not started twice.
                if ((playerContext.getPlayState() == PlayState.PLAY_STAGE) || (playerContext.getPlayState() == PlayState.PLAYING_STAGE) || (playerContext.getPlayState() == PlayState.EXIT_STAGE)) {
                    return;
                }

                playerContext.setPlayState(PlayState.PLAY_STAGE);
                LogUtil.infoLog("RealPlayerHelper", "startVoiceTalkTask: " + playerContext + " Thread start!");

                // When isPlaying() is true, before or after startTalk, the task ends in STOP_STAGE
                // without sending any message.
                if (playerContext.isPlaying()) {
                    playerContext.setPlayState(PlayState.STOP_STAGE);
                    LogUtil.infoLog("RealPlayerHelper", "startVoiceTalkTask: " + playerContext + " Thread exist!");
                    return;
                }

                try {
                    playerContext.getVoiceTalk().startTalk();
                    if (playerContext.isPlaying()) {
                        playerContext.setPlayState(PlayState.STOP_STAGE);
                        LogUtil.infoLog("RealPlayerHelper", "startVoiceTalkTask: " + playerContext + " task has stopped!");
                        return;
                    }

                    playerContext.setPlayState(PlayState.PLAYING_STAGE);
                    RealPlayerHelper.sendMessageDefault(playerContext.getHandler(), 113, 0, 0);
                } catch (BaseException ex) {
                    // Either exception kind records an RP_exceptionTalk event before the 114
                    // reply.
                    application.getApplicationContext();
                    HikStat.onEvent(HikAction.RP_exceptionTalk);

                    playerContext.setPlayState(PlayState.STOP_STAGE);
                    RealPlayerHelper.sendMessage(playerContext.getHandler(), 114, ex.getErrorCode(), 0, ex.getMessage());
                } catch (Exception ex) {
                    application.getApplicationContext();
                    HikStat.onEvent(HikAction.RP_exceptionTalk);

                    playerContext.setPlayState(PlayState.STOP_STAGE);
                    RealPlayerHelper.sendMessageDefault(playerContext.getHandler(), 114, 0, 0);
                }

                LogUtil.infoLog("RealPlayerHelper", "startVoiceTalkTask: " + playerContext + " Thread exist!");
            }
        };

        // Only an Activity can host the permission request, so other contexts skip it.
        if ((playerContext.getContext() instanceof Activity)) {
            // Only permissionGranted queues the task; denial, cancel, rationale or settings leave
            // it unqueued and send no message.
            PermissionHelper.requestRecordAudioPermission((Activity) playerContext.getContext(), new PermissionHelper.PermissionResultListener() {
                @Override
                public final void permissionSetting(int requestCode) {
                }

                @Override
                public final void permissionCancel(int requestCode) {
                }

                @Override
                public final void permissionGranted(int requestCode) {
                    Future future = executorService.submit(runnable);
                    LogUtil.infoLog("RealPlayerHelper", deviceInfo.getDeviceSerial() + " startVoiceTalkTask executorService.submit ret:" + future);
                }

                @Override
                public final void permissionDenied(int requestCode) {
                }

                @Override
                public final void permissionRationale(int requestCode) {
                }
            });
        } else {
            Future future = this.executorService.submit(runnable);
            LogUtil.infoLog("RealPlayerHelper", deviceInfo.getDeviceSerial() + " startVoiceTalkTask executorService.submit ret:" + future);
        }
    }

    /**
     * Stops voice talk with the same wait, EXIT_STAGE, STOP_STAGE sequence as the stopRealPlay
     * task, sending 115 at the end. A null context is ignored.
     */
    public final void stopVoiceTalk(final PlayerContext playerContext, RealPlayView[] views) {
        if ((playerContext == null) || (playerContext.isPlaying())) {
            LogUtil.infoLog("RealPlayerHelper", "stopVoiceTalkTask has been stoped: " + playerContext);
            return;
        }
        // stopPlayback runs on the caller's thread before the teardown task is queued.
        playerContext.stopPlayback();
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                LogUtil.infoLog("RealPlayerHelper", "stopVoiceTalkTask: " + playerContext + " Thread start!");

                int count = 0;
                // Waits up to 50 × 500 ms for a start task to leave PLAY_STAGE.
                while ((playerContext.getPlayState() == PlayState.PLAY_STAGE) && (count < 50)) {
                    LogUtil.infoLog("RealPlayerHelper", "stopVoiceTalkTask: " + playerContext + " waiting");
                    try {
                        Thread.sleep(500L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    ++count;
                }

                // Another stop task already claimed teardown, so this one leaves without sending
                // 115.
                if (playerContext.getPlayState() == PlayState.EXIT_STAGE) {
                    LogUtil.infoLog("RealPlayerHelper", "stopVoiceTalkTask: alreadly stop" + playerContext + " Thread exist!");
                    return;
                }

                // stopTalk failures are logged, and the state still reaches STOP_STAGE followed by
                // 115.
                playerContext.setPlayState(PlayState.EXIT_STAGE);
                try {
                    playerContext.getVoiceTalk().stopTalk();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                playerContext.setPlayState(PlayState.STOP_STAGE);
                RealPlayerHelper.sendMessageDefault(playerContext.getHandler(), 115, 0, 0);

                LogUtil.infoLog("RealPlayerHelper", "stopVoiceTalkTask: " + playerContext + " Thread exist!");
            }
        };
        Future future = this.executorService.submit(runnable);
        LogUtil.infoLog("RealPlayerHelper", "stopVoiceTalkTask executorService.submit ret:" + future);
    }

    /**
     * Fixed speed 5 for callers that do not choose one.
     */
    public final void ptzControl(RealPlayView view, final Handler handler, final int command, final boolean value) {
        ptzCommand(view, handler, command, 5, value);
    }

    /**
     * Press and release handling for one PTZ command. value true sets the command's flag and
     * queues a task that calls ptzControlLan with 10. The task then polls every 200 ms while the
     * flag stays set, and finally calls ptzControlLan with 11. value false only clears the flag,
     * which ends that loop. Example: press at t=0 and release at t=1000 sends the 11 call by about
     * t=1200.
     */
    public final void ptzCommand(final RealPlayView view, final Handler handler, final int command, final int speed, final boolean value) {
        if (!value) {
            // Releasing sends nothing by itself; the closing call comes from the running task once
            // it sees the cleared flag.
            setPtzActive(command, value);
            return;
        } else
        setPtzActive(command, true);
        LogUtil.infoLog("RealPlayerHelper", "setPtzCommand=" + command + ", speed=" + speed + ", value=" + value);

        // the command keeps running until the direction flag is cleared
        Future future = this.commandExecutor.submit(new Runnable() {
            @Override
            public final void run() {
                // If the release came before the task ran, neither the 10 nor the 11 call is made.
                if (isPtzActive(command)) {
                    casControl.ptzControlLan(view, handler, command, 10, speed);
                    while (isPtzActive(command)) {
                        try {
                            Thread.sleep(200L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Two presses before one release queue two tasks on the same flag, and each
                    // sends its own 11 call.
                    casControl.ptzControlLan(view, handler, command, 11, speed);
                }
            }
        });
        LogUtil.infoLog("RealPlayerHelper", "executorService.submit ret:" + future);
    }

    /**
     * Synchronized with isPtzActive so the caller's write is visible to the polling pool thread.
     */
    private synchronized void setPtzActive(int command, boolean active) {
        ptzDirectionActive[command] = active;
    }

    private synchronized boolean isPtzActive(int command) {
        return ptzDirectionActive[command];
    }

    /**
     * Sets a device switch through the CAS client on the command pool. It uses the same cached
     * operation code, address choice and up to four attempts as the microscope task, and calls
     * setSwitchEnable with the camera's channel number and both parameters. It replies 128 on
     * success and 129 on failure. Every reply except the early 400001 one carries switchParam2 as
     * arg2.
     */
    public final void enableSwitch(final RealPlayView view, final Handler handler, final int switchParam1, final int switchParam2) {
        Future future = this.commandExecutor.submit(new Runnable() {
            @Override
            public final void run() {
                PtzController ptz = casControl;
                DeviceInfoEx deviceInfo = view.getDeviceInfo();
                CameraInfoEx cameraInfo = view.getCameraInfo();
                // A missing device, camera or client sends 129 with 400001 and arg2 0, before any
                // network call.
                if ((deviceInfo == null) || (cameraInfo == null) || (ptz.casClient == null)) {
                    PtzController.sendMessage(handler, 129, 400001, 0);
                    return;
                }

                String cmsClientSessionID = ptz.accountManager.sessionId;
                int retryCount = 0;
                // retryCount runs from 1 to 4, so at most four setSwitchEnable calls; 380042 or
                // 380003 also clear the cached code and key, so the next pass fetches them again.
                while (retryCount <= 3) {
                    ++retryCount;
                    List<ST_DEV_INFO> devInfoList = new ArrayList<ST_DEV_INFO>();
                    ST_SERVER_INFO serverInfo = new ST_SERVER_INFO();
                    serverInfo.szServerIP = deviceInfo.getCasIp();
                    serverInfo.nServerPort = deviceInfo.getCasPort();
                    // fetch the operation code and key when they are not cached yet
                    if ((deviceInfo.operationCode == null) || (deviceInfo.encryptKey == null)) {
                        int errorCode = 0;
                        for (int j = 0; j < 3; ++j) {
                            boolean isOk = ptz.casClient.getDevOperationCodeEx(serverInfo, cmsClientSessionID, ptz.hardwareCode, new String[]{deviceInfo.getDeviceSerial()}, 1, devInfoList);
                            errorCode = 380000 + ptz.casClient.getLastError();
                            if ((!isOk) || (devInfoList.size() <= 0))
                                continue;
                            deviceInfo.operationCode = devInfoList.get(0).szOperationCode;
                            deviceInfo.encryptKey = devInfoList.get(0).szKey;
                            deviceInfo.encryptType = devInfoList.get(0).enEncryptType;
                            break;
                        }
                        if ((deviceInfo.operationCode == null) || (deviceInfo.encryptKey == null)) {
                            // Three failed fetches end the task here, reporting the error of the
                            // last try.
                            PtzController.sendMessage(handler, 129, errorCode, switchParam2);
                            return;
                        }
                    }

                    ST_DEV_INFO devInfo = new ST_DEV_INFO();
                    devInfo.szDevSerial = deviceInfo.getDeviceSerial();
                    devInfo.szOperationCode = deviceInfo.operationCode;
                    devInfo.szKey = deviceInfo.encryptKey;
                    devInfo.enEncryptType = deviceInfo.encryptType;

                    boolean returnDefaultServerAddress = true;
                    if (deviceInfo.getLocalDirect() == 1) {
                        returnDefaultServerAddress = false;
                        serverInfo.szServerIP = deviceInfo.getLocalIp();
                        serverInfo.nServerPort = deviceInfo.getLocalPort();
                    } else if (deviceInfo.getNetDirect() == 1) {
                        returnDefaultServerAddress = false;
                        serverInfo.szServerIP = deviceInfo.getNetIp();
                        serverInfo.nServerPort = deviceInfo.getNetPort();
                    }

                    boolean bSetSwitch = ptz.casClient.setSwitchEnable(cmsClientSessionID, serverInfo, devInfo, cameraInfo.getChannelNo(), switchParam1, switchParam2, returnDefaultServerAddress);
                    int errorCode = 380000 + ptz.casClient.getLastError();
                    if (bSetSwitch) {
                        // On success arg1 is still 380000 plus the client's last error.
                        PtzController.sendMessage(handler, 128, errorCode, switchParam2);
                        return;
                    }

                    // these errors invalidate the cached operation code
                    if ((errorCode == 380042) || (errorCode == 380003)) {
                        deviceInfo.operationCode = null;
                        deviceInfo.encryptKey = null;
                        if (retryCount > 3) {
                            PtzController.sendMessage(handler, 129, errorCode, switchParam2);
                            return;
                        }
                    } else if (retryCount > 3) {
                        PtzController.sendMessage(handler, 129, errorCode, switchParam2);
                        return;
                    }
                }
            }
        });
        LogUtil.infoLog("RealPlayerHelper", "executorService.submit ret:" + future);
    }

    /**
     * Package-private so other task classes in this package, such as DisplayRegionTask, reply
     * through the same null-handler handling.
     */
    static void sendMessageDefault(Handler handler, int what, int arg1, int arg2) {
        sendMessage(handler, what, arg1, arg2, null);
    }

    /**
     * Takes a Message from the system pool. A null handler, for example after stopRealPlay has
     * detached it, is logged with the what code and the message is dropped.
     */
    private static void sendMessage(Handler handler, int what, int arg1, int arg2, Object obj) {
        if (handler == null) {
            LogUtil.errorLog("RealPlayerHelper", "sendMessage handler is null:" + what);
            return;
        }
        Message msg = Message.obtain();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

}
