/*
 * Drives the on-screen parts of a doorbell call: it binds the play layout's child views, sizes the
 * layout, loads the caller's cover picture and switches the loading, play, decrypt and failure
 * overlays as playback reports progress. User clicks and surface texture events from both texture
 * views are forwarded to a PlayerItemViewListener. Until setPlayerItemViewListener is called,
 * those clicks and events are dropped. Both texture views share this object as their listener, so
 * each callback tells them apart by comparing SurfaceTexture identity.
 */
package com.oblatix.play.doorvideo.item;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.RequestOptions;
import com.oblatix.R;
import com.oblatix.play.base.item.OperationType;
import com.oblatix.play.base.item.PlayerItemViewHolder;
import com.oblatix.play.base.item.PlayerItemViewListener;
import com.videogo.alarm.DoorBellPushAlarm;
import com.videogo.glide.OblatixFileLoader;
import com.videogo.glide.decrypt.DecryptFileInfo;
import com.videogo.util.Utils;
import com.videogo.widget.loading.RealPlayLoadingTextView;
import com.videogo.widget.ratioview.RatioDatumMode;
import com.videogo.widget.ratioview.RatioRelativeLayout;

import unnamed.AppSettings;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import unnamed.RequestKey;

/**
 * Description 门铃通话itemView
 * <p>
 */

public final class DoorVideoItemViewHolder implements TextureView.SurfaceTextureListener, View.OnClickListener, PlayerItemViewHolder<PlayerItemViewListener> {

    @BindView(R.id.decrypt)
    ImageView decrypt;
    @BindView(R.id.play)
    ImageView play;
    @BindView(R.id.loading)
    RealPlayLoadingTextView loading;
    @BindView(R.id.play_texture)
    TextureView textureView;
    @BindView(R.id.fec_texture)
    TextureView fecTextureView;
    @BindView(R.id.failure)
    LinearLayout failure;
    @BindView(R.id.retry)
    TextView retry;

    @BindView(R.id.call_cover)
    ImageView surfaceCover;

    private PlayerItemViewListener viewListener;
    View playLayout;
    private Activity activity;

    private RequestBuilder<Bitmap> mImageRequestBuilder;

    public DoorVideoItemViewHolder(Activity activity, View view) {
        playLayout = view;
        this.activity = activity;

        // One request builder carrying the placeholder and error drawable is kept and reused for
        // every cover load in initView.
        mImageRequestBuilder = Glide.with(activity).asBitmap()
                .apply(new RequestOptions()
                        .placeholder(R.drawable.default_call_cover_1)
                        .error(R.drawable.default_call_cover_1));

        // Binding must run before the listener calls below, because the view fields stay null
        // until ButterKnife fills them.
        ButterKnife.bind(this, view);
        // The same listener object serves both texture views, so every texture callback has to
        // match the surface against each view.
        textureView.setSurfaceTextureListener(this);
        fecTextureView.setSurfaceTextureListener(this);
    }

    public void initView(DoorBellPushAlarm doorVideoInfo, boolean isEncrypt, boolean isPlaying, boolean isSupportFisheye) {
        // Height left for video after 220dp is taken off the screen. Example: a 1920px-high,
        // 1080px-wide screen at 3x density gives 1920 - 660 = 1260.
        int fixScreenHeight = AppSettings.getInstance().screenHeight - Utils.dip2px(activity, 220.0f);
        if (playLayout instanceof RatioRelativeLayout && isSupportFisheye) {
            // With that example, a 3:4 frame at full width needs 1080 * 4 / 3 = 1440px. Since 1260
            // is not greater than 1440, the else branch runs and the layout fills the space
            // between header and bottom bars.
            if (fixScreenHeight > AppSettings.getInstance().screenWidth * 4 / 3) {
                ((RatioRelativeLayout) playLayout).setRatio(RatioDatumMode.DATUM_WIDTH, 3, 4);
            } else {
                ((RatioRelativeLayout) playLayout).setRatio(RatioDatumMode.DATUM_WIDTH, 0, 0);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.ABOVE, R.id.bottom_ll);
                params.addRule(RelativeLayout.BELOW, R.id.header_ll);
                playLayout.setLayoutParams(params);
            }
            // The fisheye texture is shown only in this branch and hidden in the other, so
            // getFecView's view is visible just when fisheye is supported.
            fecTextureView.setVisibility(View.VISIBLE);
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.BELOW, R.id.header_ll);
            // Top margin centres a 16:9 frame in the remaining height. Example: 1080 * 9 / 16 =
            // 607 in integer maths, then (1260 - 607) / 2 = 326px. The margin goes negative if the
            // frame is taller than the space.
            params.setMargins(0, (fixScreenHeight - AppSettings.getInstance().screenWidth * 9 / 16) / 2, 0, 0);
            playLayout.setLayoutParams(params);
            fecTextureView.setVisibility(View.GONE);
        }

        // With no picture URL, nothing is loaded and the cover keeps whatever it showed before.
        if (doorVideoInfo != null && !TextUtils.isEmpty(doorVideoInfo.getPicUrl())) {
            // A crypt value of 0 loads the URL directly. A value of 1 passes a DecryptFileInfo
            // built from serial and checksum under the loader's extra key. Any other value passes
            // a RequestKey built from the checksum instead.
            if (doorVideoInfo.getCrypt() == 0) {
                mImageRequestBuilder
                        .load(doorVideoInfo.getPicUrl())
                        .into(surfaceCover);
            } else if (doorVideoInfo.getCrypt() == 1) {
                mImageRequestBuilder
                        .apply(new RequestOptions().set(OblatixFileLoader.EXTRA_KEY,
                                new DecryptFileInfo(doorVideoInfo.getDeviceSerial(), doorVideoInfo.getCheckSum())))
                        .load(doorVideoInfo.getPicUrl())
                        .into(surfaceCover);
            } else {
                mImageRequestBuilder
                        .apply(new RequestOptions().set(OblatixFileLoader.EXTRA_KEY, new RequestKey(doorVideoInfo.getCheckSum(), (byte) 0)))
                        .load(doorVideoInfo.getPicUrl())
                        .into(surfaceCover);
            }
        }

        // Encryption takes precedence over the not-playing state. None of the three branches
        // changes the failure overlay or the cover.
        if (isEncrypt) {
            loading.setVisibility(View.GONE);
            play.setVisibility(View.GONE);
            decrypt.setVisibility(View.VISIBLE);
        } else if (!isPlaying) {
            loading.setVisibility(View.GONE);
            decrypt.setVisibility(View.GONE);
            play.setVisibility(View.VISIBLE);
        }
        else {
            loading.setVisibility(View.GONE);
            decrypt.setVisibility(View.GONE);
            play.setVisibility(View.GONE);
        }
    }

    @Override
    public void init() {

    }

    @Override
    public View getRootView() {
        return null;
    }

    @Override
    public void setPlayerItemViewListener(PlayerItemViewListener playerItemViewListener) {
        this.viewListener = playerItemViewListener;
    }


    @Override
    public SurfaceView getPlaySurfaceView() {
        return null;
    }

    @Override
    public TextureView getPlayerTextureView() {
        return textureView;
    }

    @Override
    public TextureView[] getFecView() {
        // A new one-element array is built on each call; its index 0 matches the index 0 used in
        // fecTextureUpdate and fecTextureSizeChanged.
        return new TextureView[]{fecTextureView};
    }


    @Override
    public void changeFecView(int fecCount) {

    }

    @Override
    public Bitmap getPlayerTextureBitmap() {
        // TextureView returns null here while its surface is not yet available.
        return textureView.getBitmap();
    }

    @Override
    public void showPlayDebugInfo(String playInfo) {

    }

    @Override
    public void showLoadingPercent(int percent) {
        // Showing progress hides every other overlay, including a failure shown earlier.
        loading.setVisibility(View.VISIBLE);
        loading.setPercent(percent);
        decrypt.setVisibility(View.GONE);
        play.setVisibility(View.GONE);
        failure.setVisibility(View.GONE);
    }

    @Override
    public void setPlayCover(Bitmap playCover) {

    }

    @Override
    public void playFail(String errorInfo, int netStatus) {
        loading.setVisibility(View.GONE);
        decrypt.setVisibility(View.GONE);
        play.setVisibility(View.GONE);
        failure.setVisibility(View.VISIBLE);
    }

    @Override
    public void playSuccess() {
        loading.setVisibility(View.GONE);
        decrypt.setVisibility(View.GONE);
        play.setVisibility(View.GONE);
        // Only this callback hides the cover image. No other method here makes it visible again.
        surfaceCover.setVisibility(View.GONE);
        failure.setVisibility(View.GONE);
    }

    @Override
    public void playEncrypt() {
        loading.setVisibility(View.GONE);
        decrypt.setVisibility(View.VISIBLE);
        play.setVisibility(View.GONE);
        failure.setVisibility(View.GONE);
    }

    @Override
    public void playPrivacy(boolean isInitOperation) {

    }

    @Override
    public void playStop() {

    }

    @Override
    public void deviceStandby(int countDownTime) {

    }

    @Override
    public void deviceOffline(boolean isNeedBindNetwork, boolean fromCloudRetry, String SSID) {

    }

    @Override
    public void updateTalkStatus(boolean enable) {

    }

    @Override
    public void updateRecordStatus(boolean recordStatus, long currRecordTime) {

    }

    @Override
    public void updateAlarmStatus(boolean alarmStatus, int currAlarmTime) {

    }

    @Override
    public void updateLimitLayout(boolean isPhone, int selectCurrentChannel, int deviceChannelNum, boolean isFullScreen) {

    }

    @Override
    public void updatePtzDirection(boolean isOpenSound, int ptrMenuDisplay) {

    }

    @Override
    public void updatePrivacyStatus(boolean isOpenSound, boolean isNeedShowFullScreen) {

    }

    @Override
    public void updateFloatName(String fullName) {

    }

    @Override
    public void updateScale(float scale) {

    }

    @Override
    public void updatePtzAngle(boolean isOpenSound, boolean isNeedShowFullScreen, int color, int currPtzCurrX, int currPtzCurrY) {

    }

    @Override
    public void updateBatterOperationCountDown(OperationType operationType, int leftTime) {

    }

    /**
     * ButterKnife's generated binding routes the three IDs here. Clicks without a listener are
     * ignored.
     */
    @OnClick({R.id.decrypt, R.id.play, R.id.retry})
    @Override
    public void onClick(View v) {
        if (viewListener != null) {
            int id = v.getId();
            if (id == R.id.play) {
                viewListener.onPlayClick();
            } else if (id == R.id.decrypt) {
                viewListener.onDecryptClick();
            } else if (id == R.id.retry) {
                // Retry deliberately triggers the same play request as the play button.
                viewListener.onPlayClick();
            }
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (viewListener != null) {
            // The main texture is checked first; only a surface that matches neither view produces
            // no callback.
            if (textureView.getSurfaceTexture() == surface) {
                viewListener.textureUpdate(true);
            } else if (fecTextureView != null && fecTextureView.getSurfaceTexture() == surface) {
                viewListener.fecTextureUpdate(0, true);
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        if (viewListener != null) {
            if (textureView.getSurfaceTexture() == surfaceTexture) {
                viewListener.textureSizeChanged(width, height);
            } else if (fecTextureView != null && fecTextureView.getSurfaceTexture() == surfaceTexture) {
                viewListener.fecTextureSizeChanged(0, width, height);
            }
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (viewListener != null) {
            if (textureView.getSurfaceTexture() == surfaceTexture) {
                viewListener.textureUpdate(false);
            } else if (fecTextureView != null && fecTextureView.getSurfaceTexture() == surfaceTexture) {
                viewListener.fecTextureUpdate(0, false);
            }
        }
        // Returning false tells TextureView not to release the SurfaceTexture itself, leaving its
        // release to whoever holds it.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }
}
