/*
 * Renders one layout of the recording UI: a blinking elapsed-time label while recording, and after
 * stopping, a preview image with a watermark that hides itself after four seconds. The handler
 * ticks once per second by re-posting MSG_UPDATE_RECORD_TIME to itself. Both the tick and the hide
 * task are cancelled before each state change, so at most one of each is pending. Clicks on the
 * preview are forwarded to the owning plugin.
 */
package com.oblatix.playback.record;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.R;
import com.videogo.util.EZDateFormat;

import java.lang.ref.WeakReference;

class ViewHolder implements View.OnClickListener {
    private static final int MSG_UPDATE_RECORD_TIME = 1;
    @BindView(R.id.record_time)
    TextView mRecordTime;
    @BindView(R.id.picture)
    ImageView mPictureView;
    @BindView(R.id.watermark)
    ImageView mWatermarkView;

    /**
     * Wall-clock time when recording began; each tick computes the elapsed seconds from it.
     */
    private long mStartRecordTime;
    // pending task that hides the record preview after a delay
    private Runnable mRunnable;

    View mRootView;
    private MyHandler mMyHandler;
    private RecordPlugin mRecordPlugin;

    ViewHolder(RecordPlugin playbackPlugin, LayoutInflater inflater, ViewGroup parent) {
        this(playbackPlugin, inflater, parent, 0, 0);
    }

    ViewHolder(RecordPlugin playbackPlugin, LayoutInflater inflater, ViewGroup parent, int paddingBotton, int paddingLeft) {
        mRecordPlugin = playbackPlugin;
        mRootView = inflater.inflate(R.layout.playback_record_common_layout, parent, false);
        // Only left and bottom padding are set; top and right are forced to zero.
        mRootView.setPadding(paddingLeft, 0, 0, paddingBotton);
        ButterKnife.bind(this, mRootView);
        mMyHandler = new MyHandler(this);
    }

    public void hideRecordImage() {
        if (mRunnable != null) {
            mMyHandler.removeCallbacks(mRunnable);
            mRunnable = null;
        }
        mPictureView.setVisibility(View.GONE);
        mWatermarkView.setVisibility(View.GONE);
    }

    public void displayStartRecord() {
        mMyHandler.removeMessages(MSG_UPDATE_RECORD_TIME);
        hideRecordImage();
        mRecordTime.setVisibility(View.VISIBLE);
        mStartRecordTime = System.currentTimeMillis();
        // A tag of 0 makes the first tick show the indicator at full alpha.
        mRecordTime.setTag(0);
        // The first tick runs at once; handleMessage then re-posts it every second until
        // removeMessages stops it.
        mMyHandler.sendEmptyMessage(MSG_UPDATE_RECORD_TIME);
    }

    private void displayRecordTime() {
        android.graphics.drawable.Drawable drawable = mRecordTime.getCompoundDrawables()[0];
        // blink the record indicator by toggling its alpha on every tick
        int currentAlpha = 0;
        // The tag holds the alpha set on the previous tick, so 0 becomes 255 and 255 becomes 0.
        if ((Integer) mRecordTime.getTag() == 0) {
            currentAlpha = 255;
        }
        drawable.setAlpha(currentAlpha);
        mRecordTime.setTag(currentAlpha);
        // Integer division truncates, so 65,400 ms elapsed shows as 65 seconds.
        int recordSecond = (int) ((System.currentTimeMillis() - mStartRecordTime) / 1000);
        mRecordTime.setText(com.videogo.util.EZDateFormat.formatDuration(com.videogo.util.EZDateFormat.DurationFormat.FULL_COLON, recordSecond));
    }


    public void displayStopRecord(Bitmap bitmap) {
        mMyHandler.removeMessages(MSG_UPDATE_RECORD_TIME);
        if (mRunnable != null) {
            mMyHandler.removeCallbacks(mRunnable);
            mRunnable = null;
        }
        mRecordTime.setVisibility(View.GONE);
        // A null bitmap only hides the timer, and the preview stays as it was.
        if (bitmap != null) {
            // The runnable is kept so that a new start, a click or the next stop can cancel the
            // pending hide.
            mMyHandler.postDelayed(mRunnable = new Runnable() {
                @Override
                public void run() {
                    hideRecordImage();
                }
            }, 4000);
            mPictureView.setImageBitmap(bitmap);
            mPictureView.setVisibility(View.VISIBLE);
            mWatermarkView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @OnClick({R.id.picture, R.id.watermark})
    public void onClick(View view) {
        mRecordPlugin.onClick(view);
    }

    static class MyHandler extends Handler {
        /**
         * The weak reference lets the holder be collected while messages are still queued; once it
         * is gone, nothing re-posts and the ticks stop.
         */
        private WeakReference<ViewHolder> mViewHolder;

        private MyHandler(ViewHolder viewHolder) {
            mViewHolder = new WeakReference<>(viewHolder);
        }

        @Override
        public void handleMessage(Message msg) {
            ViewHolder viewHolder = mViewHolder.get();
            if (viewHolder != null) {
                switch (msg.what) {
                    case MSG_UPDATE_RECORD_TIME:
                        viewHolder.displayRecordTime();
                        sendEmptyMessageDelayed(MSG_UPDATE_RECORD_TIME, 1000);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
