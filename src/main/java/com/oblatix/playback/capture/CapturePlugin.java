/*
 * Plugin that takes snapshots of the current playback and shows a thumbnail of each result.
 * startCapture checks storage and then asks the relay to capture. The outcome comes back through
 * the PlaybackCallback registered in onCreate: a success path goes to CapturePresenter to decode,
 * and the decoded bitmap returns through showCapturebitmap into both the portrait and the
 * landscape view holder. Tapping the image hides it in both holders and opens the image manager
 * screen. onCreate must run before any capture result arrives, and both create*View methods must
 * run before a bitmap or click arrives, because these fields are used without checks.
 */
package com.oblatix.playback.capture;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblatix.R;
import com.oblatix.filesmgt.ImagesManagerActivity;
import com.oblatix.playback.ComPlaybackActivity;
import com.oblatix.playback.PlaybackPlugin;
import com.oblatix.playback.core.PlaybackCallback;
import com.videogo.util.SDCardUtil;

public class CapturePlugin extends PlaybackPlugin<CaptureContract.Presenter>
    implements View.OnClickListener ,CaptureContract.View{
  private ViewHolder mPlayViewHolder;
  private ViewHolder mLandscapeViewHolder;
  /**
   * Padding values passed only to the landscape view holder; they stay zero when the one-argument
   * constructor is used.
   */
  private int mPaddingBottom;
  private int mPaddingLeft;
  public CapturePlugin(@NonNull ComPlaybackActivity activity) {
    super(activity);
  }

  public CapturePlugin(@NonNull ComPlaybackActivity activity, int pb , int pl) {
    super(activity);
    mPaddingBottom = pb;
    mPaddingLeft = pl;
  }


  @Override public void onCreate() {
    super.onCreate();
    // The presenter gets the activity as its context and this plugin as its view, so its results
    // come back to showCapturebitmap and showCapturebitmapFail.
    setPresenter(new CapturePresenter(getActivity(), this));
    setPlaybackCallback(new PlaybackCallback() {
      @Override public void onCaptureSuccess(String filePath) {
        displayCaptureSuccess(filePath);
      }
      @Override public void onCaptureFailed() {
        showToast(R.string.remoteplayback_capture_fail);
      }
    });
  }

  @Override public android.view.View createPlayView(LayoutInflater inflater, ViewGroup parent) {
    mPlayViewHolder = new ViewHolder(this,inflater,parent);
    return mPlayViewHolder.mRootView;
  }

  @Override public android.view.View createLandscapeView(LayoutInflater inflater, ViewGroup parent) {
    mLandscapeViewHolder = new ViewHolder(this,inflater,parent,mPaddingBottom,mPaddingLeft);
    return mLandscapeViewHolder.mRootView;
  }

  @Override public void startCapture() {
    if (!SDCardUtil.isSDCardUsable()) {
      showToast(R.string.remoteplayback_SDCard_disable_use);
    } else if (SDCardUtil.getSDCardRemainSize() < 10485760L) {
      // at least 10 MB of free storage is needed for a capture
      showToast(R.string.remoteplayback_capture_fail_for_memory);
    } else {
      // The capture result is not returned here; it arrives later through the callback registered
      // in onCreate.
      getPlaybackRelay().capturePlayback();
    }
  }
  public void displayCaptureSuccess(String filePath) {
    // A null or empty path is treated the same as onCaptureFailed.
    if (TextUtils.isEmpty(filePath)) {
      showToast(R.string.remoteplayback_capture_fail);
    } else {
      getPresenter().showCaptureBitmap(getActivity(),filePath);
    }
  }

  @Override public void showCapturebitmap(@NonNull Bitmap bitmap) {
    mPlayViewHolder.displayCaptureSuccess(bitmap);
    mLandscapeViewHolder.displayCaptureSuccess(bitmap);
  }

  @Override public void showCapturebitmapFail(@NonNull String message) {
    showToast(message);
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      // Only the capture image id is handled; clicks from any other view are ignored.
      case R.id.capture:
        mPlayViewHolder.hideCaptureImage();
        mLandscapeViewHolder.hideCaptureImage();
        getActivity().startActivity(new Intent(getActivity(), ImagesManagerActivity.class));
        break;
    }
  }
}
