/*
 * Drives one live-video tile. It turns a data holder's device state into playback, talk, record,
 * PTZ, fisheye and alarm actions, and shows the results on an item view and through a callback.
 * Commands such as startPlay, startTalk or startRecord update status in the holder, then hand the
 * work to a shared RealPlayerHelper along with a RealPlayerManager or VoiceTalkManager. Those
 * managers report back by posting Messages to a Handler whose callback is this object, and
 * handleMessage maps each message id to a handle method that sets the final status and notifies
 * the view and callback. Rx timers for record time, battery and alarm countdowns are tracked in
 * one CompositeSubscription, and once the valid flag drops to false most entry points do nothing.
 */
package com.oblatix.play.base.item;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.MotionEvent;

import com.oblatix.R;
import com.oblatix.play.base.interceptor.NotCheck;
import com.oblatix.play.base.operation.PlayerOperationCallBack;
import com.videogo.stat.HikStat;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;
import com.videogo.util.SDCardUtil;
import com.videogo.util.Utils;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import unnamed.AppSettings;
import rx.Subscription;
import unnamed.DisplayRegionTask;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.android.schedulers.AndroidSchedulers;
import unnamed.MicroscopeTask;
import rx.internal.operators.OnSubscribeFilter;
import rx.Observable;
import unnamed.PlayAdditionalInfo;
import unnamed.PlayerRenderer;
import unnamed.RealPlayerHelper;
import unnamed.RealPlayerManager;
import unnamed.SoundPlayer;
import unnamed.VoiceTalkManager;

/**
 * 播放器子窗口控制器，模板代码：
 * 初始化时，需要initView
 * 播放状态改变时，调用operationCallBack相关方法，回调类似播放成功、播放失败等
 * 调用updateData更改数据源
 * 更改操作状态(录像...)，调用起始字段相关方法(startRecord等),并且调用operationCallback相关方法，回调类似录像成功、停止等
 * 释放时，调用release
 */
public abstract class BasePlayerItemPresenter<DH extends PlayerItemDataHolder, IV extends PlayerItemContract.ItemView, CB extends PlayerOperationCallBack>
        implements Handler.Callback, PlayerItemHandler, PlayerItemContract.ItemPresenter<DH, IV, CB> {
    /**
     * Holds device, camera, play and operation status. Methods here read their preconditions from
     * it and write status changes back before notifying the view or callback.
     */
    private DH playerDataHolder;
    private IV playerItemView;
    private CB operationCallBack;
    /**
     * Created in the constructor with this object as its Callback, so messages that the play and
     * talk managers post to it arrive in handleMessage.
     */
    private Handler playerHandler;
    private RealPlayerHelper mRealPlayerHelper;
    /**
     * Null until getRealPlayerManager creates it lazily or startPlay builds a fresh one; many
     * methods quietly skip their work while it is null.
     */
    private RealPlayerManager mRealPlayMgr;
    private boolean valid = true;//release后或数据无效时为false
    /**
     * Replaced by each startTalk after the previous one is stopped; the microphone, speaker and
     * talk-enable setters do nothing while it is null.
     */
    private VoiceTalkManager mVoiceTalkManager;
    /**
     * Collects every subscription made through subscribe or subscribeAsync, so release can cancel
     * them all in one call.
     */
    private CompositeSubscription mCompositeSubscription;

    public BasePlayerItemPresenter(@NonNull DH playerDataHolder, @NonNull IV playerItemView, @NonNull CB operationCallBack) {
        this.playerDataHolder = playerDataHolder;
        this.playerItemView = playerItemView;
        this.operationCallBack = operationCallBack;
        // new Handler(Callback) binds to the Looper of the constructing thread, so the presenter
        // must be built on a thread that has one, normally the main thread.
        playerHandler = new Handler(this);
        mRealPlayerHelper = RealPlayerHelper.getInstance(AppSettings.getInstance().application);
        mCompositeSubscription = new CompositeSubscription();
        // An invalid holder leaves the presenter invalid from the start, so release will neither
        // save data nor stop anything.
        if (!playerDataHolder.isValid()) {
            valid = false;
        }
    }

    @Override
    public void init() {
        // Only the camera name is pushed to the view here; play state is shown later by startPlay
        // and the handle methods.
        getPlayerItemView().initView();
        getPlayerItemView().updateDeviceName(playerDataHolder.getCameraName());
    }

    @Override
    @NotCheck
    @NonNull
    public final DH getPlayerDataHolder() {
        return playerDataHolder;
    }

    @Override
    @NotCheck
    public final IV getPlayerItemView() {
        return playerItemView;
    }

    @Override
    @NotCheck
    public final CB getOperationCallBack() {
        return operationCallBack;
    }

    @Override
    public final <T> void subscribeAsync(Observable<T> observable, Subscriber<T> subscriber) {
        // Work runs on the Rx io scheduler and results are delivered on the Android main thread,
        // where view calls are safe to make; the subscription is tracked through subscribe.
        subscribe(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()), subscriber);
    }

    @Override
    public final <T> void subscribe(Observable<T> observable, Subscriber<T> subscriber) {
        // Subscribes at once. After release has unsubscribed the composite, RxJava's
        // CompositeSubscription unsubscribes any later add immediately, so timers started after
        // release do not run.
        Subscription subscription = observable.subscribe(subscriber);
        mCompositeSubscription.add(subscription);
    }

    @Override
    @NotCheck
    public final void release() {
        // Guarded so the body runs once. valid is cleared only at the end, because stopRealPlay
        // and stopAllOperation return early when valid is false and would skip their cleanup if it
        // were cleared first.
        if (valid) {
            // Play data is saved before subscriptions, playback and operations are torn down.
            playerDataHolder.savePlayData();
            mCompositeSubscription.unsubscribe();
            stopRealPlay();
            stopAllOperation();
            // The check lets release work whether or not a subclass registered this object with
            // EventBus.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            valid = false;
        }
    }

    @Override
    @NotCheck
    public final boolean isValid() {
        // The drop to false is one-way: if the holder later reports valid again, this presenter
        // stays invalid.
        if (!playerDataHolder.isValid()) {
            valid = false;
        }
        return valid;
    }

    @Override
    @NotCheck
    @NonNull
    public final RealPlayerManager getRealPlayerManager() {
        // Built lazily on first use and then reused; startPlay replaces it with its own instance.
        // Protocol is 2 for LAN data and 0 otherwise. The FEC flag is set for fisheye or
        // horizontal panoramic devices; unlike startPlay, vertical panoramic does not count here.
        if (mRealPlayMgr == null) {
            boolean fecSet = playerDataHolder.supportFishEyeMode() || playerDataHolder.supportHorizontalPanoramic();
            int protocol = playerDataHolder.getPlayerDataType() == PlayerDataType.LAN ? 2 : 0;
            mRealPlayMgr = new RealPlayerManager(AppSettings.getInstance().application, protocol, fecSet);
            mRealPlayMgr.setHandler(playerHandler);
            // A texture surface is used when the view has one; otherwise the surface holder is
            // used.
            if (playerItemView.getSurfaceTexture() != null) {
                mRealPlayMgr.setSurfaceTexture(playerItemView.getSurfaceTexture());
            } else {
                mRealPlayMgr.setSurfaceHolder(playerItemView.getSurfaceHolder());
            }
            mRealPlayMgr.setCameraInfo(playerDataHolder.getCameraInfoEx(), playerDataHolder.getDeviceInfoEx());
        }
        return mRealPlayMgr;
    }

    @NotCheck
    @Override
    public PlayerRenderer getFecMediaPlayer() {
        // Returns the manager's callback field as the renderer, or null before any manager exists.
        return mRealPlayMgr != null ? mRealPlayMgr.callback : null;
    }

    @Override
    @NotCheck
    public final RealPlayerHelper getRealPlayerHelper() {
        return mRealPlayerHelper;
    }

    @Override
    @NotCheck
    public int getPlayStreamType() {
        // Reports 0 when no manager exists yet.
        return mRealPlayMgr != null ? mRealPlayMgr.getPlayType() : 0;
    }

    @Override
    @NotCheck
    public Bitmap getImage() {
        // A bitmap is produced only for a playing stream that has a manager; any other status
        // gives null.
        if (playerDataHolder.getPlayStatus() == PlayStatus.STATUS_PLAY && mRealPlayMgr != null) {
            try {
                // The view's texture bitmap is tried first, and the manager's bitmap is the
                // fallback when it is null. An exception from either call is printed and null is
                // returned.
                Bitmap bitmap = getPlayerItemView().getTextureBitmap();
                return bitmap != null ? bitmap: mRealPlayMgr.getBitmap();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void stopAllOperation() {
        if (valid && playerDataHolder.isValid()) {
            // Each listed operation is stopped in turn through stopOperation, which also fires one
            // operationStatusChanged per type.
            for (OperationInfo operationInfo : playerDataHolder.getOperationInfoList()) {
                stopOperation(operationInfo.getOperationType());
            }
        }
    }

    @Override
    public void stopOperation(OperationType operationType) {
        if (valid && playerDataHolder.isValid()) {
            OperationInfo operationInfo = playerDataHolder.getOperationInfo(operationType);
            // TALK and RECORD delegate to their own stop methods, which set their status
            // themselves.
            switch (operationType) {
                case TALK:
                    stopTalk(null);
                    break;
                case RECORD:
                    stopRecord();
                    break;
                case PTZ:
                    // A pending PTZ command (anything but -1) is stopped by resending it with
                    // start set to false at speed 5, and is then cleared to -1.
                    int ptzCommand = operationInfo.getLastPtzCommand();
                    if (ptzCommand != -1) {
                        setPtzCommand(ptzCommand, 5, false);
                        operationInfo.setLastPtzCommand(-1);
                    }
                    // A zoom scale of 0 means no zoom is pending. Otherwise a stop is sent for
                    // command 5 when the scale is above 1.01, and for command 6 when it is not.
                    // For example, scale 1.5 sends 5 and scale 0.8 sends 6. The scale is then
                    // reset to 0.
                    float scale = operationInfo.getZoomScale();
                    if (scale != 0) {
                        setPtzCommand(scale > 1.01 ? 5 : 6, 5, false);
                        operationInfo.setZoomScale(0);
                    }
                    operationInfo.setOperationStatus(OperationStatus.STOPPED);
                    playerDataHolder.clearPtzLog();
                    // Clears the angle indicator with the same arguments handlePlayAdditionalInfo
                    // uses when PTZ is not operating.
                    playerItemView.updatePtzAngle(false, true, 0, 0, 0);
                    break;
                case ENLARGE:
                    // ENLARGE resets its scale to 1.0, then falls through to default so it is
                    // marked STOPPED as well.
                    operationInfo.setEnlargeScale(1.0f);
                default:
                    operationInfo.setOperationStatus(OperationStatus.STOPPED);
                    break;
            }
            // Fired for every type, including TALK and RECORD, after their own stop methods have
            // run.
            operationCallBack.operationStatusChanged(this, operationType);
        }
    }

    @Override
    public void updateTextureView(boolean show) {
        if (!valid) {
            return;
        }
        // Showing re-attaches the view's current texture and hiding detaches it by passing null;
        // with no manager nothing happens.
        if (show && mRealPlayMgr != null) {
            mRealPlayMgr.setSurfaceTexture(playerItemView.getSurfaceTexture());
        } else if (!show && mRealPlayMgr != null) {
            mRealPlayMgr.setSurfaceTexture(null);
        }
    }

    @Override
    public void updateTextureViewSize(int width, int height) {
        if (!valid) {
            return;
        }
        if (mRealPlayMgr != null) {
            // The size goes straight to the manager's player.
            mRealPlayMgr.player.setDisplaySize(width, height);
        }
    }

    @Override
    public void updateFecTextureView(int index, boolean show) {
        if (!valid) {
            return;
        }
        if (mRealPlayMgr == null || mRealPlayMgr.callback == null) {
            return;
        }
        if (show) {
            // The holder counts attached FEC views, adding 1 on show and subtracting 1 on hide.
            // Show and hide calls for an index must pair up, or the count drifts.
            playerDataHolder.setFecViewCount(playerDataHolder.getFecViewCount() + 1);
            mRealPlayMgr.callback.setSurfaceTexture(index, getPlayerItemView().getFecSurfaceTexture(index));
            mRealPlayMgr.callback.setSurfaceSize(index, getPlayerItemView().getFecSurfaceTextureWidth(index), getPlayerItemView().getFecSurfaceTextureHeight(index));
        } else {
            mRealPlayMgr.callback.setSurfaceTexture(index, null);
            playerDataHolder.setFecViewCount(playerDataHolder.getFecViewCount() - 1);
        }
    }

    @Override
    public void updateFecTextureViewSize(int index, int width, int height) {
        if (!valid) {
            return;
        }
        if (mRealPlayMgr == null || mRealPlayMgr.callback == null) {
            return;
        }
        mRealPlayMgr.callback.setSurfaceSize(index, width, height);
    }

    @Override
    public void updateFecPosition(int decodeCount, MotionEvent event) {
        if (!valid) {
            return;
        }
        if (mRealPlayMgr == null || mRealPlayMgr.callback == null) {
            return;
        }
        // DOWN starts a drag, MOVE updates it, and UP stores the resulting FEC points in the
        // holder.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mRealPlayMgr.callback.onTouchDown(decodeCount, event.getX(), event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            mRealPlayMgr.callback.onTouchMove(decodeCount, event.getX(), event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Only ACTION_UP stores the points; other actions, such as ACTION_CANCEL, change
            // nothing.
            playerDataHolder.updateFecLoc(mRealPlayMgr.callback.getFecPoints());
        }
    }

    @Override
    public void updateFecScale(int position, float lastScale, float baseScale) {
        if (mRealPlayMgr == null || mRealPlayMgr.callback == null) {
            return;
        }
        // Correct mode 0 scales by lastScale and mode 8 scales by baseScale; any other mode
        // ignores the gesture.
        if (getPlayerDataHolder().getLastFecCorrectMode() == 0){
            mRealPlayMgr.callback.onTouchScale(position, lastScale);
        }else if ( getPlayerDataHolder().getLastFecCorrectMode() == 8){
            mRealPlayMgr.callback.onTouchScale(position, baseScale);
        }
    }

    @Override
    public void updateSurfaceView(boolean show) {
        if (!valid) {
            return;
        }
        // Same attach and detach pattern as updateTextureView, applied to the SurfaceHolder path.
        if (show && mRealPlayMgr != null) {
            mRealPlayMgr.setSurfaceHolder(playerItemView.getSurfaceHolder());
        } else if (!show && mRealPlayMgr != null) {
            mRealPlayMgr.setSurfaceHolder(null);
        }
    }

    @Override
    public void updateSurfaceViewSize(int width, int height) {
        if (!valid) {
            return;
        }
    }


    @Override
    public void startPlay() {
        // Equivalent to startPlay(null, false): no password code, and the play is not flagged
        // active.
        startPlay(null);
    }

    @Override
    public void startPlay(String authCode) {
        startPlay(authCode, false);
    }

    @Override
    public void startPlay(String code, boolean active) {
        if (!valid) {
            return;
        }
        // Both flags are recorded before prePlayCheck, so they stick even when the check refuses
        // play.
        playerDataHolder.setStopByLifeCycle(false);
        playerDataHolder.setPlayActiveFlag(active);
        // On refusal, the callback gets whatever status prePlayCheck left behind. That may be
        // STATUS_FAIL, STATUS_STOP, or an unchanged START or PLAY.
        if (!prePlayCheck()) {
            operationCallBack.playStatusChanged(this, playerDataHolder.getPlayStatus());
            return;
        }
        // FEC rendering is on for fisheye, horizontal panoramic or vertical panoramic devices;
        // protocol is 2 for LAN and 0 otherwise.
        boolean isCalcFec = playerDataHolder.supportFishEyeMode() || playerDataHolder.supportHorizontalPanoramic() || playerDataHolder.supportVerticalPanoramic();
        int protocol = playerDataHolder.getPlayerDataType() == PlayerDataType.LAN ? 2 : 0;
        // Every start that passes the checks builds a new manager; prePlayCheck has already muted
        // and stopped the previous one.
        mRealPlayMgr = new RealPlayerManager(AppSettings.getInstance().application, protocol, isCalcFec);
        mRealPlayMgr.setHandler(playerHandler);
        mRealPlayMgr.player.setStreamType(playerDataHolder.getStreamType());
        // Here the surface choice follows isTextureView, whereas getRealPlayerManager checks for a
        // non-null texture.
        if (playerItemView.isTextureView()) {
            mRealPlayMgr.setSurfaceTexture(playerItemView.getSurfaceTexture());
        } else {
            mRealPlayMgr.setSurfaceHolder(playerItemView.getSurfaceHolder());
        }
        mRealPlayMgr.setCameraInfo(playerDataHolder.getCameraInfoEx(), playerDataHolder.getDeviceInfoEx());
        // && binds tighter than ||, so play goes ahead in three cases: the device lacks V17
        // support, the device is shared and supports the remote auth code, or verifyDevicePassword
        // accepts code. If none holds, nothing more runs in this method.
        if (!playerDataHolder.supportV17() || playerDataHolder.isShared() && playerDataHolder.supportRemoteAuthRandCode() ||
                mRealPlayerHelper.verifyDevicePassword(mRealPlayMgr, code, true)) {
            // Live audio is enabled only when talk is not OPERATING and the user's sound
            // preference is on.
            mRealPlayMgr.setAudioEnabled(playerDataHolder.getOperationStatus(OperationType.TALK) != OperationStatus.OPERATING && playerDataHolder.isOpenSound());
            mRealPlayerHelper.startRealPlay(mRealPlayMgr, code);
            // Status moves to STATUS_START; STATUS_PLAY is set later, when message 102 reaches
            // handlePlaySuccess.
            playerDataHolder.setPlayStatus(PlayStatus.STATUS_START);
            operationCallBack.playStatusChanged(this, PlayStatus.STATUS_START);
            if (isCalcFec && mRealPlayMgr.callback != null) {
                // Four FEC surfaces, indexes 0 to 3, are bound to the view's textures and sizes.
                for (int i = 0; i < 4; ++i) {
                    mRealPlayMgr.callback.setSurfaceTexture(i, getPlayerItemView().getFecSurfaceTexture(i));
                    mRealPlayMgr.callback.setSurfaceSize(i, getPlayerItemView().getFecSurfaceTextureWidth(i), getPlayerItemView().getFecSurfaceTextureHeight(i));
                }
            }
            // A second password check, with a null code and false, decides whether the loading
            // percentage starts at 0. Messages 124, 125 and 126 later raise it to 25, 50 and 75.
            boolean needShowLoading = getRealPlayerHelper().verifyDevicePassword(getRealPlayerManager(), null, false);
            if (needShowLoading) {
                playerItemView.showLoadingPercent(0);
            }
        }
    }

    @Override
    public void stopRealPlay() {
        // Stopping is skipped when there is nothing to stop. That covers an invalid presenter or
        // holder, no manager, or a status that is already FAIL, ENCRYPT, STOP or PAUSE. It goes
        // ahead, for example, from START or PLAY.
        if (!valid || !playerDataHolder.isValid() || mRealPlayMgr == null || playerDataHolder.getPlayStatus() == PlayStatus.STATUS_FAIL
                || playerDataHolder.getPlayStatus() == PlayStatus.STATUS_ENCRYPT
                || playerDataHolder.getPlayStatus() == PlayStatus.STATUS_STOP
                || playerDataHolder.getPlayStatus() == PlayStatus.STATUS_PAUSE) {
            return;
        }
        // Status is set to STOP before the helper call. The surfaces are then detached and sound
        // is closed, so the manager no longer renders into the view.
        playerDataHolder.setPlayStatus(PlayStatus.STATUS_STOP);
        mRealPlayerHelper.stopRealPlay(mRealPlayMgr, false, 0);
        mRealPlayMgr.setSurfaceTexture(null);
        mRealPlayMgr.setSurfaceHolder(null);
        mRealPlayMgr.closeSound();
        // Privacy status 1 shows the privacy screen instead of the plain stopped view; the flag
        // passed is true for a device that is not shared.
        if (playerDataHolder.getPrivacyStatus() == 1) {
            playerItemView.deviceOnPrivacyMode(!getPlayerDataHolder().isShared());
        } else {
            playerItemView.playStop();
        }
        // playStatusChanged with STATUS_STOP fires only on this path, never on the early returns
        // above.
        handlePlayStopped();
    }

    @Override
    public void stopPlayAfterCaptureCover() {
        // A cover frame is captured first only for a playing stream that is neither fisheye nor
        // horizontal panoramic; otherwise playback stops at once.
        if (getPlayerDataHolder().getPlayStatus() == PlayStatus.STATUS_PLAY && !getPlayerDataHolder().supportFishEyeMode() && !getPlayerDataHolder().supportHorizontalPanoramic()) {
            Func0<Observable<Bitmap>> call = new Func0<Observable<Bitmap>>() {
                @Override
                public Observable<Bitmap> call() {
                    Bitmap bitmap = getImage();
                    return Observable.just(bitmap);
                }
            };
            // defer runs getImage at subscription time, which subscribeAsync places on the io
            // thread. The cover update and the stop then run on the main thread, and playback is
            // still stopped if an error occurs.
            Observable<Bitmap> result = Observable.defer(call);
            subscribeAsync(result, new Subscriber<Bitmap>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    stopRealPlay();
                }

                @Override
                public void onNext(Bitmap bitmap) {
                    getPlayerItemView().updateCover(bitmap);
                    stopRealPlay();
                }
            });
        } else {
            stopRealPlay();
        }
    }

    @Override
    public void restartPlay() {
        // Stopping first moves START or PLAY to STOP, because prePlayCheck refuses to start while
        // the status is START or PLAY.
        stopRealPlay();
        startPlay();

    }

    @Override
    public void startDecrypt() {
        // Acts only while the holder is in STATUS_ENCRYPT. hasTryPassword is passed as false, and
        // the third argument carries whether the device is shared.
        if (valid && playerDataHolder.getPlayStatus() == PlayStatus.STATUS_ENCRYPT) {
            playerDataHolder.setPlayActiveFlag(true);
            if (playerDataHolder.isShared()) {
                operationCallBack.playDeviceEncrypt(this, false, true);
            } else {
                operationCallBack.playDeviceEncrypt(this, false, false);
            }
        }
    }

    @Override
    public void updateDeviceCameraInfo(boolean showLoading) {
        if (this.valid) {
            // Both updateData flags follow showLoading, giving either (true, true) or (false,
            // false).
            if (showLoading) {
                this.playerDataHolder.updateData(true, true);
            } else {
                this.playerDataHolder.updateData(false, false);
            }
        }
    }

    @Override
    public boolean prePlayCheck() {
        if (!this.valid) {
            return false;
        }
        // Returns false while starting or playing, without changing the status, so a second start
        // does nothing.
        if (this.playerDataHolder.getPlayStatus() == PlayStatus.STATUS_START || this.playerDataHolder.getPlayStatus() == PlayStatus.STATUS_PLAY)
            return false;
        // An invalid holder marks the play as failed.
        if (!this.playerDataHolder.isValid()) {
            this.playerDataHolder.setPlayStatus(PlayStatus.STATUS_FAIL);
            return false;
        }
        // Any existing stream is muted and stopped before the remaining checks run, even when play
        // is refused afterwards.
        if (this.mRealPlayMgr != null) {
            this.mRealPlayMgr.setVolume(0);
            this.mRealPlayerHelper.stopRealPlay(this.mRealPlayMgr, false, 0);
        }
        // A paused holder is refused. LAN data then passes at once, skipping the share, device,
        // network, storage and privacy checks below.
        if (this.playerDataHolder.isPause()) {
            return false;
        } else if (this.playerDataHolder.getPlayerDataType() == PlayerDataType.LAN) {
            return true;
        } else if (this.playerDataHolder.getShareStatus() == 4) {
            this.playerItemView.playFail("", -1);
            this.playerDataHolder.setPlayStatus(PlayStatus.STATUS_FAIL);
            if (this.playerDataHolder.isShared())
                getOperationCallBack().onShareCheckPermissionFail(this);
            return false;
        } else if (this.playerDataHolder.getDeviceStatus() == 5) {
            this.playerItemView.deviceStandby(this.playerDataHolder.getDeviceBatteryStatus());
            this.playerDataHolder.setPlayStatus(PlayStatus.STATUS_FAIL);
            return false;
        } else if (this.playerDataHolder.getDeviceStatus() != 1) {
            this.playerItemView.deviceOffline(getPlayerDataHolder().isShared(),
                    this.playerDataHolder.getOfflineNotifyStatus() == 1, this.playerDataHolder.getOfflineTime());
            this.playerDataHolder.setPlayStatus(PlayStatus.STATUS_FAIL);
            return false;
        } else if (!ConnectionDetector.isNetworkAvailable(AppSettings.getInstance().application)) {
            this.playerItemView.showToast(R.string.realplay_play_fail_becauseof_network);
            this.playerItemView.playFail(getPlayerItemView().getActivity().getString(R.string.realplay_play_fail), 99991);
            this.playerDataHolder.setPlayStatus(PlayStatus.STATUS_FAIL);
            return false;
        } else if (this.playerDataHolder.getPlayerDataType() == PlayerDataType.NORMAL && this.playerDataHolder.needToShowSdFormatDialog()) {
            this.operationCallBack.storageNeedFormat(this);
            this.playerDataHolder.setPlayStatus(PlayStatus.STATUS_STOP);
            this.playerItemView.playStop();
            return false;
        } else if (this.playerDataHolder.getPrivacyStatus() == 1) {
            this.playerItemView.deviceOnPrivacyMode(!getPlayerDataHolder().isShared());
            this.playerDataHolder.setPlayStatus(PlayStatus.STATUS_FAIL);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void startTalk(RealPlayerManager[] realPlayers) {
        // A talk that is already REQUESTING or OPERATING is ignored, so repeated requests start
        // only one talk.
        if (!valid
                || playerDataHolder.getOperationStatus(OperationType.TALK) == OperationStatus.REQUESTING
                || playerDataHolder.getOperationStatus(OperationType.TALK) == OperationStatus.OPERATING) {
            return;
        }
        // REQUESTING is set and announced with -1 before the manager is built. Success, failure or
        // stop arrive later as message 113, 114 or 115.
        playerDataHolder.setOperationStatus(OperationType.TALK, OperationStatus.REQUESTING);
        getOperationCallBack().talkStatusChanged(this, OperationStatus.REQUESTING, -1);
        // Any earlier talk manager is stopped before it is replaced.
        if (mVoiceTalkManager != null) {
            mRealPlayerHelper.stopVoiceTalk(mVoiceTalkManager, null);
        }
        if (playerDataHolder.isDoorVideo()) {//门铃
            // Door video devices use the constructor that takes 2; all others use the one-argument
            // constructor.
            mVoiceTalkManager = new VoiceTalkManager(playerItemView.getActivity(), 2);
        } else {
            mVoiceTalkManager = new VoiceTalkManager(playerItemView.getActivity());
        }
        mVoiceTalkManager.setCameraInfo(playerDataHolder.getCameraInfoEx(), playerDataHolder.getDeviceInfoEx());
        mVoiceTalkManager.setHandler(playerHandler);
        mRealPlayerHelper.startVoiceTalk(mVoiceTalkManager, realPlayers);
    }

    @Override
    public void stopTalk(RealPlayerManager[] realPlayers) {
        if (!valid) {
            return;
        }
        // The view is switched off first and the holder moves to STOPPING. STOPPED is set when
        // message 115 reaches handleVoiceTalkStopped.
        getPlayerItemView().changeTalkStatus(false);
        if (mVoiceTalkManager != null) {
            mRealPlayerHelper.stopVoiceTalk(mVoiceTalkManager, realPlayers);
        }
        playerDataHolder.getOperationInfo(OperationType.TALK).setOperationStatus(OperationStatus.STOPPING);
        operationCallBack.talkStatusChanged(this, OperationStatus.STOPPING, 0);
    }

    @Override
    public void closeTalkMicrophone() {
        if (valid && mVoiceTalkManager != null) {
            mVoiceTalkManager.setMicrophoneOpen(false);
        }
    }

    @Override
    public void openTalkMicrophone() {
        if (valid && mVoiceTalkManager != null) {
            mVoiceTalkManager.setMicrophoneOpen(true);
        }
    }

    @Override
    public void setTalkSpeakerType(boolean setSpeaker) {
        if (valid && mVoiceTalkManager != null) {
            VoiceTalkManager voiceTalkManager = mVoiceTalkManager;
            // true maps to speaker mode 0 and false maps to 1.
            int speakerMode = setSpeaker ? 0 : 1;
            voiceTalkManager.talkPlayer.setSpeakerType(speakerMode);
        }
    }

    @Override
    public void setTalkStatus(boolean isOpen) {
        if (valid && mVoiceTalkManager != null) {
            mVoiceTalkManager.setTalkEnabled(isOpen);
        }
    }

    @Override
    public void setVideoLevel(int level, boolean save) {
        if (!valid) {
            return;
        }
        // With stream transmit and rate limit both present, levels 2 and 3 are reported as
        // finished successfully without any call to the device.
        if (getPlayerDataHolder().isStreamTransmit() && getPlayerDataHolder().supportRateLimit()
                && (level == 2 || level == 3)) {
            operationCallBack.onSetVideoLevelFinished(this, true, 0);
        } else if (mRealPlayMgr != null) {
            // When save is true, null is passed instead of playerHandler and the start callback is
            // skipped. Otherwise the result comes back as message 105 or 106.
            if (!save) {
                getOperationCallBack().onSetVideoLevelStart(this);
            }
            mRealPlayerHelper.setVideoMode(mRealPlayMgr, save ? null : playerHandler, level);
        } else {
            // Without a manager the request fails with code -1.
            handleSetVideoLevelFail(-1);
        }
    }

    @Override
    public void startRecord() {
        // A manager is required, and a record that is already OPERATING or REQUESTING is ignored.
        if (!valid || mRealPlayMgr == null || playerDataHolder.getOperationStatus(OperationType.RECORD) == OperationStatus.OPERATING
                || playerDataHolder.getOperationStatus(OperationType.RECORD) == OperationStatus.REQUESTING) {
            return;
        }
        if (!SDCardUtil.isSDCardUsable()) {
            playerItemView.showToast(R.string.remoteplayback_SDCard_disable_use);
        } else if (SDCardUtil.getSDCardRemainSize() < 10485760L) {
            playerItemView.showToast(R.string.remoteplayback_record_fail_for_memory);
        } else {
            // REQUESTING is set before the sound and the helper call. OPERATING follows when
            // message 107 reaches handleRecordSucceed, and FAIL follows on message 108.
            playerDataHolder.setOperationStatus(OperationType.RECORD, OperationStatus.REQUESTING);
            SoundPlayer.getInstance(AppSettings.getInstance().application).play(SoundPlayer.SOUND_RECORD);
            mRealPlayerHelper.startRecord(mRealPlayMgr, playerItemView.getActivity().getResources());
        }
    }

    @Override
    public void stopRecord() {
        if (!valid) {
            return;
        }
        // The view is reset even when no record was running.
        playerItemView.changeRecordStatus(false, -1);
        if (mRealPlayMgr != null) {
            // Status, sound and callback change only for a record that was OPERATING or
            // REQUESTING. The helper stop and the timer cancel run whenever a manager exists.
            if (playerDataHolder.getOperationStatus(OperationType.RECORD) == OperationStatus.OPERATING
                    || playerDataHolder.getOperationStatus(OperationType.RECORD) == OperationStatus.REQUESTING) {
                playerDataHolder.setOperationStatus(OperationType.RECORD, OperationStatus.STOPPED);
                SoundPlayer.getInstance(AppSettings.getInstance().application).play(SoundPlayer.SOUND_RECORD);
                operationCallBack.recordStatusChanged(this, OperationStatus.STOPPED, 0);
            }
            mRealPlayerHelper.stopRecord(mRealPlayMgr);
            if (recordSubscriber != null) {
                recordSubscriber.unsubscribe();
            }
        }
    }

    @Override
    public void setPtzCommand(int command, int speed, boolean start) {
        if (!valid) {
            return;
        }
        if (mRealPlayMgr != null) {
            // A uuid is generated for the command before it is sent; message 140 later brings a
            // string that is passed to logPtzCommandEnd.
            playerDataHolder.generatePtzUuid(command, speed, start);
            mRealPlayerHelper.ptzCommand(mRealPlayMgr, playerHandler, command, speed, start);
        }
        OperationInfo info = playerDataHolder.getOperationInfo(OperationType.PTZ);
        // Commands 0 to 3 count as turns. The direction highlight shows only when a turn starts
        // while PTZ is OPERATING; any stop clears it.
        boolean turn = command == 2 || command == 3 || command == 0 || command == 1;
        // The sending flag is recorded even without a manager; handlePlayAdditionalInfo shows
        // angles only while it is true.
        info.setSendingPtzCommand(start);
        playerItemView.updatePtzDirection(start && turn && info.getOperationStatus() == OperationStatus.OPERATING, command);
    }

    @Override
    public void capturePicture() {
        if (!valid) {
            return;
        }
        if (!SDCardUtil.isSDCardUsable()) {
            playerItemView.showToast(R.string.remoteplayback_SDCard_disable_use);
        } else if (SDCardUtil.getSDCardRemainSize() < 10485760L) {
            playerItemView.showToast(R.string.remoteplayback_capture_fail_for_memory);
        } else if (mRealPlayMgr != null) {
            mRealPlayerHelper.capturePicture(mRealPlayMgr);
        }
    }

    @Override
    public void captureForCover() {
        if (valid) {
            mRealPlayerHelper.captureCoverPicture(mRealPlayMgr);
        }
    }

    @Override
    public void switchOperateStatus(int fisheyeDisplay, int operateStatus) {
        if (!valid) {
            return;
        }
        // Creates the manager on demand, because the helper call below needs one even before play
        // has started.
        if (mRealPlayMgr == null) {
            getRealPlayerManager();
        }
        mRealPlayerHelper.enableSwitch(mRealPlayMgr, playerHandler, operateStatus, fisheyeDisplay);
    }

    @Override
    public void setSoundStatus(boolean open, boolean save) {
        if (!valid) {
            return;
        }
        // Sound is applied to the live manager if there is one. With save, the preference is also
        // stored; startPlay and the talk handlers read it to decide on audio.
        if (mRealPlayMgr != null) {
            if (open) {
                mRealPlayMgr.openSound();
            } else {
                mRealPlayMgr.closeSound();
            }
        }
        if (save) {
            playerDataHolder.setOpenSound(open);
        }
    }

    @Override
    public void setScaleRegion(float scale, RectF zommRegion, RectF displayRegion) {
        if (!valid) {
            return;
        }
        OperationInfo info = playerDataHolder.getOperationInfo(OperationType.ENLARGE);
        // Applies only while playing with a manager, and only more than 100 ms after the ENLARGE
        // info's last enlarge time. Otherwise the view is reset to scale 1.0 and nothing is sent.
        if (mRealPlayMgr != null
                && playerDataHolder.getPlayStatus() == PlayStatus.STATUS_PLAY
                && System.currentTimeMillis() - info.getLastEnlargeTime() > 100L) {
            info.setOperationStatus(OperationStatus.OPERATING);
            info.setEnlargeScale(scale);
            if (mRealPlayMgr != null) {
                // The region change runs on the helper's executor, off the calling thread, and the
                // task receives scale > 1 as a flag.
                DisplayRegionTask task = new DisplayRegionTask(mRealPlayerHelper, mRealPlayMgr, scale > 1, zommRegion, displayRegion);
                Future future = mRealPlayerHelper.executorService.submit(task);
                LogUtil.infoLog("RealPlayerHelper", "setDisplayRegionTask: " + mRealPlayMgr + " executorService.submit ret:" + future);
            }
            getPlayerItemView().updateScale(scale);
        } else {
            getPlayerItemView().updateScale(1.0f);
        }
    }

    @Override
    public void setFecMode(int display, int correct) {
        if (!valid) {
            return;
        }
        // Fisheye devices store their settings in the FISH_EYE info; every other device uses
        // HORIZONTAL_PANORAMIC.
        OperationInfo operationInfo = playerDataHolder.getOperationInfo(playerDataHolder.supportFishEyeMode() ? OperationType.FISH_EYE : OperationType.HORIZONTAL_PANORAMIC);
        operationInfo.setFecCorrect(correct);
        operationInfo.setFecPlace(display);
        // The info is updated even without a renderer, but the renderer, the holder's mode and the
        // view change only when a renderer exists.
        if (mRealPlayMgr != null && mRealPlayMgr.callback != null) {
            mRealPlayMgr.callback.setCorrection(correct, display);
            // Correct mode 0 restores the FEC points saved by updateFecPosition on ACTION_UP.
            if (correct == 0) {
                PointF[] pointFS = playerDataHolder.getLastFecPtzLoc();
                if (pointFS != null) {
                    mRealPlayMgr.callback.setFecPoints(pointFS);
                }
            }
            playerDataHolder.updateFecMode(display, correct);
            getPlayerItemView().changeFecView(correct);
        }
    }

    @Override
    public void configMicroscope(int x, int y, int zoomScale) {
        if (!valid || mRealPlayMgr == null) {
            return;
        }
        // Runs on the helper's executor with the holder's current video level; the outcome arrives
        // as message 132 or 133.
        MicroscopeTask task = new MicroscopeTask(mRealPlayerHelper, mRealPlayMgr, playerHandler, x, y, zoomScale, getPlayerDataHolder().getVideoLevel());
        LogUtil.infoLog("RealPlayerHelper", "executorService.submit ret:" + mRealPlayerHelper.executorService.submit(task));
    }

    //////HANDLE OPERATION
    private Subscriber<Long> alarmSubscriber, limitSubscriber, batterySubscriber, recordSubscriber;

    @Override
    public void setAlarmStatus(boolean enable) {

    }

    @Override
    public void updatePlayLimitTask(boolean open) {

    }

    @Override
    public void updateBatteryOperation(final OperationType operationType, boolean open) {
        // Any earlier countdown is cancelled first, so at most one runs at a time.
        if (batterySubscriber != null) {
            batterySubscriber.unsubscribe();
        }
        // A warning is wanted while playing, or while the given operation is OPERATING; with a
        // null type only the play status counts.
        boolean showWarn = playerDataHolder.getPlayStatus() == PlayStatus.STATUS_PLAY;
        if (operationType != null && playerDataHolder.getOperationStatus(operationType) == OperationStatus.OPERATING) {
            showWarn = true;
        }
        // Nothing is scheduled when the alive time is 0 or less, when open is false, or when no
        // warning is wanted. Passing open as false therefore only cancels.
        if (playerDataHolder.getDeviceAliveTime() > 0 && open && showWarn) {
            final int aliveTime = playerDataHolder.getDeviceAliveTime();
            // interval emits 0 after the first second. take(aliveTime + 1) combined with aliveTime
            // - n gives a countdown from aliveTime to 0. With aliveTime 30, the values 30 down to
            // 0 arrive over 31 seconds.
            Observable<Long> result = Observable.interval(1, TimeUnit.SECONDS).take(aliveTime + 1).map(new Func1<Long, Long>() {
                @Override
                public Long call(Long aLong) {
                    return aliveTime - aLong;
                }
            });
            // Only values from 10 down to 0 pass, so with aliveTime 30 nothing reaches the
            // subscriber for the first 20 seconds.
            result = Observable.create(new OnSubscribeFilter(result, new Func1<Long, Boolean>() {
                @Override
                public Boolean call(Long aLong) {
                    return aLong <= 10L && aLong >= 0;
                }
            }));
            batterySubscriber = new Subscriber<Long>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(Long aLong) {
                    // At 0, a playing stream is stopped after a cover capture and an OPERATING
                    // talk is stopped. The countdown reaches the view while either one is active.
                    boolean needToShowCountDown = false;
                    if (playerDataHolder.getPlayStatus() == PlayStatus.STATUS_PLAY) {
                        needToShowCountDown = true;
                        if (aLong <= 0) {
                            stopPlayAfterCaptureCover();
                        }
                    }
                    OperationInfo operationInfo = playerDataHolder.getOperationInfo(OperationType.TALK);
                    if (operationInfo.getOperationStatus() == OperationStatus.OPERATING) {
                        needToShowCountDown = true;
                        if (aLong <= 0) {
                            stopOperation(OperationType.TALK);
                        }
                        playerItemView.updateBatteryDeviceOperationWarn(operationType, aLong.intValue());
                    }
                    if (needToShowCountDown) {
                        playerItemView.updateBatteryDeviceOperationWarn(operationType, aLong.intValue());
                    }
                }
            };
            subscribeAsync(result, batterySubscriber);
        }
    }

    @Override
    public void delayBatterySleep(OperationType operationType) {

    }

    //////HANDLE CALLBACK
    @Override
    public void requestForSelect() {
        // Forwards the view's selection request to the callback, together with this presenter.
        getOperationCallBack().itemRequestForSelected(this);
    }

    @Override
    public void handlePlaySuccess() {
        // Records the start time and PLAY status, then starts the battery countdown with no
        // operation type, which takes effect because the status is now PLAY.
        playerDataHolder.setPlayStartTime(System.currentTimeMillis());
        playerDataHolder.setPlayStatus(PlayStatus.STATUS_PLAY);
        playerItemView.playSuccess();
        operationCallBack.playStatusChanged(this, PlayStatus.STATUS_PLAY);
        updateBatteryOperation(null, true);
    }

    @Override
    public void handlePlayFail(int errorCode, int extra) {
        // Error 400034 is ignored entirely, with no stop, status change or view change.
        if (errorCode == 400034) {
            return;
        }
        if (mRealPlayMgr != null) {
            // The error code is handed to setVolume before stopping, and stopRealPlay then stops a
            // stream that was START or PLAY.
            mRealPlayMgr.setVolume(errorCode);
        }
        stopRealPlay();
        Activity activity = playerItemView.getActivity();
        String errorMsg;
        int suggestCode = -1;
        // Session and hardware codes go to their own handlers, and the encrypt and privacy codes
        // notify and return; all of these skip the shared FAIL handling below. Every other code
        // picks a message and a suggestion code, which stays -1 unless it is set to 8 or 18.
        switch (errorCode) {
            case 99997:
            case 245412:
            case 380146:
            case 380253:
                handleSessionException();
                return;
            case 106002:
            case 380128:
                handleHardwareError();
                return;
            case 102003:
            case 245404:
            case 380121:
            case 400003:
                // The holder is told the device does not exist before the message is built.
                playerDataHolder.handleDeviceNotExist();
                errorMsg = activity.getString(R.string.realplay_fail_device_not_exist);
                suggestCode = 8;
                break;
            case 102004:
                errorMsg = activity.getString(R.string.realplay_fail_connect_device);
                break;
            case 245454:
            case 245544:
                errorMsg = "";
                break;
            case 330001:
            case 330002:
                // Share status 2 or 5 tells playDeviceEncrypt the device is shared, and
                // hasTryPassword is passed as true.
                if (getPlayerDataHolder().getShareStatus() == 2 || getPlayerDataHolder().getShareStatus() == 5) {
                    getOperationCallBack().playDeviceEncrypt(this, true, true);
                } else {
                    getOperationCallBack().playDeviceEncrypt(this, true, false);
                }
                return;
            case 245409:
            case 330409:
                playerItemView.deviceOnPrivacyMode(!getPlayerDataHolder().isShared());
                // Data is refreshed only when the holder did not already have privacy status 1 and
                // privacy is supported; status 1 is then stored.
                if (getPlayerDataHolder().getPrivacyStatus() != 1
                        && getPlayerDataHolder().getOperationStatus(OperationType.PRIVACY) != OperationStatus.NOT_SUPPORT) {
                    getPlayerDataHolder().updateData(false, false);
                }
                getPlayerDataHolder().updatePrivacyStatus(1);
                getOperationCallBack().playStatusChanged(this, PlayStatus.STATUS_FAIL);
                return;
            case 245410:
            case 245546:
            case 330005:
            case 330426:
            case 380045:
                suggestCode = 18;
                errorMsg = "";
                break;
            case 245411:
                errorMsg = playerDataHolder.isShared()
                        ? activity.getString(R.string.realplay_share_no_permission)
                        : activity.getString(R.string.realplay_no_permission);
                break;
            case 245451:
            default:
                // 245451 and any code not listed get the generic fail message, built with the
                // code.
                errorMsg = Utils.getErrorMessage(activity, R.string.realplay_play_fail, errorCode);
                break;
        }

        playerDataHolder.setPlayStatus(PlayStatus.STATUS_FAIL);
        playerItemView.playFail(errorMsg, suggestCode);

        // Some codes also trigger a data refresh. For example, 380356 has no case above, so it
        // gets the generic message, suggestion -1 and FAIL status, and then updateData(false,
        // false) runs.
        if (errorCode == 380356
                || errorCode == 102003
                || errorCode == 245404
                || errorCode == 380121
                || errorCode == 380045) {
            playerDataHolder.updateData(false, false);
        }

        getOperationCallBack().playStatusChanged(this, PlayStatus.STATUS_FAIL);
    }

    @Override
    public void handlePlayStopped() {
        // The sole place STATUS_STOP is reported; stopRealPlay calls it after detaching the
        // surfaces.
        operationCallBack.playStatusChanged(this, PlayStatus.STATUS_STOP);
    }

    @Override
    public void handleSessionException() {

    }

    @Override
    public void handleHardwareError() {

    }

    @Override
    public void handleCheckPermissionFail(int errorCode, String errorInfo) {
        // Follows the same stop sequence as handlePlayFail, passing 135 to setVolume, which is
        // also the id of the message that carries this failure. Share permission is then marked
        // false.
        if (mRealPlayMgr != null) {
            mRealPlayMgr.setVolume(135);
        }
        stopRealPlay();
        playerItemView.playFail(errorInfo, -1);
        getOperationCallBack().playStatusChanged(this, PlayStatus.STATUS_FAIL);
        playerDataHolder.setSharePermission(false);
        getOperationCallBack().onShareCheckPermissionFail(this);
    }

    @Override
    public void handlePlayDelay(float delay) {
        // The show-delay flag is cleared once a delay above 999.9 arrives; smaller delays leave it
        // alone.
        if (delay > 999.9f && playerDataHolder.isShowDelayFlag()) {
            playerDataHolder.setShowDelayFlag(false);
        }
    }

    @Override
    public void handlePlayEncrypt(boolean hasTryPassword) {
        // ENCRYPT is the status that startDecrypt requires. hasTryPassword is true for message 111
        // and false for message 112.
        playerDataHolder.setPlayStatus(PlayStatus.STATUS_ENCRYPT);
        operationCallBack.playStatusChanged(this, PlayStatus.STATUS_ENCRYPT);
        if (playerDataHolder.isShared()) {
            operationCallBack.playDeviceEncrypt(this, hasTryPassword, true);
        } else {
            operationCallBack.playDeviceEncrypt(this, hasTryPassword, false);
        }
        playerItemView.playEncrypt();
    }

    @Override
    public void handleCaptureSucceed(String capturePath) {
        // The path is stored in the CAPTURE info before the callback fires.
        playerDataHolder.getOperationInfo(OperationType.CAPTURE).setCapturePath(capturePath);
        operationCallBack.onCaptureFinished(this, true, 0);
    }

    @Override
    public void handleCaptureFailed(int errorCode) {
        operationCallBack.onCaptureFinished(this, false, errorCode);
    }

    @Override
    public void handleRecordSucceed(String filePath) {
        // OPERATING is set here, when the device confirms, not in startRecord.
        playerDataHolder.setOperationStatus(OperationType.RECORD, OperationStatus.OPERATING);
        final OperationInfo operationInfo = playerDataHolder.getOperationInfo(OperationType.RECORD);
        operationInfo.setRecordPath(filePath);
        operationCallBack.recordStatusChanged(this, OperationStatus.OPERATING, 0);
        // lastOperationTime anchors the elapsed time that the timer below shows.
        operationInfo.setLastOperationTime(System.currentTimeMillis());
        if (recordSubscriber != null) {
            recordSubscriber.unsubscribe();
        }
        // Ticks once a second on the main thread and shows elapsed milliseconds while the record
        // is OPERATING; 3 s after the start it shows about 3000. stopRecord and handleRecordFailed
        // cancel it.
        recordSubscriber = new Subscriber<Long>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Long aLong) {
                if (operationInfo.getOperationStatus() == OperationStatus.OPERATING) {
                    playerItemView.changeRecordStatus(true, System.currentTimeMillis() - operationInfo.getLastOperationTime());
                }
            }
        };
        subscribeAsync(Observable.interval(1, TimeUnit.SECONDS), recordSubscriber);

    }

    @Override
    public void handleRecordFailed(int errorCode) {
        playerItemView.changeRecordStatus(false, -1);
        playerDataHolder.setOperationStatus(OperationType.RECORD, OperationStatus.FAIL);
        operationCallBack.recordStatusChanged(this, OperationStatus.FAIL, errorCode);
        if (mRealPlayMgr != null) {
            mRealPlayerHelper.stopRecord(mRealPlayMgr);
        }
        getPlayerItemView().changeTalkStatus(playerDataHolder.getOperationStatus(OperationType.TALK) == OperationStatus.OPERATING);
        if (recordSubscriber != null) {
            recordSubscriber.unsubscribe();
        }
    }

    @Override
    public void handleVoiceTalkSucceed() {
        OperationInfo operationInfo = playerDataHolder.getOperationInfo(OperationType.TALK);
        // lastOperationTime marks the moment talk began.
        operationInfo.setOperationStatus(OperationStatus.OPERATING);
        operationInfo.setLastOperationTime(System.currentTimeMillis());
        // Live audio is closed while talking. The stopped and failed handlers reopen it only when
        // the sound preference is on.
        if (mRealPlayMgr != null) {
            mRealPlayMgr.closeSound();
        }
        operationCallBack.talkStatusChanged(this, OperationStatus.OPERATING, 0);
        getPlayerItemView().changeTalkStatus(true);
        // Starts the battery countdown for TALK, which counts even when the stream is not playing.
        updateBatteryOperation(OperationType.TALK, true);
    }

    @Override
    public void handleVoiceTalkStopped() {
        playerDataHolder.setOperationStatus(OperationType.TALK, OperationStatus.STOPPED);
        if (mRealPlayMgr != null && playerDataHolder.isOpenSound()) {
            mRealPlayMgr.openSound();
        }
        operationCallBack.talkStatusChanged(this, OperationStatus.STOPPED, 0);
        getPlayerItemView().changeTalkStatus(false);
        // Passing open as false cancels the countdown without starting a new one.
        updateBatteryOperation(OperationType.TALK, false);
    }

    @Override
    public void handleVoiceTalkFailed(int errorCode, String privata, int detailCode) {
        playerDataHolder.setOperationStatus(OperationType.TALK, OperationStatus.FAIL);
        if (mRealPlayMgr != null && playerDataHolder.isOpenSound()) {
            mRealPlayMgr.openSound();
        }
        operationCallBack.talkStatusChanged(this, OperationStatus.FAIL, errorCode);
        if (mVoiceTalkManager != null) {
            // The manager is stopped on failure too, but the field is not cleared.
            mRealPlayerHelper.stopVoiceTalk(mVoiceTalkManager, null);
        }
        updateBatteryOperation(OperationType.TALK, false);
    }

    @Override
    public void handlePtzControlFail(Message msg) {

    }

    @Override
    public void handleSetVideoLevelSucceed() {
        // A new video level needs a restart. Resetting to INIT lets prePlayCheck accept a stream
        // that was START or PLAY. Paused holders and those without a manager are not restarted.
        if (!playerDataHolder.isPause() && mRealPlayMgr != null && (playerDataHolder.getPlayStatus() == PlayStatus.STATUS_PLAY || playerDataHolder.getPlayStatus() == PlayStatus.STATUS_START)) {
            playerDataHolder.setPlayStatus(PlayStatus.STATUS_INIT);
            startPlay();
        }
        operationCallBack.onSetVideoLevelFinished(this, true, 0);
    }

    @Override
    public void handleSetVideoLevelFail(int errorCode) {
        operationCallBack.onSetVideoLevelFinished(this, false, errorCode);
    }

    @Override
    public void handleSetPrivacySucceed() {
        // Privacy status 1 gives action 1, which stops play. Any other status starts it. 7 is the
        // privacy command id, also used in message arg2.
        final int action = playerDataHolder.getPrivacyStatus() == 1 ? 1 : 0;
        // The PRIVACY info records when the command finished.
        playerDataHolder.getOperationInfo(OperationType.PRIVACY).setLastOperationTime(System.currentTimeMillis());
        if (action == 0) {
            startPlay();
        } else {
            stopRealPlay();
        }
        operationCallBack.deviceCommandFinished(this, 7, true, 0);
        // The first flag is true for privacy status 1, and the second is true for a device that is
        // not shared.
        playerItemView.updatePrivacyStatus(getPlayerDataHolder().getPrivacyStatus() == 1, !getPlayerDataHolder().isShared());
    }

    @Override
    public void handleSetSoundLocalizationSucceed() {
        operationCallBack.deviceCommandFinished(this, 8, true, 0);
    }

    @Override
    public void handleSetPrivacyFailed(Message msg) {
        // msg.arg1 carries the error code; 7 and 8 match the arg2 ids that handleMessage routes
        // on.
        operationCallBack.deviceCommandFinished(this, 7, false, msg.arg1);
    }

    @Override
    public void handleSetSoundLocalizationFailed(Message msg) {
        operationCallBack.deviceCommandFinished(this, 8, false, msg.arg1);
    }

    @Override
    public void handleSetMicroscopeSucceed() {
        operationCallBack.setMicroscopeFinished(this, true, 0);
    }

    @Override
    public void handleSetMicroscopeFail(int errorCode) {
        operationCallBack.setMicroscopeFinished(this, false, errorCode);
    }

    @Override
    public void handleSetAlarmSucceed() {
        final OperationInfo operationInfo = playerDataHolder.getOperationInfo(OperationType.ALARM);
        // Whole seconds since the ALARM info's lastOperationTime, rounded down by integer
        // division.
        int duration = (int) ((System.currentTimeMillis() - operationInfo.getLastOperationTime()) / 1000);
        if (alarmSubscriber != null) {
            alarmSubscriber.unsubscribe();
        }
        // A STOPPED alarm just clears the view. Otherwise, if fewer than 60 seconds have passed, a
        // countdown covers the rest: with 15 s elapsed, limitTime is 45 and values 45 down to 0
        // follow. At 60 seconds or more no timer starts, and the callback reports success either
        // way.
        if (operationInfo.getOperationStatus() == OperationStatus.STOPPED) {
            playerItemView.changeAlarmStatus(false, 0);
        } else if (duration < 60) {
            final int limitTime = 60 - duration;
            Observable<Long> result = Observable.interval(1, TimeUnit.SECONDS).take(limitTime + 1)
                    .map(new Func1<Long, Long>() {
                        @Override
                        public Long call(Long aLong) {
                            return limitTime - aLong;
                        }
                    });
            alarmSubscriber = new Subscriber<Long>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(Long aLong) {
                    // At 0 the view is cleared. An alarm that is still OPERATING or STOPPING then
                    // moves to STOPPED, and an alarm in any other status is stopped at its first
                    // tick.
                    if (aLong <= 0) {
                        playerItemView.changeAlarmStatus(false, 0);
                    }
                    if (operationInfo.getOperationStatus() == OperationStatus.OPERATING ||
                            operationInfo.getOperationStatus() == OperationStatus.STOPPING) {
                        if (aLong == 0) {
                            playerItemView.changeAlarmStatus(false, 0);
                            operationInfo.setOperationStatus(OperationStatus.STOPPED);
                            operationCallBack.operationStatusChanged(BasePlayerItemPresenter.this, OperationType.ALARM);
                        } else {
                            playerItemView.changeAlarmStatus(true, aLong.intValue());
                        }
                    } else {
                        playerItemView.changeAlarmStatus(false, 0);
                        operationInfo.setOperationStatus(OperationStatus.STOPPED);
                        operationCallBack.operationStatusChanged(BasePlayerItemPresenter.this, OperationType.ALARM);
                    }
                }
            };
            subscribeAsync(result, alarmSubscriber);
        }
        operationCallBack.setAlarmFinished(this, true, null);
    }

    @Override
    public void handleSetAlarmFail(String errorMsg) {
        operationCallBack.setAlarmFinished(this, false, errorMsg);
    }

    @Override
    public void handleInfraredCovered() {
        operationCallBack.onInfraredCovered(this);
    }

    @Override
    public void handlePlayAdditionalInfo(PlayAdditionalInfo additionalInfo) {
        // Only info types 0x1001 and 0x1003 are handled here.
        if (additionalInfo.type == 0x1001 || additionalInfo.type == 0x1003) {
            OperationInfo operationInfo = playerDataHolder.getOperationInfo(OperationType.PTZ);
            // Angles show only while PTZ is OPERATING and a command is being sent. Commands 2 and
            // 3 show the horizontal angle and range; commands 0 and 1 show the vertical ones.
            if (operationInfo.getOperationStatus() == OperationStatus.OPERATING && operationInfo.isSendingPtzCommand()) {
                int lastPtzCommand = operationInfo.getLastPtzCommand();
                if (lastPtzCommand == 2 || lastPtzCommand == 3) {
                    playerItemView.updatePtzAngle(true, true, additionalInfo.horizontalAngle, additionalInfo.horizontalMin, additionalInfo.horizontalMax);
                } else if (lastPtzCommand == 0 || lastPtzCommand == 1) {
                    playerItemView.updatePtzAngle(true, false, additionalInfo.verticalAngle, additionalInfo.verticalMin, additionalInfo.verticalMax);
                }
            } else {
                playerItemView.updatePtzAngle(false, true, 0, 0, 0);
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // After release or invalidation, messages are consumed and ignored. Every path returns
        // true, so no message is passed on to the Handler's own handling.
        if (!valid) {
            return true;
        }
        switch (msg.what) {
            case 102:
                // A stat event is logged before play success is handled.
                HikStat.onEvent(6001, 1, System.currentTimeMillis(), 0);
                handlePlaySuccess();
                break;
            case 111:
                handlePlayEncrypt(true);
                break;
            case 112:
                handlePlayEncrypt(false);
                break;
            case 103:
                // arg1 carries the error code and arg2 the extra value.
                handlePlayFail(msg.arg1, msg.arg2);
                break;
            case 107:
                handleRecordSucceed((String) msg.obj);
                break;
            case 108:
                handleRecordFailed(msg.arg1);
                break;
            case 109:
                handleCaptureSucceed((String) msg.obj);
                break;
            case 110:
                handleCaptureFailed(msg.arg1);
                break;
            case 113:
                handleVoiceTalkSucceed();
                break;
            case 114:
                handleVoiceTalkFailed(msg.arg1, (String) msg.obj, msg.arg2);
                break;
            case 115:
                handleVoiceTalkStopped();
                break;
            case 123:
                handlePtzControlFail(msg);
                break;
            case 124:
                playerItemView.showLoadingPercent(25);
                break;
            case 125:
                playerItemView.showLoadingPercent(50);
                break;
            case 126:
                playerItemView.showLoadingPercent(75);
                break;
            case 105:
                handleSetVideoLevelSucceed();
                break;
            case 106:
                handleSetVideoLevelFail(msg.arg1);
                break;
            case 128://遥控成功
                // arg2 selects the handler: 7 goes to handleSetPrivacySucceed and 8 to
                // handleSetSoundLocalizationSucceed; other ids are ignored.
                switch (msg.arg2) {
                    case 7:
                        handleSetPrivacySucceed();
                        break;
                    case 8:
                        handleSetSoundLocalizationSucceed();
                        break;
                }
                break;
            case 129://遥控失败
                switch (msg.arg2) {
                    case 7:
                        handleSetPrivacyFailed(msg);
                        break;
                    case 8:
                        handleSetSoundLocalizationFailed(msg);
                        break;
                }
                break;
            case 132:
                handleSetMicroscopeSucceed();
                break;
            case 133:
                handleSetMicroscopeFail(msg.arg1);
                break;
            case 136:
                // obj must be a boxed Float; the cast unboxes it.
                handlePlayDelay((float) msg.obj);
                break;
            case 143:
                // Only arg1 equal to 1 counts as covered.
                if (msg.arg1 == 1) {
                    handleInfraredCovered();
                }
                break;
            case 144:
                if (msg.obj != null && msg.obj instanceof PlayAdditionalInfo) {
                    handlePlayAdditionalInfo((PlayAdditionalInfo) msg.obj);
                }
                break;
            case 140:
                if (msg.obj != null && msg.obj instanceof String) {
                    getPlayerDataHolder().logPtzCommandEnd((String) msg.obj);
                }
                break;
            case 135:
                // obj is passed on only when it is a String; otherwise null is passed.
                String xmlInfo = msg.obj != null && msg.obj instanceof String ? (String) msg.obj : null;
                handleCheckPermissionFail(msg.arg1, xmlInfo);
                return true;
            default:
                break;
        }
        return true;
    }
}
