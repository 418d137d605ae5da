/*
 * Wraps a stream-client voice-talk engine for one device. setDevice must come before startTalk,
 * which builds the engine from the device and camera, registers it with AppManager as talking for
 * the serial and starts it; stopTalk stops it, clears that registration, reports its statistics
 * and releases it. Engine errors and token requests arrive through voiceTalkListener:
 * token-related codes start a background token fetch that can restart the session, and failures
 * are posted to the Handler as message 114 with the code in arg1. The aborted flag, read from pool
 * threads as well, turns most calls into no-ops.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;

import com.oblatix.ezvizlog.OblatixLog;
import com.oblatix.player.EZVoiceTalk;
import com.oblatix.stream.InitParam;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.BaseException;
import com.videogo.exception.EZStreamClientException;
import com.videogo.exception.InnerException;
import com.videogo.main.AppManager;
import com.videogo.player.PlayUtils;
import com.videogo.report.voicetalk.VoiceTalkReportInfo;
import com.videogo.util.JsonUtils;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;

import java.util.ArrayList;
import java.util.List;

public final class VoiceTalkImpl implements VoiceTalk {
    private static boolean sInitialized = false;

    private Context context = null;
    private AppManager appManager = null;
    /**
     * Source of tokens for the stream client, plus the error code reported when a fetch comes back
     * empty.
     */
    private VideoGoApi tokenManager = null;
    private CameraInfoEx cameraInfo = null;
    private DeviceInfoEx deviceInfo = null;
    /**
     * Last press state sent to the engine; startTalk pushes it into a new engine, and
     * setTalkPressed uses it to skip unchanged states.
     */
    private boolean buttonPressed;
    private Handler handler = null;
    /**
     * Set only by abort and never cleared, so an aborted instance stays inert for its lifetime.
     */
    private boolean aborted;

    /**
     * Null until startTalk; stopTalk releases the engine without resetting this field, so
     * startTalk on the same instance throws 400001 afterwards and each instance runs at most one
     * session.
     */
    private EZVoiceTalk voiceTalk = null;
    private AudioManager audioManager;
    /**
     * Allows a single token-refresh retry for codes 260007 and 361017; it is never reset.
     */
    private boolean tokenRetried;
    //当前对讲模式:单工/双工
    private int talkMode;
    private VoiceTalkReportInfo reportInfo;

    //**************************** 对外接口 ****************************

    public VoiceTalkImpl(Context context, int talkType) {
        this.buttonPressed = false;
        this.aborted = false;
        this.tokenRetried = false;
        this.talkMode = 1;

        this.context = context;
        this.talkMode = talkType;
        // context is dereferenced here, so a null context throws NullPointerException.
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        appManager = AppManager.getInstance();
        tokenManager = VideoGoApi.getInstance();
        reportInfo = new VoiceTalkReportInfo();
        if (deviceInfo != null) {
            reportInfo.serialNumber = deviceInfo.getDeviceSerial();
        }

    }

    /**
     * Only stores the pair; it takes effect at the next startTalk, and setTalkPressed does nothing
     * while deviceInfo is null.
     */
    @Override
    public final void setDevice(CameraInfoEx cameraInfo, DeviceInfoEx deviceInfo) {
        this.cameraInfo = cameraInfo;
        this.deviceInfo = deviceInfo;
    }

    /**
     * Read at each error post; while null, errors are only logged.
     */
    @Override
    public final void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Does not end a running session; stopTalk is still needed to stop and release the engine.
     */
    @Override
    public final void abort() {
        LogUtil.infoLog("MediaTalk", "setAbort");
        aborted = true;
    }

    /**
     * Shares this object's monitor with startTalk and restartTalk, so it cannot interleave with a
     * start or a token-triggered restart; statistics are read before release.
     */
    @Override
    public final synchronized void stopTalk() {
        if (voiceTalk != null) {
            voiceTalk.stopVoiceTalk();
            // Pairs with the registration in startTalk, passing null in place of the serial.
            appManager.setVoiceTalking(voiceTalk, null);
            if (voiceTalk.getStatistics() != null) {
                String rootStaticJson = voiceTalk.getStatistics().getRootStaticJson();
                LogUtil.debugLog("MediaTalk", "rootStaticJson:" + rootStaticJson);
                reportInfo.publicInfo = rootStaticJson;
                ArrayList allSubStatisticeJson = voiceTalk.getStatistics().getAllSubStatisticeJson();
                LogUtil.debugLog("MediaTalk", "allSubStatisticeJsons:" + allSubStatisticeJson);
                reportInfo.addPlayInfos(allSubStatisticeJson);
                OblatixLog.group(reportInfo.buildInfoArray());
            }
            voiceTalk.release();
        }
    }

    /**
     * Has no effect before startTalk has created the engine or after abort.
     */
    @Override
    public final void setMicrophoneOpen(boolean isOpen) {
        if (voiceTalk != null && !aborted) { //如果对讲没退出
            if (isOpen) { //打开麦克风
                voiceTalk.openVoiceTalkMicrophone();
                LogUtil.infoLog("MediaTalk", "openVoiceTalkMicrophone");
            } else {
                voiceTalk.closeVoiceTalkMicrophone();
                LogUtil.infoLog("MediaTalk", "closeVoiceTalkMicrophone");
            }
        }
    }

    @Override
    public final void setSpeakerType(int type) {
        if (voiceTalk != null && !aborted) {
            //设置播放模式
            voiceTalk.setSpeakerType(type);
            LogUtil.infoLog("MediaTalk", "setSpeakerType:" + type);
        }
    }

    /**
     * Presses before startTalk are not stored; the state is forwarded only when support_talk is 3
     * and it differs from the last one, so with support_talk 1 nothing is sent and the log shows
     * the stored false.
     */
    @Override
    public final void setTalkPressed(boolean isPressed) {
        if (deviceInfo != null) {
            if (voiceTalk != null && !aborted) {
                //触发按钮
                if (deviceInfo.getSupportValue("support_talk") == 3) {
                    if (this.buttonPressed != isPressed) {
                        this.buttonPressed = isPressed;
                        voiceTalk.updateVoiceTalkButtonPressStatus(this.buttonPressed);
                    }
                }
                LogUtil.infoLog("MediaTalk", "setVoiceTalkStatus isPressed:" + this.buttonPressed);
            }
        }
    }

    /**
     * The 400001 check runs even after abort; an aborted instance with a device and no engine
     * returns without doing anything.
     */
    @Override
    public final synchronized void startTalk() throws BaseException {
        if (this.deviceInfo == null || voiceTalk != null) {
            throw new InnerException("player is null", 400001);
        }
        if (!aborted) {
            if (appManager.isVoiceTalking(this.deviceInfo.getDeviceSerial())) {
                throw new InnerException("startVoiceTalk isVoiceTalking", 400025);
            }
            // A failed start leaves voiceTalk set and the serial registered as talking; stopTalk
            // clears the registration and releases the engine.
            InitParam initParam = PlayUtils.buildInitParam(this.deviceInfo, this.cameraInfo, 0, 15);
            this.voiceTalk = new EZVoiceTalk(appManager.getEZStreamClientManager(), initParam);
            // With support_talk 3 the stored press state is pushed before the start, and the
            // listener is attached first so errors and token requests during startup are handled.
            if (this.deviceInfo.getSupportValue("support_talk") == 3) {
                this.voiceTalk.updateVoiceTalkButtonPressStatus(this.buttonPressed);
            }
            this.voiceTalk.setOnVoiceTalkListener(this.voiceTalkListener);
            LogUtil.debugLog("MediaTalk", "setDataSource:" + JsonUtils.toJson(initParam));
            appManager.setVoiceTalking(this.voiceTalk, this.deviceInfo.getDeviceSerial());
            // The second argument is true only when support_talk is 1.
            int res = this.voiceTalk.startVoiceTalk(this.audioManager, this.deviceInfo.getSupportValue("support_talk") == 1, null);
            if (res != 0) {
                throw new EZStreamClientException("startVoiceTalk fail:" + res, EZStreamClientException.convertErrorCode(res));
            }
            LogUtil.debugLog("MediaTalk", this.deviceInfo.getDeviceSerial() + " startVoiceTalk");
        }
    }

    /**
     * onError converts the engine's detailed code and routes it through handleTalkFail, returning
     * true; onNeedToken fetches tokens without restarting the session.
     */
    private EZVoiceTalk.OnVoiceTalkListener voiceTalkListener = new EZVoiceTalk.OnVoiceTalkListener() {
        @Override
        public final boolean onError(EZVoiceTalk voiceTalk, int detailErrorCode) {
            LogUtil.debugLog("MediaTalk", "onError detailErrorCode:" + detailErrorCode);
            handleTalkFail(EZStreamClientException.convertErrorCode(detailErrorCode));
            return true;
        }

        @Override
        public final void onNeedToken(EZVoiceTalk voiceTalk) {
            requestTokens(false);
        }
    };

    /**
     * Fetches tokens on a ThreadManager.getBackgroundPool() thread and hands them to the stream client. It then
     * calls clearTokens and fetches again on ThreadManager.getDefaultPool(). With needRestart, the running
     * session is restarted. A null or empty list posts the code from consumeErrorCode, or 260008
     * when that is 0. Nothing happens after abort.
     */
    private void requestTokens(final boolean needRestart) {
        ThreadManager.getBackgroundPool().execute(new Runnable() {
            @Override
            public final void run() {
                if (!aborted) {
                    List tokenList = tokenManager.getTokens();
                    if (tokenList != null && tokenList.size() > 0) {
                        String[] tokens = (String[]) tokenList.toArray(new String[tokenList.size()]);
                        appManager.getEZStreamClientManager().setTokens(tokens);
                        tokenManager.clearTokens();
                        ThreadManager.getDefaultPool().execute(new Runnable() {
                            @Override
                            public final void run() {
                                tokenManager.getTokens();
                            }
                        });
                        // The restart runs only when a retry asked for it and an engine exists; a
                        // restart failure is posted with its own error code.
                        if (needRestart && voiceTalk != null) {
                            try {
                                restartTalk();
                                return;
                            } catch (BaseException e) {
                                e.printStackTrace();
                                sendErrorMessage(e.getErrorCode());
                                return;
                            }
                        }
                        return;
                    }
                    sendErrorMessage(tokenManager.consumeErrorCode() != 0 ? tokenManager.consumeErrorCode() : 260008);
                }
            }
        });
    }

    /**
     * Stops and restarts the existing engine with the same arguments as startTalk; it does nothing
     * without an engine or after abort, and throws EZStreamClientException with the converted code
     * when the start fails.
     */
    private synchronized void restartTalk() throws BaseException {
        if (this.voiceTalk != null && !aborted) {
            this.voiceTalk.stopVoiceTalk();
            int res = this.voiceTalk.startVoiceTalk(this.audioManager, this.deviceInfo.getSupportValue("support_talk") == 1, null);
            if (res != 0) {
                throw new EZStreamClientException("startVoiceTalk fail:" + res, EZStreamClientException.convertErrorCode(res));
            }
        }
    }

    private void sendErrorMessage(int errorCode) {
        // Copied into a local so a concurrent setHandler cannot change it between the null check
        // and the send.
        Handler handler = this.handler;
        if (handler == null) {
            LogUtil.errorLog("MediaTalk", "sendMessage mHandler is null:114");
            return;
        }
        Message msg = handler.obtainMessage();
        msg.what = 114;
        msg.arg1 = errorCode;
        msg.arg2 = 0;
        handler.sendMessage(msg);
    }

    /**
     * 260007 and 361017 trigger one silent token refresh and restart, then post the error on any
     * repeat, e.g. 361017 twice posts 114 with arg1 361017 only the second time; 260008 refreshes
     * and restarts every time and still posts; any other code is only posted.
     */
    private void handleTalkFail(int errorCode) {
        LogUtil.debugLog("MediaTalk", "handleTalkFail:" + errorCode);
        switch (errorCode) {
            case 260007:
            case 361017:
                if (!this.tokenRetried) {
                    requestTokens(true);
                    this.tokenRetried = true;
                    return;
                }
                break;
            case 260008:
                requestTokens(true);
                break;
        }
        sendErrorMessage(errorCode);
    }

}
