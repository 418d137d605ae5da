/*
 * Defines one player window as a view and presenter pair. ItemView is what the presenter drives on
 * screen. ItemPresenter owns playing, the window's operations and its drawing surfaces, and it
 * reports changes to the page through its callback. The presenter is typed by its data holder, its
 * view and its callback, so a concrete window's getters return its own subclasses without casts.
 */
package com.oblatix.play.base.item;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.oblatix.play.base.operation.PlayerOperationCallBack;

import rx.Observable;
import rx.Subscriber;

import unnamed.PlayerRenderer;
import unnamed.RealPlayerHelper;
import unnamed.RealPlayerManager;

/**
 * One player window: the view it draws in and the presenter that plays into it. The presenter
 * reports play and operation changes to the page through a PlayerOperationCallBack.
 */
public interface PlayerItemContract {

    /** What the presenter asks of the window's views. */
    interface ItemView {
        Activity getActivity();

        void initView();

        void updateDeviceName(String name);

        void updateCover(Bitmap cover);

        /**
         * Chooses between the SurfaceHolder and SurfaceTexture getters below as the target the
         * presenter draws into.
         */
        boolean isTextureView();

        SurfaceHolder getSurfaceHolder();

        SurfaceTexture getSurfaceTexture();

        Bitmap getTextureBitmap();

        /**
         * The index selects one of several fisheye views; each has its own texture, width and
         * height, as the methods taking an index show.
         */
        SurfaceTexture getFecSurfaceTexture(int index);

        int getFecSurfaceTextureWidth(int index);

        int getFecSurfaceTextureHeight(int index);

        void changeFecView(int correctMode);

        void showLoadingPercent(int percent);

        void playSuccess();

        /**
         * The view gets both the error text and a suggestion code to act on.
         */
        void playFail(String errorInfo, int suggestCode);

        void playEncrypt();

        void playStop();

        void deviceStandby(int batteryStatus);

        void deviceOffline(boolean isShared, boolean notifyOffline, long offlineTime);

        void deviceOnPrivacyMode(boolean canOpen);

        void updatePrivacyStatus(boolean privacyOn, boolean canOpen);

        void changeTalkStatus(boolean talking);

        void changeRecordStatus(boolean recording, long recordTime);

        void changeAlarmStatus(boolean alarming, int alarmTime);

        void updatePtzDirection(boolean show, int command);

        void updatePtzAngle(boolean show, boolean horizontal, int angle, int min, int max);

        void updateScale(float scale);

        void updateBatteryDeviceOperationWarn(OperationType operationType, int leftTime);

        void showToast(int resId);
    }

    /** The window's presenter. */
    interface ItemPresenter<DH extends PlayerItemDataHolder, IV extends ItemView, CB extends PlayerOperationCallBack> {
        void init();
        DH getPlayerDataHolder();
        IV getPlayerItemView();
        CB getOperationCallBack();
        <T> void subscribeAsync(Observable<T> observable, Subscriber<T> subscriber);
        <T> void subscribe(Observable<T> observable, Subscriber<T> subscriber);
        void release();
        boolean isValid();
        RealPlayerManager getRealPlayerManager();
        PlayerRenderer getFecMediaPlayer();
        RealPlayerHelper getRealPlayerHelper();
        int getPlayStreamType();
        Bitmap getImage();
        void stopAllOperation();
        void stopOperation(OperationType operationType);
        void updateTextureView(boolean show);
        void updateTextureViewSize(int width, int height);
        void updateFecTextureView(int index, boolean show);
        void updateFecTextureViewSize(int index, int width, int height);
        void updateFecPosition(int decodeCount, MotionEvent event);
        void updateFecScale(int position, float lastScale, float baseScale);
        void updateSurfaceView(boolean show);
        void updateSurfaceViewSize(int width, int height);
        /**
         * Three ways to start: plain, with an auth code, or with a code plus an active flag.
         */
        void startPlay();
        void startPlay(String authCode);
        void startPlay(String code, boolean active);
        void stopRealPlay();
        void stopPlayAfterCaptureCover();
        void restartPlay();
        void startDecrypt();
        void updateDeviceCameraInfo(boolean showLoading);
        boolean prePlayCheck();
        /**
         * Takes an array of players, so one call can start or stop talk across several players at
         * once.
         */
        void startTalk(RealPlayerManager[] realPlayers);
        void stopTalk(RealPlayerManager[] realPlayers);
        void closeTalkMicrophone();
        void openTalkMicrophone();
        void setTalkSpeakerType(boolean setSpeaker);
        void setTalkStatus(boolean isOpen);
        void setVideoLevel(int level, boolean save);
        void startRecord();
        void stopRecord();
        /**
         * The same command, speed and start arguments that PlayerItemDataHolder.generatePtzUuid
         * takes; that method makes a new log id only when start is true.
         */
        void setPtzCommand(int command, int speed, boolean start);
        void capturePicture();
        void captureForCover();
        void switchOperateStatus(int fisheyeDisplay, int operateStatus);
        void setSoundStatus(boolean open, boolean save);
        /**
         * The scale together with the region named zommRegion and the display region it maps to.
         */
        void setScaleRegion(float scale, RectF zommRegion, RectF displayRegion);
        void setFecMode(int display, int correct);
        void configMicroscope(int x, int y, int zoomScale);
        void setAlarmStatus(boolean enable);
        void updatePlayLimitTask(boolean open);
        void updateBatteryOperation(OperationType operationType, boolean open);
        void delayBatterySleep(OperationType operationType);
        void requestForSelect();
    }
}
