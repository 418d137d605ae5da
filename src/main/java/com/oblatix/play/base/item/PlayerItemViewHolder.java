/*
 * Declares what a player window's views must offer: the surfaces the player draws to (a
 * SurfaceView, a TextureView or an array of fec TextureViews), a bitmap of the texture, and
 * setters that switch the overlay between loading, playing, failed, encrypted, privacy, standby
 * and offline states. The type parameter L is the listener that receives the views' user actions.
 */
package com.oblatix.play.base.item;

import android.graphics.Bitmap;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

/**
 * The views of one player window: where the video is drawn and the marks shown over it. User
 * actions on them go to the window's listener.
 */
public interface PlayerItemViewHolder<L> {
    void init();

    View getRootView();

    void setPlayerItemViewListener(L playerItemViewListener);

    SurfaceView getPlaySurfaceView();

    TextureView getPlayerTextureView();

    /**
     * DoorVideoItemViewController checks this array for null and checks the index against its
     * length before reading an element.
     */
    TextureView[] getFecView();

    /**
     * DoorVideoItemViewController passes its correctMode here unchanged as fecCount.
     */
    void changeFecView(int fecCount);

    Bitmap getPlayerTextureBitmap();

    void showPlayDebugInfo(String playInfo);

    void showLoadingPercent(int percent);

    void setPlayCover(Bitmap playCover);

    void playFail(String errorInfo, int netStatus);

    void playSuccess();

    void playEncrypt();

    void playPrivacy(boolean isInitOperation);

    void playStop();

    void deviceStandby(int countDownTime);

    /**
     * DoorVideoItemViewController passes the inverse of isShared as isNeedBindNetwork and null as
     * SSID.
     */
    void deviceOffline(boolean isNeedBindNetwork, boolean fromCloudRetry, String SSID);

    void updateTalkStatus(boolean enable);

    void updateRecordStatus(boolean recordStatus, long currRecordTime);

    void updateAlarmStatus(boolean alarmStatus, int currAlarmTime);

    void updateLimitLayout(boolean isPhone, int selectCurrentChannel, int deviceChannelNum, boolean isFullScreen);

    void updatePtzDirection(boolean isOpenSound, int ptrMenuDisplay);

    void updatePrivacyStatus(boolean isOpenSound, boolean isNeedShowFullScreen);

    void updateFloatName(String fullName);

    void updateScale(float scale);

    void updatePtzAngle(boolean isOpenSound, boolean isNeedShowFullScreen, int color, int currPtzCurrX, int currPtzCurrY);

    void updateBatterOperationCountDown(OperationType operationType, int leftTime);
}
