/*
 * Connects a door-bell video window's presenter to its DoorVideoItemViewHolder in both directions.
 * As the presenter's ItemView, it forwards play, privacy, talk, record, alarm, PTZ and
 * battery-warning updates to the holder. As the holder's PlayerItemViewListener, it turns taps and
 * texture changes into presenter calls. The constructor registers the listener, but the presenter
 * is set later through setPlayerPresenter, so every listener method checks for null and drops
 * events that arrive before then.
 */
package com.oblatix.play.doorvideo.item;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;
import android.view.TextureView;

import com.oblatix.play.base.item.OperationType;
import com.oblatix.play.base.item.PlayerItemContract;
import com.oblatix.play.base.item.PlayerItemViewListener;
import com.videogo.util.Utils;

/**
 * The door-bell call's video window: passes the presenter's orders to the window's views
 * (DoorVideoItemViewHolder, drawn in a TextureView) and the views' events to the presenter.
 */
public class DoorVideoItemViewController implements PlayerItemContract.ItemView, PlayerItemViewListener {

    private final Activity activity;
    private final DoorVideoItemViewHolder viewHolder;
    /**
     * Null until setPlayerPresenter runs; the listener callbacks ignore events while it is null.
     */
    private DoorVideoItemPresenter playerPresenter;

    public DoorVideoItemViewController(Activity activity, DoorVideoItemViewHolder viewHolder) {
        this.activity = activity;
        this.viewHolder = viewHolder;
        // From here on the holder may call back into this controller; until a presenter is set,
        // those calls are dropped by the null checks.
        viewHolder.setPlayerItemViewListener(this);
    }

    public void setPlayerPresenter(DoorVideoItemPresenter playerPresenter) {
        this.playerPresenter = playerPresenter;
    }

    /** Shows the caller's picture and the play / password marks of the call. */
    public void initDoorVideoView(DoorVideoDataHolder dataHolder, boolean isEncrypt, boolean isPlaying) {
        // The picture info and the fisheye flag come from the data holder, while
        // DoorVideoItemPresenter works out isEncrypt and isPlaying from its play status before
        // calling this.
        viewHolder.initView(dataHolder.getDoorVideoInfo(), isEncrypt, isPlaying, dataHolder.supportFishEyeMode());
    }

    // ---- ItemView

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void initView() {
        viewHolder.init();
    }

    @Override
    public void updateDeviceName(String name) {
        viewHolder.updateFloatName(name);
    }

    @Override
    public void updateCover(Bitmap cover) {
        viewHolder.setPlayCover(cover);
    }

    @Override
    public boolean isTextureView() {
        // Always true for this window, which draws into the holder's TextureView.
        return true;
    }

    @Override
    public SurfaceHolder getSurfaceHolder() {
        // Gives null when the holder has no SurfaceView; the holder's getter is called twice, once
        // for the check and once for the value.
        return viewHolder.getPlaySurfaceView() != null ? viewHolder.getPlaySurfaceView().getHolder() : null;
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        TextureView textureView = viewHolder.getPlayerTextureView();
        // TextureView.getSurfaceTexture is itself null until the texture is available, and that
        // null is passed through as well.
        return textureView != null ? textureView.getSurfaceTexture() : null;
    }

    @Override
    public Bitmap getTextureBitmap() {
        return viewHolder.getPlayerTextureBitmap();
    }

    /**
     * Shared lookup for the fec accessors: a null array or an index outside 0 to length-1 gives
     * null. For example, index 4 with four views gives null, and the callers then return a null
     * texture or a width and height of 0.
     */
    private TextureView fecView(int index) {
        TextureView[] views = viewHolder.getFecView();
        return views != null && index >= 0 && index < views.length ? views[index] : null;
    }

    @Override
    public SurfaceTexture getFecSurfaceTexture(int index) {
        TextureView view = fecView(index);
        return view != null ? view.getSurfaceTexture() : null;
    }

    @Override
    public int getFecSurfaceTextureWidth(int index) {
        TextureView view = fecView(index);
        return view != null ? view.getWidth() : 0;
    }

    @Override
    public int getFecSurfaceTextureHeight(int index) {
        TextureView view = fecView(index);
        return view != null ? view.getHeight() : 0;
    }

    @Override
    public void changeFecView(int correctMode) {
        viewHolder.changeFecView(correctMode);
    }

    @Override
    public void showLoadingPercent(int percent) {
        viewHolder.showLoadingPercent(percent);
    }

    @Override
    public void playSuccess() {
        viewHolder.playSuccess();
    }

    @Override
    public void playFail(String errorInfo, int suggestCode) {
        viewHolder.playFail(errorInfo, suggestCode);
    }

    @Override
    public void playEncrypt() {
        viewHolder.playEncrypt();
    }

    @Override
    public void playStop() {
        viewHolder.playStop();
    }

    @Override
    public void deviceStandby(int batteryStatus) {
        // batteryStatus is passed on as the holder's countDownTime.
        viewHolder.deviceStandby(batteryStatus);
    }

    @Override
    public void deviceOffline(boolean isShared, boolean notifyOffline, long offlineTime) {
        // Maps the offline report onto the holder: the first flag is the inverse of isShared,
        // notifyOffline fills the second flag, offlineTime is not passed on, and SSID is null.
        viewHolder.deviceOffline(!isShared, notifyOffline, null);
    }

    @Override
    public void deviceOnPrivacyMode(boolean canOpen) {
        // canOpen is passed as the holder's isInitOperation.
        viewHolder.playPrivacy(canOpen);
    }

    @Override
    public void updatePrivacyStatus(boolean privacyOn, boolean canOpen) {
        // privacyOn and canOpen fill the holder's isOpenSound and isNeedShowFullScreen arguments,
        // in that order.
        viewHolder.updatePrivacyStatus(privacyOn, canOpen);
    }

    @Override
    public void changeTalkStatus(boolean talking) {
        viewHolder.updateTalkStatus(talking);
    }

    @Override
    public void changeRecordStatus(boolean recording, long recordTime) {
        viewHolder.updateRecordStatus(recording, recordTime);
    }

    @Override
    public void changeAlarmStatus(boolean alarming, int alarmTime) {
        viewHolder.updateAlarmStatus(alarming, alarmTime);
    }

    @Override
    public void updatePtzDirection(boolean show, int command) {
        viewHolder.updatePtzDirection(show, command);
    }

    @Override
    public void updatePtzAngle(boolean show, boolean horizontal, int angle, int min, int max) {
        // The five values are passed by position, so show, horizontal, angle, min and max fill
        // isOpenSound, isNeedShowFullScreen, color, currPtzCurrX and currPtzCurrY.
        viewHolder.updatePtzAngle(show, horizontal, angle, min, max);
    }

    @Override
    public void updateScale(float scale) {
        viewHolder.updateScale(scale);
    }

    @Override
    public void updateBatteryDeviceOperationWarn(OperationType operationType, int leftTime) {
        viewHolder.updateBatterOperationCountDown(operationType, leftTime);
    }

    @Override
    public void showToast(int resId) {
        Utils.showToast(activity, resId);
    }

    // ---- PlayerItemViewListener

    @Override
    public void onPlayClick() {
        if (playerPresenter != null) {
            // A play tap calls the same startPlay that DoorVideoItemPresenter.initDoorVideoInfo
            // calls once the call's data is known.
            playerPresenter.startPlay();
        }
    }

    @Override
    public void onDecryptClick() {
        if (playerPresenter != null) {
            playerPresenter.startDecrypt();
        }
    }

    @Override
    public void textureUpdate(boolean available) {
        if (playerPresenter != null) {
            // Surface availability and size changes are passed on unchanged; the index picks the
            // fec view in the fec variants.
            playerPresenter.updateTextureView(available);
        }
    }

    @Override
    public void fecTextureUpdate(int index, boolean available) {
        if (playerPresenter != null) {
            playerPresenter.updateFecTextureView(index, available);
        }
    }

    @Override
    public void textureSizeChanged(int width, int height) {
        if (playerPresenter != null) {
            playerPresenter.updateTextureViewSize(width, height);
        }
    }

    @Override
    public void fecTextureSizeChanged(int index, int width, int height) {
        if (playerPresenter != null) {
            playerPresenter.updateFecTextureViewSize(index, width, height);
        }
    }
}
