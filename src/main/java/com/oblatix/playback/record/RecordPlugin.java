/*
 * Drives recording of playback to a file. startRecord acts as a toggle: it stops an active
 * recording, or checks the SD card and then asks the playback relay to begin. The relay reports
 * back through the callback registered in onCreate, and a successful start stores the file path; a
 * non-null mRecordFilePath marks a recording in progress. Play finish, pause, stop, failure and
 * password errors each end the recording. The presenter then loads a bitmap of the recorded file,
 * and both the portrait and landscape view holders show it.
 */
package com.oblatix.playback.record;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblatix.R;
import com.oblatix.filesmgt.ImagesManagerActivity;
import com.oblatix.playback.ComPlaybackActivity;
import com.oblatix.playback.PlaybackPlugin;
import com.oblatix.playback.core.PlaybackCallback;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.LogUtil;
import com.videogo.util.SDCardUtil;

public class RecordPlugin extends PlaybackPlugin<RecordContract.Presenter> implements View.OnClickListener, RecordContract.View {
    private static final String TAG = RecordPlugin.class.getName();
    private ViewHolder mPlayViewHolder;
    private ViewHolder mLandscapeViewHolder;
    /**
     * Path reported by a successful start; it stays non-null while recording and is cleared by
     * stopRecord, so it also serves as the toggle state for startRecord.
     */
    private String mRecordFilePath;

    /**
     * These paddings are applied only to the landscape view holder; both are zero when the
     * one-argument constructor is used.
     */
    private int mPaddingBottom;
    private int mPaddingLeft;

    public RecordPlugin(@NonNull ComPlaybackActivity activity) {
        super(activity);
    }

    public RecordPlugin(@NonNull ComPlaybackActivity activity, int paddingBottom, int paddingLeft) {
        super(activity);
        mPaddingBottom = paddingBottom;
        mPaddingLeft = paddingLeft;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The presenter has to be set here, because any of the callbacks below can reach
        // stopRecord, which calls getPresenter().
        setPresenter(new RecordPresenter(this));
        setPlaybackCallback(new PlaybackCallback() {
            @Override
            public void onPlayFinish() {
                RecordPlugin.this.stopRecord();
                return;
            }

            @Override
            public void onPauseSuccess() {
                RecordPlugin.this.stopRecord();
            }

            @Override
            public void onPasswordError() {
                RecordPlugin.this.stopRecord();
            }

            @Override
            public void onPlayStop() {
                RecordPlugin.this.stopRecord();
                return;
            }

            @Override
            public void onPlayFailed(int errorCode) {
                RecordPlugin.this.stopRecord();
            }

            @Override
            public void onStartRecordSuccess(String recordFilePath) {
                RecordPlugin.this.displayStartRecordSuccess(recordFilePath);
            }

            @Override
            public void onStartRecordFailed(int errorCode) {
                RecordPlugin.this.displayStartRecordFailed(errorCode);
            }
        });
    }

    @Override
    public android.view.View createPlayView(LayoutInflater inflater, ViewGroup viewGroup) {
        mPlayViewHolder = new ViewHolder(this, inflater, viewGroup);
        return mPlayViewHolder.mRootView;
    }

    @Override
    public android.view.View createLandscapeView(LayoutInflater inflater, ViewGroup viewGroup) {
        mLandscapeViewHolder = new ViewHolder(this, inflater, viewGroup, mPaddingBottom, mPaddingLeft);
        return mLandscapeViewHolder.mRootView;
    }

    @Override
    public void startRecord() {
        // While a path is held, a recording is running, so this call stops it instead of starting
        // another.
        if (mRecordFilePath != null) {
            getContext();
            HikStat.onEvent(HikAction.RRP_stopRec);
            stopRecord();
            return;
        }
        if (!SDCardUtil.isSDCardUsable()) {
            showToast(R.string.remoteplayback_SDCard_disable_use);
            return;
        }

        // at least 10 MB of free space is needed to record
        if (SDCardUtil.getSDCardRemainSize() < 10485760) {
            showToast(R.string.remoteplayback_record_fail_for_memory);
            return;
        }
        // Success or failure arrives later through onStartRecordSuccess or onStartRecordFailed,
        // not as a return value, so nothing is marked as recording yet.
        getPlaybackRelay().startRecordPlayback();
    }

    @Override
    public void stopRecord() {
        LogUtil.debugLog(TAG, "RecordFilePath:" + mRecordFilePath);

        // Does nothing when no recording is active, so the several callbacks can call it
        // repeatedly without effect.
        if (mRecordFilePath != null) {
            getPlaybackRelay().stopRecordPlayback();
            getPresenter().showRecordBitmap(getContext(), mRecordFilePath);
            // The path is cleared only after it is handed to the presenter, so a later stop does
            // nothing.
            mRecordFilePath = null;
        }
    }

    /**
     * Called by the presenter once the bitmap loads. Both holders must already exist from
     * createPlayView and createLandscapeView, or the dereference fails.
     */
    public void showRecordBitmap(Bitmap bitmap) {
        mPlayViewHolder.displayStopRecord(bitmap);
        mLandscapeViewHolder.displayStopRecord(bitmap);
    }


    public void showRecordBitmapFail(String msg) {
        showToast(msg);
        // Passing null hides the timer without showing a preview.
        mPlayViewHolder.displayStopRecord(null);
        mLandscapeViewHolder.displayStopRecord(null);
    }

    public void displayStartRecordSuccess(String recordFilePath) {
        LogUtil.debugLog(TAG + "  displayStartRecordSuccess", recordFilePath);
        mRecordFilePath = recordFilePath;
        mPlayViewHolder.displayStartRecord();
        mLandscapeViewHolder.displayStartRecord();
    }

    public void displayStartRecordFailed(int errorCode) {
        showToast(R.string.remoteplayback_record_fail);
        // After a failed start the path is still unset, because startRecord only reaches the relay
        // when it is null, so this call finds nothing to stop.
        stopRecord();
    }

    @Override
    public void onClick(android.view.View view) {
        // Both the preview image and its watermark open the image manager, after hiding the
        // preview on both layouts.
        switch (view.getId()) {
            case R.id.watermark:
            case R.id.picture:
                mPlayViewHolder.hideRecordImage();
                mLandscapeViewHolder.hideRecordImage();
                getActivity().startActivity(new Intent(getActivity(), ImagesManagerActivity.class));
                break;
        }
    }
}
