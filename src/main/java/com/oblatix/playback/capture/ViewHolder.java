/*
 * Inflates the capture thumbnail layout and shows a captured picture for four seconds, then hides
 * it through a Runnable posted on a Handler; taps on the picture go to the owning CapturePlugin.
 */
package com.oblatix.playback.capture;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.R;

/**
 * One per orientation: after a capture it shows the picture, tappable, and hides it after 4
 * seconds.
 */
class ViewHolder implements View.OnClickListener {
    @BindView(R.id.capture)
    ImageView mCaptureImageView;

    View mRootView;
    private final CapturePlugin mCapturePlugin;
    /**
     * Created with the constructing thread's Looper, so the delayed hide runs on that thread.
     */
    private final Handler mHandler = new Handler();
    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            hideCaptureImage();
        }
    };

    ViewHolder(CapturePlugin capturePlugin, LayoutInflater inflater, ViewGroup parent) {
        // With no padding given, both the bottom and left padding are 0.
        this(capturePlugin, inflater, parent, 0, 0);
    }

    ViewHolder(CapturePlugin capturePlugin, LayoutInflater inflater, ViewGroup parent, int paddingBottom,
               int paddingLeft) {
        mCapturePlugin = capturePlugin;
        mRootView = inflater.inflate(R.layout.playback_capture_layout, parent, false);
        // Only the left and bottom padding are set; top and right are always 0.
        mRootView.setPadding(paddingLeft, 0, 0, paddingBottom);
        ButterKnife.bind(this, mRootView);
    }

    public void displayCaptureSuccess(Bitmap bitmap) {
        // Removing the pending hide first means a second capture within four seconds gets a full
        // four seconds on screen instead of being cut short by the earlier timer.
        mHandler.removeCallbacks(mHideRunnable);
        mCaptureImageView.setImageBitmap(bitmap);
        mCaptureImageView.setVisibility(View.VISIBLE);
        mHandler.postDelayed(mHideRunnable, 4000);
    }

    public void hideCaptureImage() {
        // Cancelling the timer here means an early hide is not followed by a second, stale hide.
        mHandler.removeCallbacks(mHideRunnable);
        mCaptureImageView.setVisibility(View.GONE);
    }

    @Override
    @OnClick(R.id.capture)
    public void onClick(View view) {
        mCapturePlugin.onClick(view);
    }
}
