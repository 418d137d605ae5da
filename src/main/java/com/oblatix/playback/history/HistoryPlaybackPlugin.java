/*
 * Drives a day-based playback screen for one camera's recordings: it asks the presenter to load
 * cloud and device-stored recordings for the selected day and draws them on a time bar in portrait
 * and landscape control layouts. Load results arrive through the contract's display callbacks,
 * which act only when their date matches mSelectedDate; once both sources have reported,
 * displayLoadVideoStatus chooses between the time bar, an empty-day message and a retry view.
 * Playback goes through the relay from getPlaybackRelay(), whose callback refreshes buttons and
 * starts or stops a handler loop that reads the on-screen time and scrolls the time bar. Dragging
 * the bar pauses playback and restarts it at the dragged time. Both view holders must already
 * exist when onCreate runs, since it measures and wires them.
 */
package com.oblatix.playback.history;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.oblatix.R;
import com.oblatix.ezvizlog.OblatixLog;
import com.oblatix.playback.PlaybackActivity;
import com.oblatix.playback.PlaybackPlugin;
import com.oblatix.playback.core.PlaybackCallback;
import com.oblatix.playback.core.PlaybackStatus;
import com.oblatix.realplay.HistorySpeedDialog;
import com.oblatix.widget.realplay.CalendarPopupWindow;
import com.oblatix.widget.realplay.FecPlayPopupWindow;
import com.videogo.device.DeviceInfoEx;
import com.videogo.remoteplayback.RemoteFileInfo;
import com.videogo.remoteplayback.RemoteFileSearch;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.EZDateFormat;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.TimeBarHorizontalScrollView;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.DclogEvent;
import unnamed.DeviceManager;

public class HistoryPlaybackPlugin extends PlaybackPlugin<HistoryPlaybackContract.Presenter>
        implements View.OnClickListener, HistoryPlaybackContract.View,
        FecPlayPopupWindow.OnFecModeChangedListener {
    private static final String TAG = HistoryPlaybackPlugin.class.getName();

    private static final int MSG_UPDATE_PLAY_TIME = 1;
    private static final long UPDATE_PLAY_TIME_INTERVAL = 800;

    /**
     * Per-source load state, shared with mLoadLocalState: null means the source has not reported
     * yet, 0 means success, any other value means failure (-1 for cloud, the presenter's error
     * code for local). startLoadVideoList sets both back to null.
     */
    private Integer mLoadCloudState;
    private Integer mLoadLocalState;
    private RemoteFileSearch mRemoteFileSearch;
    /**
     * Day being shown. Each display callback compares its own date with this one to the
     * millisecond, so results for a day that has since been replaced are dropped.
     */
    private Date mSelectedDate;
    /**
     * Last millisecond (23:59:59.999) of the selected day, passed as the end bound on every
     * startPlayback call.
     */
    private long mTotalEndTime;
    /**
     * Non-null only while a speed dialog exists; its dismiss listener sets this back to null.
     */
    private HistorySpeedDialog mHistorySpeedDialog;

    private PortraitViewHolder mPortraitViewHolder;
    private LandscapeViewHolder mLandscapeViewHolder;

    /**
     * 1 is normal speed; a negative value is turned into a fraction before it reaches the relay,
     * e.g. -2 becomes 0.5, and a positive value is passed as it is.
     */
    private int mPlaybackSpeed = 1;
    /**
     * scrollToLastVideo receives !mFirstLoad as its auto-play flag, so while this is false the
     * found recording also starts playing; displayLoadVideoStatus writes false after each finished
     * load.
     */
    private boolean mFirstLoad = false;
    /**
     * Cleared after the first mobile-data toast, so that toast appears at most once per plugin
     * instance.
     */
    private boolean mShowNetworkTip = true;

    /**
     * True between the start and the stop of a time bar drag; while set, scroll events update
     * mPlayTime even during playback.
     */
    private boolean mTimeBarDragging = false;
    /**
     * Current position in epoch milliseconds; 0 means unknown. Written by time bar scrolls, by the
     * on-screen time in updatePlayTime and by scrollToLastVideo.
     */
    private long mPlayTime;

    private MyHandler mHandler;

    /**
     * Exact time to open at, set by the constructor or reReloadStart; scrollToLastVideo uses it
     * once in place of the last recording's start and then clears it.
     */
    private Calendar mExactCalendar = null;
    /**
     * Set to true once fast play is found supported and not set back to false in this class;
     * passed to both holders' setSpeedText.
     */
    private boolean iSpeedButtonShow = false;
    /**
     * Result of the capability check in updateSpeedButton; gates the speed button and, with a
     * non-normal speed, disables sound, capture, record and panorama.
     */
    private boolean iSupportFastPlay = false;

    /**
     * A positive playTime opens the plugin at that exact moment on that day; otherwise the current
     * day is shown and playback starts at the latest device recording.
     */
    public HistoryPlaybackPlugin(@NonNull PlaybackActivity activity, long playTime) {
        super(activity);

        mHandler = new MyHandler(this);
        if (playTime > 0) {
            mPlayTime = playTime;
            mSelectedDate = new Date(playTime);
            mExactCalendar = Calendar.getInstance();
            mExactCalendar.setTimeInMillis(playTime);
        } else {
            mSelectedDate = new Date();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The presenter must be set before initData and startLoadVideoList below, which both call
        // getPresenter().
        setPresenter(new HistoryPlaybackPresenter(this, getDeviceCameraInfo()));
        getPlaybackRelay().setPlayNextWhenComplete(false);
        getActivity().setTitleText(getActivity().getText(R.string.more_video));

        // 设置窗口大小
        updateWindowSize(1.3333333333333333333333333333333f);

        // 播放回调
        setPlaybackCallback(new PlaybackCallback() {
            @Override
            public void onPlayStart() {
                updatePlayButton();
                updateOperationButton();

            }

            @Override
            public void onPlaySuccess(float ratio) {
                // The toast needs an available network that is not Wi-Fi; the flag is then cleared
                // so later successes stay quiet.
                if (mShowNetworkTip && ConnectionDetector.isNetworkAvailable(getContext())
                        && !ConnectionDetector.isWifiConnected(getContext())) {
                    showToast(R.string.use_data_network_tip);
                    mShowNetworkTip = false;
                }

                updatePlayButton();
                updateSpeedButton();
                updateOperationButton();

                // Removing before sending keeps a single refresh loop alive when success and
                // ratio-change callbacks arrive repeatedly.
                mHandler.removeMessages(MSG_UPDATE_PLAY_TIME);
                mHandler.sendEmptyMessage(MSG_UPDATE_PLAY_TIME);
            }

            @Override
            public void onPlayRatioChanged(float ratio) {
                // A ratio change is handled like a fresh success: buttons are refreshed, the speed
                // is reapplied and the refresh loop restarts.
                onPlaySuccess(ratio);
            }

            @Override
            public void onPauseSuccess() {
                updatePlayButton();
                updateOperationButton();
                // Stops the position refresh loop; updatePlayTime would not reschedule anyway once
                // the status leaves PLAYING.
                mHandler.removeMessages(MSG_UPDATE_PLAY_TIME);
            }

            @Override
            public void onResumeSuccess() {
                updatePlayButton();
                updateOperationButton();
                mHandler.sendEmptyMessage(MSG_UPDATE_PLAY_TIME);
            }

            @Override
            public void onPlayFailed(int errorCode) {
                updatePlayButton();
                updateOperationButton();

                mHandler.removeMessages(MSG_UPDATE_PLAY_TIME);
            }

            @Override
            public void onPlayFinish() {

                mHandler.removeMessages(MSG_UPDATE_PLAY_TIME);
                // stopPlayback also ends any recording before playback stops; the completion text
                // is then shown through the relay's failure display.
                stopPlayback();
                getPlaybackRelay().displayPlayFailed(getContext().getText(R.string.cloudfiles_play_complete), false);
            }

            @Override
            public void onPasswordError() {
                updatePlayButton();
                updateOperationButton();
            }

            @Override
            public void onPlayStop() {
                updatePlayButton();
                updateOperationButton();

                mHandler.removeMessages(MSG_UPDATE_PLAY_TIME);
            }

            @Override
            public void onStartRecordSuccess(String filePath) {
                // The record state lives as a Boolean tag on both record buttons; onClick reads it
                // to choose between start and stop, so each record callback writes both holders.
                mPortraitViewHolder.mRecordButton.setTag(R.id.tag_key_value, true);
                mLandscapeViewHolder.mRecordButton.setTag(R.id.tag_key_value, true);

                mPortraitViewHolder.mRecordButton.setImageResource(R.drawable.icn_video_video_vertical_sel_2x);
                mLandscapeViewHolder.mRecordButton.setImageResource(R.drawable.icn_video_video_landscape_sel_2x);
            }

            @Override
            public void onStartRecordFailed(int errorCode) {
                mPortraitViewHolder.mRecordButton.setTag(R.id.tag_key_value, false);
                mLandscapeViewHolder.mRecordButton.setTag(R.id.tag_key_value, false);

                mPortraitViewHolder.mRecordButton.setImageResource(R.drawable.icn_video_video_portrait_selector);
                mLandscapeViewHolder.mRecordButton.setImageResource(R.drawable.icn_video_video_landscape_selector);
            }

            @Override
            public void onRecordStop() {
                mPortraitViewHolder.mRecordButton.setTag(R.id.tag_key_value, false);
                mLandscapeViewHolder.mRecordButton.setTag(R.id.tag_key_value, false);

                mPortraitViewHolder.mRecordButton.setImageResource(R.drawable.icn_video_video_portrait_selector);
                mLandscapeViewHolder.mRecordButton.setImageResource(R.drawable.icn_video_video_landscape_selector);
            }
        });

        initData();
        startLoadVideoList();
        setupHelpButton();
        setupTimeBar();
        setupZoomBar();
        updateFecButton();
    }

    /**
     * Measures the portrait control bar and time bar layout with unspecified specs to get their
     * natural heights, adds 20 dp, and passes that with the aspect ratio (1.333 is 4:3) to the
     * relay to size the video window.
     */
    private void updateWindowSize(float ratio) {
        /* 竖屏底部view：ControlBarLayout和HistoryTimebarLayout */
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        mPortraitViewHolder.mControlBar.measure(w, h);
        mPortraitViewHolder.mHistoryTimebarLayout.measure(w, h);

        int bottomViewHeight = mPortraitViewHolder.mControlBar.getMeasuredHeight() + mPortraitViewHolder.mHistoryTimebarLayout.getMeasuredHeight() + Utils.dip2px(getActivity(), 20);
        getPlaybackRelay().updateWindowSize(ratio, bottomViewHeight);
    }

    @Override
    public View createControlView(LayoutInflater inflater, ViewGroup viewGroup) {
        mPortraitViewHolder = new PortraitViewHolder(this, inflater, viewGroup);
        mPortraitViewHolder.setSoundButton(getPlaybackRelay().isSoundOpen());
        // The right arrow is disabled when the time text's compareTo returns true for the selected
        // date; the same check is repeated after each date change in onClick.
        mPortraitViewHolder.mTimeTextView.setRightViewEnable(!mPortraitViewHolder.mTimeTextView.compareTo(mSelectedDate));
        return mPortraitViewHolder.mLayout;
    }

    @Override
    public View createLandscapeView(LayoutInflater inflater, ViewGroup viewGroup) {
        mLandscapeViewHolder = new LandscapeViewHolder(this, inflater, viewGroup);
        mLandscapeViewHolder.setSoundButton(getPlaybackRelay().isSoundOpen());
        // Downloading is not offered in landscape; onClick also does nothing for the download
        // button id.
        mLandscapeViewHolder.mDownloadButton.setVisibility(View.GONE);
        return mLandscapeViewHolder.mLayout;
    }

    private void setupHelpButton() {
        // The ternary covers the whole condition: hidden for LAN devices and for devices whose
        // getSupportCloud is 0 or below while the camera's cloud status is -1, visible otherwise;
        // the shared-camera check below then hides it regardless.
        getActivity().setHelpButtonVisible(getDeviceCameraInfo().isLan || (getDeviceCameraInfo().deviceInfo.getSupportCloud() <= 0 && getDeviceCameraInfo().cameraInfo.getCloudServiceStatus() == -1) ? View.GONE : View.VISIBLE);
        if (getDeviceCameraInfo().isSharedCamera()) {
            getActivity().setHelpButtonVisible(View.GONE);
        }
    }

    private void setupTimeBar() {
        new HistoryTimeBar.OnScrollListener() {
            @Override
            public void onScrollChanged(HistoryTimeBar historyTimeBar, long curTime, long prevTime) {
                if (getPlaybackRelay().getPlaybackStatus() != PlaybackStatus.PLAYING || mTimeBarDragging) {
                    mPlayTime = historyTimeBar.getPositionTime();
                    String hms = EZDateFormat.format(getActivity().getString(R.string.chinese_MdHHmmss), mPlayTime);
                    mPortraitViewHolder.mTimeTextView.setText(hms);

                    if (mLandscapeViewHolder.mTimeTextView.getVisibility() == View.VISIBLE) {
                        String hmsTwo = EZDateFormat.format(getActivity().getString(R.string.chinese_HHmmss), mPlayTime);
                        mLandscapeViewHolder.mTimeTextView.setText(hmsTwo);
                    }
                }
            }

            @Override
            public void onStartDragScroll(HistoryTimeBar historyTimeBar) {
                mTimeBarDragging = true;
                if (getPlaybackRelay().getPlaybackStatus() == PlaybackStatus.PLAY || getPlaybackRelay().getPlaybackStatus() == PlaybackStatus.PLAYING) {
                    pausePlayback();
                }

                if (isLandscape()) {
                    mLandscapeViewHolder.mTimeTextView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStopDragScroll(HistoryTimeBar historyTimeBar) {
                // go on playback
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    getContext();
                    HikStat.onEvent(HikAction.ACTION_PBACK_fast);
                } else {
                    getContext();
                    HikStat.onEvent(HikAction.ACTION_PBACK_fullscreen_fast);
                }
                mLandscapeViewHolder.mTimeTextView.setVisibility(View.GONE);
                stopPlayback();
                startPlayback(mPlayTime);

                mTimeBarDragging = false;
            }

            @Override
            public void onStartZoom(HistoryTimeBar historyTimeBar) {
                if (getPlaybackRelay().getPlaybackStatus() == PlaybackStatus.PLAY || getPlaybackRelay().getPlaybackStatus() == PlaybackStatus.PLAYING) {
                    pausePlayback();
                }
            }

            @Override
            public void onStopZoom(HistoryTimeBar historyTimeBar) {
                getPlaybackRelay().resumePlayback();
            }
        };

        // Scroll listener for the portrait time bar's scroll view; it turns drag positions into
        // times and restarts playback when a drag ends.
        TimeBarHorizontalScrollView.OnTimeBarScrollListener callback = new TimeBarHorizontalScrollView.OnTimeBarScrollListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt, HorizontalScrollView horizontalScrollView) {
                // During normal playback updatePlayTime scrolls the bar itself, and this check
                // keeps those programmatic scrolls from rewriting mPlayTime; only drags, or
                // scrolls while not PLAYING, move it.
                if (getPlaybackRelay().getPlaybackStatus() != PlaybackStatus.PLAYING || mTimeBarDragging) {
                    RemoteFileSearch remoteFileSearch = getPlaybackRelay().getRemoteFileSearch();

                    // Converts the scroll offset l to a time using the bar's unitWidth truncated
                    // to int, the same scale scrollTimeBar uses in the other direction.
                    mPlayTime = remoteFileSearch.positionToTime(l, 1,
                            (float) (int) mPortraitViewHolder.mTimeBar.unitWidth).getTimeInMillis();

                    String hms = EZDateFormat.format(getActivity().getString(R.string.chinese_MdHHmmss), mPlayTime);
                    mPortraitViewHolder.mTimeTextView.setText(hms);

                    // The landscape label is only visible during a landscape drag, so it is only
                    // refreshed then.
                    if (mLandscapeViewHolder.mTimeTextView.getVisibility() == View.VISIBLE) {
                        String hmsTwo = EZDateFormat.format(getActivity().getString(R.string.chinese_HHmmss), mPlayTime);
                        mLandscapeViewHolder.mTimeTextView.setText(hmsTwo);
                    }
                }
            }

            @Override
            public void onScrollStart(HorizontalScrollView horizontalScrollView) {
                // The flag is set before pausing so that scroll events arriving during the pause
                // already follow the finger; pausePlayback also stops recording and the refresh
                // loop.
                mTimeBarDragging = true;
                if (getPlaybackRelay().getPlaybackStatus() == PlaybackStatus.PLAY || getPlaybackRelay().getPlaybackStatus() == PlaybackStatus.PLAYING) {
                    pausePlayback();
                }

                // Shows the landscape time label for the drag; onScrollStop hides it again.
                if (isLandscape()) {
                    mLandscapeViewHolder.mTimeTextView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onScrollStop(HorizontalScrollView horizontalScrollView) {
                // go on playback
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // Reports a seek statistic, using a different event when the screen is not in
                    // portrait.
                    getContext();
                    HikStat.onEvent(HikAction.ACTION_PBACK_fast);
                } else {
                    getContext();
                    HikStat.onEvent(HikAction.ACTION_PBACK_fullscreen_fast);
                }
                mLandscapeViewHolder.mTimeTextView.setVisibility(View.GONE);
                // The position has changed, so playback is stopped and started again from
                // mPlayTime rather than resumed; the start is still bounded by mTotalEndTime.
                stopPlayback();
                startPlayback(mPlayTime);

                mTimeBarDragging = false;
            }
        };

        // Only this listener is attached to the portrait scroll view in this method.
        mPortraitViewHolder.mTimeBarHorizontalScrollView.timeBarScrollListener = callback;
    }

    private void setupZoomBar() {
        // One listener is shared by the portrait and landscape zoom bars; it keeps no zoom logic
        // of its own beyond resetting the thumb drawable when a touch ends.
        SeekBar.OnSeekBarChangeListener zoomlistener = new SeekBar.OnSeekBarChangeListener() {
            private Boolean mDragging;
            private int mLastProgress;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mDragging = null;
                mLastProgress = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seekBar.setThumb(getResources().getDrawable(R.drawable.image_slide_vertical_normal));
            }
        };

        mPortraitViewHolder.mZoomBar.setOnSeekBarChangeListener(zoomlistener);
        mLandscapeViewHolder.mZoomBar.setOnSeekBarChangeListener(zoomlistener);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // 关闭倍速弹框
        if (mHistorySpeedDialog != null) {
            // Dismissing also fires the dialog's dismiss listener, which clears
            // mHistorySpeedDialog so a new dialog is built after rotation.
            mHistorySpeedDialog.dismiss();
        }

        // 关闭缩放
        mPortraitViewHolder.setZoomMode(false);
        // Zoom mode is turned off in both holders so neither orientation keeps a zoom bar open
        // after the switch.
        mLandscapeViewHolder.setZoomMode(false);

        // The time bar is scrolled back to mPlayTime 100 ms later instead of immediately.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollTimeBar(mPlayTime, false);
            }
        }, 100);
    }

    @Override
    public void dispatchTouchEvent(MotionEvent ev) {
        // Picks the zoom button and bar of the layout for the current orientation.
        View zoomButton = isLandscape() ? mLandscapeViewHolder.mZoomButton : mPortraitViewHolder.mZoomButton;
        View zoomBar = isLandscape() ? mLandscapeViewHolder.mZoomBar : mPortraitViewHolder.mZoomBar;

        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && zoomBar.getVisibility() == View.VISIBLE) {
            // The hit area is widened on every side by the system touch slop.
            int mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            int[] loc = {0, 0};
            zoomButton.getLocationInWindow(loc);
            // areaY is half the gap between the zoom bar's width and the button's height; e.g. a
            // 200 px bar and a 40 px button give 80 px. Portrait extends the area 80 px above and
            // below the button; landscape extends it 160 px above the button's top and ends at its
            // bottom.
            int areaY = (zoomBar.getWidth() - zoomButton.getHeight()) / 2;

            int left = loc[0];
            int right = loc[0] + zoomButton.getWidth();
            int top = 0;
            int bottom = 0;

            if (isLandscape()) {
                top = loc[1] - areaY * 2;
                bottom = loc[1] + zoomButton.getHeight();
            } else {
                top = loc[1] - areaY;
                bottom = loc[1] + zoomButton.getHeight() + areaY;
            }
            // A press outside the widened area while the zoom bar shows closes zoom mode in both
            // holders and returns without calling super, so that press goes no further.
            if (ev.getX() < left - mTouchSlop || ev.getX() > right + mTouchSlop ||
                    ev.getY() < top - mTouchSlop || ev.getY() > bottom + mTouchSlop) {
                mPortraitViewHolder.setZoomMode(false);
                mLandscapeViewHolder.setZoomMode(false);
                return;
            }
        }
        super.dispatchTouchEvent(ev);
    }

    private void initData() {
        // Playback mode 3 is used for LAN devices and mode 0 otherwise.
        if (getDeviceCameraInfo().isLan) {
            getPlaybackRelay().setPlaybackMode(3);
        } else {
            getPlaybackRelay().setPlaybackMode(0);
        }

        // This search object, in history mode, is shared with the relay; the display callbacks
        // later fill it with cloud and local files, so the relay and the time bars read the same
        // lists.
        mRemoteFileSearch = new RemoteFileSearch();
        mRemoteFileSearch.historyMode = true;
        getPlaybackRelay().setRemoteFileSearch(mRemoteFileSearch);

        // Asks the presenter to remove expired cloud files for this camera's serial and channel
        // before anything is loaded.
        getPresenter().deleteExpiredCloudFile(getDeviceCameraInfo().cameraInfo.getDeviceSerial(), getDeviceCameraInfo().cameraInfo.getChannelNo());
    }

    private void startLoadVideoList() {
        // Both states become null so displayLoadVideoStatus shows loading until each source has
        // reported.
        mPlayTime = 0;
        mLoadCloudState = null;
        mLoadLocalState = null;

        Calendar c = Calendar.getInstance();
        c.setTime(mSelectedDate);

        mRemoteFileSearch.setSearchDate(c);

        // A clone is changed so the calendar already given to setSearchDate keeps its time; e.g. a
        // selected date of 14:30 gives an end of 23:59:59.999 on that same day.
        Calendar calendar = (Calendar) c.clone();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        mTotalEndTime = calendar.getTimeInMillis();

        // Empty searches are given to both bars so the previous day's segments disappear while
        // loading.
        mPortraitViewHolder.mTimeBar.setFileSearch(new RemoteFileSearch());
        mLandscapeViewHolder.mTimeBar.setFileSearch(new RemoteFileSearch());
        displayLoadVideoStatus(false);

        String md = EZDateFormat.format(getActivity().getString(R.string.chinese_Md), mSelectedDate);
        mPortraitViewHolder.mTimeTextView.setText(md);

        // The presenter answers through displayCloudVideo, displayLocalVideo and their failure
        // counterparts.
        getPresenter().loadHistoryVideo(mSelectedDate);
    }

    @Override
    public void displayCloudVideo(Date date, List<CloudFile> cloudFiles) {
        // isLoading is true when this source had already reported, as with the retry button;
        // displayLoadVideoStatus then skips the automatic scroll and play.
        if (date.getTime() == mSelectedDate.getTime()) {
            boolean isLoading = mLoadCloudState != null;
            mLoadCloudState = 0;

            // The cloud list is stored on the shared search, which is then given to both bars in
            // place of the empty search from startLoadVideoList.
            mRemoteFileSearch.setCloudFiles(cloudFiles);
            mPortraitViewHolder.mTimeBar.setFileSearch(mRemoteFileSearch);
            mLandscapeViewHolder.mTimeBar.setFileSearch(mRemoteFileSearch);

            displayLoadVideoStatus(isLoading);
        }
    }

    @Override
    public void displayLoadCloudVideoFailed(Date date) {
        if (date.getTime() == mSelectedDate.getTime()) {
            boolean isLoading = mLoadCloudState != null;
            // -1 marks a cloud failure; displayLoadVideoStatus shows any non-zero value as a cloud
            // error.
            mLoadCloudState = -1;

            displayLoadVideoStatus(isLoading);
        }
    }

    @Override
    public void displayLocalVideo(Date date, List<RemoteFileInfo> remoteFiles) {
        if (date.getTime() == mSelectedDate.getTime()) {
            boolean isLoading = mLoadLocalState != null;
            mLoadLocalState = 0;

            mRemoteFileSearch.setLocalFiles(remoteFiles);
            mPortraitViewHolder.mTimeBar.setFileSearch(mRemoteFileSearch);
            mLandscapeViewHolder.mTimeBar.setFileSearch(mRemoteFileSearch);

            displayLoadVideoStatus(isLoading);
        }
    }

    @Override
    public void displayLoadLocalVideoFailed(Date date, int errorCode) {
        if (date.getTime() == mSelectedDate.getTime()) {
            boolean isLoading = mLoadLocalState != null;
            // The raw error code is kept because displayLoadVideoStatus picks its message from
            // specific codes.
            mLoadLocalState = errorCode;

            displayLoadVideoStatus(isLoading);
        }
    }

    private void displayLoadVideoStatus(boolean isLoading) {
        // Loading stays on screen while either source is still null, e.g. after cloud succeeds but
        // before local reports.
        if (mLoadCloudState == null || mLoadLocalState == null) {
            // 显示正在加载
            mPortraitViewHolder.showLoading();
            mPortraitViewHolder.setTimeBarVisibility(false);
        } else {
            // 加载结束
            mPortraitViewHolder.dismissLoadLayout();

            // The time bar is shown when at least one source succeeded with files; a failing other
            // source gets an error banner whose retry reloads only that source.
            if ((mLoadCloudState == 0 && mRemoteFileSearch.cloudFiles.size() > 0)
                    || (mLoadLocalState == 0 && mRemoteFileSearch.localFiles.size() > 0)) {
                // 显示时间轴
                mPortraitViewHolder.setTimeBarVisibility(true);

                // 默认播放、滚动到最后一段录像
                if (!isLoading) {
                    // Only when the final report came from a first load, not from a single-source
                    // retry.
                    scrollToLastVideo(!mFirstLoad);
                }

                // 显示云视频加载失败
                if (mLoadCloudState != 0) {
                    // Retrying reloads only cloud recordings; the answer comes back with isLoading
                    // true, so playback position is left alone.
                    mPortraitViewHolder.showError(getContext().getText(R.string.cloud_loading_failure_tip), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getPresenter().loadCloudVideo(mSelectedDate);
                        }
                    });
                }

                // 显示本地视频失败
                if (mLoadLocalState != 0) {
                    // 部分错误码或设备不在线时提示设备离线
                    boolean deviceOffline = mLoadLocalState == 380121
                            || mLoadLocalState == 102003
                            || !getDeviceCameraInfo().isOnline();
                    // Local error codes 380121 and 102003, or an offline device, select the
                    // offline tip; any other code shows the local failure tip.
                    mPortraitViewHolder.showError(getContext().getText(deviceOffline ? R.string.device_offline_tip : R.string.local_loading_failure_tip), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // LAN devices reload through loadLanVideo, others through
                            // loadLocalVideo.
                            if (getDeviceCameraInfo().isLan) {
                                getPresenter().loadLanVideo(mSelectedDate);
                            } else {
                                getPresenter().loadLocalVideo(mSelectedDate);
                            }
                        }
                    });
                }

                // Shown after any error banners, with the device-storage flag for the success
                // layout.
                mPortraitViewHolder.showSuccess(getDeviceCameraInfo().hasDeviceStorage(), false);
            } else if (mLoadCloudState == 0
                    && mRemoteFileSearch.cloudFiles.size() == 0
                    && ((mLoadLocalState == 0 && mRemoteFileSearch.localFiles.size() == 0)
                    || mLoadLocalState == 380070
                    || !getDeviceCameraInfo().isOnline())) {
                // 隐藏时间轴
                mPortraitViewHolder.setTimeBarVisibility(false);

                // Reached when cloud succeeded with no files and local either succeeded with none,
                // failed with code 380070, or the device is offline; e.g. an empty cloud list plus
                // local code 380070 lands here, not in the retry branch.
                String md = EZDateFormat.format(getActivity().getString(R.string.chinese_Md), mSelectedDate);
                mPortraitViewHolder.mTimeTextView.setText(md);

                // 都在线, 该天没有云录像且没有本地录像
                int resId = getDeviceCameraInfo().isOnline() ?
                        (getDeviceCameraInfo().hasDeviceStorage() ?
                                R.string.time_no_cloud_data : R.string.no_device_storage) : R.string.device_offline_tip;

                // 显示错误信息
                getPlaybackRelay().displayPlayFailed(getContext().getText(resId), false);
                // The message picks offline, no-storage or no-recordings text in that order of
                // checks; the old cover image is cleared so no frame from another day remains.
                getPlaybackRelay().getPlayCoverView().setImageDrawable(null);

                // 显示提示界面
                mPortraitViewHolder.showEmpty(getDeviceCameraInfo().hasDeviceStorage(), getDeviceCameraInfo().isOnline(), false);
            } else {
                // 隐藏时间轴
                String md = EZDateFormat.format(getActivity().getString(R.string.chinese_Md), mSelectedDate);
                // Every other finished combination lands here, e.g. cloud failed while local
                // returned nothing, or cloud empty while an online device's local load failed with
                // another code; the retry reloads both sources.
                mPortraitViewHolder.mTimeTextView.setText(md);
                mPortraitViewHolder.setTimeBarVisibility(false);

                // 查询出错
                mPortraitViewHolder.showRetry(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        startLoadVideoList();
                    }
                });
            }

            // Written after every finished load whatever branch ran.
            mFirstLoad = false;
        }

        // Runs in every case, including while loading, so buttons follow the time bar's current
        // file lists.
        updateOperationButton();
    }

    private void scrollToLastVideo(boolean isAutoPlay) {
        long finalEndTime = 0;

        // Only device-stored files are used: a day with just cloud files leaves finalEndTime at 0
        // and nothing is scrolled or played.
        List<RemoteFileInfo> remoteFileInfos = mRemoteFileSearch.localFiles;
        if (remoteFileInfos != null && remoteFileInfos.size() > 0) {
            finalEndTime = remoteFileInfos.get(remoteFileInfos.size() - 1).startTime.getTimeInMillis();
        }

        if (finalEndTime > 0) {
            // The exact requested time replaces the last recording's start, but only when local
            // files exist; it is cleared either way on this path. E.g. a last file starting at
            // 18:05 with no exact time scrolls to and plays from 18:05.
            if (mExactCalendar != null) {
                finalEndTime = mExactCalendar.getTimeInMillis();
            }
            mPlayTime = finalEndTime;
            mExactCalendar = null;

            String hms = EZDateFormat.format(getActivity().getString(R.string.chinese_MdHHmmss), mPlayTime);
            mPortraitViewHolder.mTimeTextView.setText(hms);

            scrollTimeBar(mPlayTime, true);
            // With auto play off, the bar and label still move to the chosen time.
            if (isAutoPlay) {
                startPlayback(mPlayTime);
            }
        }
    }

    private void startPlayback(final long time) {
        // Every start is bounded by the end of the selected day.
        getPlaybackRelay().startPlayback(time, mTotalEndTime);
    }

    private void stopPlayback() {
        // Recording is always ended before playback is stopped; pausePlayback does the same before
        // pausing.
        getPlaybackRelay().stopRecord();
        getPlaybackRelay().stopPlayback();
    }

    private void pausePlayback() {
        // The refresh loop is stopped first so no position update runs during the pause.
        mHandler.removeMessages(MSG_UPDATE_PLAY_TIME);
        getPlaybackRelay().stopRecord();
        getPlaybackRelay().pausePlayback();
    }

    private void scrollTimeBar(long mPlayTime, boolean smooth) {
        RemoteFileSearch recordSearch = getPlaybackRelay().getRemoteFileSearch();
        // The parameter shadows the field, so the argument's time is converted with the same
        // truncated unitWidth used by positionToTime, then the portrait scroll view is scrolled to
        // that x.
        float x = recordSearch.timeToPosition(mPlayTime, 1,
                (int) mPortraitViewHolder.mTimeBar.unitWidth);
        mPortraitViewHolder.mTimeBarHorizontalScrollView.smoothScrollTo((int) x, 0);
    }

    private void updatePlayButton() {
        // PLAY and PLAYING both show the pause icon; all other states show the play icon.
        boolean playingState = getPlaybackRelay().getPlaybackStatus() == PlaybackStatus.PLAYING || getPlaybackRelay().getPlaybackStatus() == PlaybackStatus.PLAY;

        mPortraitViewHolder.mPlayButton.setImageResource(playingState ?
                R.drawable.icn_pause_video_selector : R.drawable.icn_play_video_selector);
        mLandscapeViewHolder.mPlayButton.setImageResource(playingState ?
                R.drawable.icn_pause_video_landscape_selector : R.drawable.icn_play_video_landscape_selector);
    }

    private void updateOperationButton() {
        // A non-normal speed on a fast-play device disables sound, panorama, capture and record
        // below.
        boolean zoomState = iSupportFastPlay && mPlaybackSpeed != 1;

        // The lists come from the portrait time bar, which holds an empty search while loading, so
        // most buttons are disabled until files arrive.
        List<RemoteFileInfo> remoteFileInfos = mPortraitViewHolder.mTimeBar.localFiles;
        List<CloudFile> cloudFiles = mPortraitViewHolder.mTimeBar.cloudFiles;
        boolean fileInfosState = (remoteFileInfos != null && remoteFileInfos.size() > 0)
                || (cloudFiles != null && cloudFiles.size() > 0);

        // Only local files decide the end state: mPlayTime at or after the last local file's end,
        // e.g. 23:10:00 when that file ends at 23:10, disables play, capture, record and panorama.
        boolean playEndState = false;
        if (remoteFileInfos != null && remoteFileInfos.size() != 0) {
            Calendar endCal = remoteFileInfos.get(remoteFileInfos.size() - 1).endTime;
            playEndState = mPlayTime >= endCal.getTimeInMillis();
        }
        PlaybackStatus status = getPlaybackRelay().getPlaybackStatus();

        // 播放时允许快进
        boolean speedState = iSupportFastPlay && status == PlaybackStatus.PLAYING;
        // The speed button works only while PLAYING on a fast-play device; a non-normal speed
        // shows the selected icon and the c1 text color.
        mPortraitViewHolder.mSpeedButton.setEnabled(speedState);
        mLandscapeViewHolder.mSpeedButton.setEnabled(speedState);
        if (speedState) {
            // 快进选中时候设置为 sel
            mPortraitViewHolder.mSpeedButton.setImageResource(mPlaybackSpeed == 1 ?
                    R.drawable.icn_speed_video_selector : R.drawable.icn_speed_video_sel);
            mPortraitViewHolder.mSpeedTextView.setTextColor(mPlaybackSpeed == 1 ?
                    getResources().getColor(R.color.playback_speed_fast_color_selector) :
                    getResources().getColor(R.color.c1));
        } else {
            // 快进不能时候设置 normal
            mPortraitViewHolder.mSpeedButton.setImageResource(R.drawable.icn_speed_video_selector);
            mPortraitViewHolder.mSpeedTextView.setTextColor(getResources().getColor(R.color.playback_speed_fast_color_selector));
        }

        // Sound needs files and normal speed but no particular playback state.
        mPortraitViewHolder.mSoundButton.setEnabled(!zoomState && fileInfosState);
        mLandscapeViewHolder.mSoundButton.setEnabled(!zoomState && fileInfosState);

        mPortraitViewHolder.mPanoramaButton.setEnabled(!zoomState && fileInfosState && status == PlaybackStatus.PLAYING && !playEndState);
        mLandscapeViewHolder.mPanoramaButton.setEnabled(!zoomState && fileInfosState && status == PlaybackStatus.PLAYING && !playEndState);

        // Capture is the one control also allowed while paused.
        mPortraitViewHolder.mCaptureButton.setEnabled(!zoomState && fileInfosState && (status == PlaybackStatus.PLAYING || status == PlaybackStatus.PAUSE) && !playEndState);
        mLandscapeViewHolder.mCaptureButton.setEnabled(!zoomState && fileInfosState && (status == PlaybackStatus.PLAYING || status == PlaybackStatus.PAUSE) && !playEndState);

        mPortraitViewHolder.mRecordButton.setEnabled(!zoomState && fileInfosState && status == PlaybackStatus.PLAYING && !playEndState);
        mLandscapeViewHolder.mRecordButton.setEnabled(!zoomState && fileInfosState && status == PlaybackStatus.PLAYING && !playEndState);

        // Fullscreen and landscape back only need files for the day.
        mPortraitViewHolder.mFullscreenButton.setEnabled(fileInfosState);
        mLandscapeViewHolder.mBackButton.setEnabled(fileInfosState);

        // Play also needs the position to be before the end of the last local file.
        mPortraitViewHolder.mPlayButton.setEnabled(fileInfosState && !playEndState);
        mLandscapeViewHolder.mPlayButton.setEnabled(fileInfosState && !playEndState);
    }

    private boolean isExistFiles() {
        // Same file check as fileInfosState in updateOperationButton, reading the portrait time
        // bar's lists.
        List<CloudFile> cloudFiles = mPortraitViewHolder.mTimeBar.cloudFiles;
        List<RemoteFileInfo> remoteFileInfos = mPortraitViewHolder.mTimeBar.localFiles;

        return (cloudFiles != null && cloudFiles.size() > 0) || (remoteFileInfos != null && remoteFileInfos.size() > 0);
    }

    private void updateSpeedButton() {
        // Runs on each play success and ratio change, so an open speed dialog is closed first.
        if (mHistorySpeedDialog != null && mHistorySpeedDialog.isShowing()) {
            mHistorySpeedDialog.dismiss();
        }

        // LAN devices always support fast play; others need playback type 1 and support value 68
        // equal to 1.
        boolean supportFastPlay = getDeviceCameraInfo().isLan || (getPlaybackRelay().getPlaybackType() == 1 && getDeviceCameraInfo().deviceInfo.getSupportValue(68) == 1);
        // For a related device of type 1 with a non-empty serial, that device's capability
        // replaces the camera's own when it is found, online and has the channel.
        if (!getDeviceCameraInfo().isLan && getDeviceCameraInfo().deviceInfo.getRelatedDeviceType() == 1
                && !Utils.isEmpty(getDeviceCameraInfo().deviceInfo.getRelatedDeviceSerial())) {
            DeviceInfoEx dvr = DeviceManager.getInstance().getDeviceBySerial(getDeviceCameraInfo().deviceInfo.getRelatedDeviceSerial());
            boolean channelEnable = true;
            // The channel is only checked on multi-channel related devices with more than one
            // channel; otherwise channelEnable stays true.
            if (dvr != null && dvr.getChannelNumber() > 1 && dvr.isMultiChannelDevice()) {
                channelEnable = dvr.getCameraInfo(getDeviceCameraInfo().deviceInfo.getRelatedChannelNo()) != null;
            }

            // 关联设备可用时以关联设备的能力为准
            if (dvr != null && dvr.isOnline() && channelEnable) {
                supportFastPlay = getPlaybackRelay().getPlaybackType() == 1 && dvr.getSupportValue(68) == 1;
            }
        }

        // With support, the stored speed is shown and sent to the relay again, e.g. -4 becomes
        // 0.25; without it, the speed resets to 1 and the holders get 0 as speed text.
        iSupportFastPlay = supportFastPlay;
        if(iSupportFastPlay){
            iSpeedButtonShow = true;
            mPortraitViewHolder.setSpeedText(mPlaybackSpeed, iSpeedButtonShow);
            mLandscapeViewHolder.setSpeedText(mPlaybackSpeed, iSpeedButtonShow);
            float speed = mPlaybackSpeed < 0 ? 1.0f / Math.abs(mPlaybackSpeed) : mPlaybackSpeed;
            getPlaybackRelay().adjustPlaySpeed(speed);
        }else{
            mPlaybackSpeed = 1;
            mPortraitViewHolder.setSpeedText(0, iSpeedButtonShow);
            mLandscapeViewHolder.setSpeedText(0, iSpeedButtonShow);
        }
    }

    private void updateFecButton() {
        if (getDeviceCameraInfo().isSupportFecPlay()) {
            // Mode 1 shows the 180 icon, modes 2 and 3 the 360 icon, any other mode the fisheye
            // icon; unsupported devices hide the button in both layouts.
            switch (getPlaybackRelay().getFecCorrectMode()) {
                case 1:
                    mPortraitViewHolder.mPanoramaButton.setImageResource(R.drawable.icn_180_video_portrait_selector);
                    mLandscapeViewHolder.mPanoramaButton.setImageResource(R.drawable.icn_180_video_landscape_selector);

                    break;
                case 2:
                case 3:
                    mPortraitViewHolder.mPanoramaButton.setImageResource(R.drawable.icn_360_video_portrait_selector);
                    mLandscapeViewHolder.mPanoramaButton.setImageResource(R.drawable.icn_360_video_landscape_selector);

                    break;
                default:
                    mPortraitViewHolder.mPanoramaButton.setImageResource(R.drawable.icn_fisheye_video_portrait_selector);
                    mLandscapeViewHolder.mPanoramaButton.setImageResource(R.drawable.icn_fisheye_video_landscape_selector);

                    break;
            }

            mPortraitViewHolder.mPanoramaButton.setVisibility(View.VISIBLE);
            mLandscapeViewHolder.mPanoramaButton.setVisibility(View.VISIBLE);
        } else {
            mPortraitViewHolder.mPanoramaButton.setVisibility(View.GONE);
            mLandscapeViewHolder.mPanoramaButton.setVisibility(View.GONE);
        }
    }

    private void updatePlayTime() {
        // Outside PLAYING nothing is rescheduled, so the loop ends by itself.
        if (getPlaybackRelay().getPlaybackStatus() == PlaybackStatus.PLAYING) {
            Calendar playTimeCal = getPlaybackRelay().getOSDTime();

            if (playTimeCal != null) {
                // The label and bar move only when the on-screen time changed or no position is
                // known yet; a null time skips the update but still reschedules.
                if (mPlayTime == 0 || playTimeCal.getTimeInMillis() != mPlayTime) {
                    mPlayTime = playTimeCal.getTimeInMillis();

                    String hms = EZDateFormat.format(getActivity().getString(R.string.chinese_MdHHmmss), mPlayTime);
                    mPortraitViewHolder.mTimeTextView.setText(hms);

                    scrollTimeBar(mPlayTime, true);
                }
            }
            // Repeats every 800 ms, and each tick refreshes the buttons so the end-of-recording
            // state follows playback.
            mHandler.sendEmptyMessageDelayed(MSG_UPDATE_PLAY_TIME, UPDATE_PLAY_TIME_INTERVAL);

            // 此处更新操作区域状态
            // 快进、变速...
            updateOperationButton();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.play_button) {
            // PLAY stops, PLAYING pauses, STOP starts from mPlayTime and PAUSE resumes; any other
            // state does nothing.
            switch (getPlaybackRelay().getPlaybackStatus()) {
                case PLAY:
                    stopPlayback();
                    break;
                case PLAYING:
                    pausePlayback();
                    break;
                case STOP:
                    startPlayback(mPlayTime);
                    break;
                case PAUSE:
                    getPlaybackRelay().resumePlayback();
                    break;
                default:
                    break;
            }

            // The icon is updated at once; the playback callbacks update it again when the relay
            // reports.
            updatePlayButton();
        } else if (id == R.id.speed_button) {
            // A dialog is only built when none exists, seeded with the current speed; choosing an
            // item stores it, updates both labels, closes the dialog and sends the converted speed
            // to the relay.
            if (mHistorySpeedDialog == null) {
                mHistorySpeedDialog = new HistorySpeedDialog(getActivity(), mPlaybackSpeed);
                mHistorySpeedDialog.setOnHistorySpeedItemClickListener(new HistorySpeedDialog.OnHistorySpeedItemClickListener() {
                    @Override
                    public void onSpeedItemClickListener(int playbackSpeed) {
                        mPlaybackSpeed = playbackSpeed;
                        float speed = playbackSpeed < 0 ? 1.0f / Math.abs(playbackSpeed) : playbackSpeed;
                        mPortraitViewHolder.setSpeedText(mPlaybackSpeed, iSpeedButtonShow);
                        mLandscapeViewHolder.setSpeedText(mPlaybackSpeed, iSpeedButtonShow);

                        mHistorySpeedDialog.dismiss();
                        getPlaybackRelay().adjustPlaySpeed(speed);
                    }
                });
                // Clearing the field on dismiss lets the next tap build a new dialog.
                mHistorySpeedDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mHistorySpeedDialog = null;
                    }
                });

                mHistorySpeedDialog.show();
            }
        } else if (id == R.id.capture_button) {
            getPlaybackRelay().capture();
        } else if (id == R.id.record_button) {
            // The tag is the Boolean written by the record callbacks; true stops recording, false
            // starts it.
            boolean recordStatus = (boolean) v.getTag(R.id.tag_key_value);

            if (recordStatus ) {
                getPlaybackRelay().stopRecord();
            } else {
                getPlaybackRelay().startRecord();
            }
        } else if (id == R.id.download_button) {
            // 下载按钮不做处理
        } else if (id == R.id.sound_button) {
            // Toggles the relay's sound state and keeps both holders' sound buttons in step.
            if (getPlaybackRelay().isSoundOpen()) {
                getPlaybackRelay().setSoundOpen(false);
                mPortraitViewHolder.setSoundButton(false);
                mLandscapeViewHolder.setSoundButton(false);
            } else {
                getPlaybackRelay().setSoundOpen(true);
                mPortraitViewHolder.setSoundButton(true);
                mLandscapeViewHolder.setSoundButton(true);
            }
        } else if (id == R.id.fullscreen_button) {
            // Fullscreen switches orientation either way; back only returns from landscape to
            // portrait.
            if (isLandscape()) {
                getActivity().screenOrientationPortrait();
            } else {
                getActivity().screenOrientationLandscape();
            }
        } else if (id == R.id.back_button) {
            if (isLandscape()) {
                getActivity().screenOrientationPortrait();
            }
        } else if (id == R.id.panorama_button) {
            getPlaybackRelay().showFecPlayPopupWindow(v, this);
        } else if (id == R.id.time_text) {
            // Logs a statistic event and opens the calendar over the activity's decor view with
            // the current date.
            HikStat.onEvent(13073);

            // Sensor rotation is turned off while the calendar is open and turned back on when a
            // day is picked.
            getActivity().disableSensorOrientation();
            CalendarPopupWindow calendarDlg = new CalendarPopupWindow(getActivity(),
                    getActivity().getWindow().getDecorView(), 0,
                    mSelectedDate, getDeviceCameraInfo().cameraInfo, getDeviceCameraInfo().isLan, false, true, false);
            calendarDlg.setOnCalendarSelectDayClickListener(new CalendarPopupWindow
                    .OnCalendarSelectDayClickListener() {
                @Override
                public void onCalendarSelectDayClickListener(PopupWindow dialog,
                                                             Date date, int startDate, int endData) {
                    OblatixLog.log(new DclogEvent(13049));
                    getActivity().enableSensorOrientation();

                    // The arrows' enabled states are recomputed from the time text's compareTo and
                    // beforeTo for the new date.
                    mSelectedDate = date;
                    dialog.dismiss();
                    mPortraitViewHolder.mTimeTextView.setRightViewEnable(!mPortraitViewHolder.mTimeTextView.compareTo(mSelectedDate));
                    mPortraitViewHolder.mTimeTextView.setLeftViewEnable(!mPortraitViewHolder.mTimeTextView.beforeTo(mSelectedDate));
                    // The calendar's two ints are passed on and become the hour and minute of the
                    // exact time to open at.
                    reReloadStart(date, startDate, endData);
                }
            });
        } else if (id == R.id.playback_time_left_iv) {
            // Shifts mSelectedDate with reduceDate and -1, then reloads at 00:00; after this move
            // the right arrow is enabled.
            mSelectedDate = mPortraitViewHolder.mTimeTextView.reduceDate(mSelectedDate, -1);
            mPortraitViewHolder.mTimeTextView.setLeftViewEnable(!mPortraitViewHolder.mTimeTextView.beforeTo(mSelectedDate));
            mPortraitViewHolder.mTimeTextView.setRightViewEnable(true);
            reReloadStart(mSelectedDate, 0, 0);
        } else if (id == R.id.playback_time_right_iv) {
            // Shifts mSelectedDate with reduceDate and 1; after this move the left arrow is
            // enabled and the right one follows compareTo.
            mSelectedDate = mPortraitViewHolder.mTimeTextView.reduceDate(mSelectedDate, 1);
            mPortraitViewHolder.mTimeTextView.setRightViewEnable(!mPortraitViewHolder.mTimeTextView.compareTo(mSelectedDate));
            mPortraitViewHolder.mTimeTextView.setLeftViewEnable(true);
            reReloadStart(mSelectedDate, 0, 0);
        }
    }

    private void reReloadStart(Date date, int startDate, int endData) {
        // Playback and recording end and the portrait bar is emptied before the new day loads.
        stopPlayback();
        mPortraitViewHolder.mTimeBar.setFileSearch(new RemoteFileSearch());
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // startDate is used as the hour and endData as the minute, seconds 0; the date's
        // milliseconds stay. E.g. the arrows pass 0 and 0, giving the start of the day.
        c.set(Calendar.HOUR_OF_DAY, startDate);
        c.set(Calendar.MINUTE, endData);
        c.set(Calendar.SECOND, 0);

        // A fresh search replaces the shared one in this plugin and in the relay, so no files from
        // the previous day remain.
        mRemoteFileSearch = new RemoteFileSearch();
        mRemoteFileSearch.setSearchDate(c);
        mRemoteFileSearch.historyMode = true;

        getPlaybackRelay().setRemoteFileSearch(mRemoteFileSearch);

        LogUtil.debugLog(TAG + "  selectTime : ", EZDateFormat.format("yyyy-MM-dd HH:mm:ss", c));
        // scrollToLastVideo opens at this exact time instead of the last recording's start,
        // provided local files exist.
        mExactCalendar = c;
        startLoadVideoList();
    }

    @Override
    public void onChanged(int fecMode, int PreFecMode) {
        // Called when the panorama popup changes the correction mode; refreshes the icon for the
        // new mode.
        updateFecButton();
    }

    @Override
    public void showLandSpaceAnimation(Animator.AnimatorListener listener) {
        super.showLandSpaceAnimation(listener);

        // Slides the left and right landscape panels and the bottom time bar layout back to offset
        // 0 together over 500 ms; the caller's listener is attached to the whole set.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animTL = ObjectAnimator.ofFloat(mLandscapeViewHolder.mPlayBackCloudLandLeftLayout, "translationX", new float[]{0.0F});
        ObjectAnimator animTR = ObjectAnimator.ofFloat(mLandscapeViewHolder.mPlayBackCloudLandRightLayout, "translationX", new float[]{0.0F});
        ObjectAnimator animBML = ObjectAnimator.ofFloat(mLandscapeViewHolder.mHistoryTimebarLayout, "translationY", new float[]{0.0F});
        animatorSet.play(animTL).with(animTR).with(animBML);
        animatorSet.setDuration(500L);
        animatorSet.addListener(listener);
        animatorSet.start();
    }

    @Override
    public void hideLandSpaceAnimation(Animator.AnimatorListener listener) {
        super.hideLandSpaceAnimation(listener);

        AnimatorSet animatorSet = new AnimatorSet();
        // Moves the left panel left by its own width, the right panel right by its width and the
        // time bar layout down by its height, all over 500 ms.
        ObjectAnimator animTL = ObjectAnimator.ofFloat(mLandscapeViewHolder.mPlayBackCloudLandLeftLayout, "translationX", new float[]{-mLandscapeViewHolder.mPlayBackCloudLandLeftLayout.getMeasuredWidth()});
        ObjectAnimator animTR = ObjectAnimator.ofFloat(mLandscapeViewHolder.mPlayBackCloudLandRightLayout, "translationX", new float[]{mLandscapeViewHolder.mPlayBackCloudLandRightLayout.getMeasuredWidth()});
        ObjectAnimator animBML = ObjectAnimator.ofFloat(mLandscapeViewHolder.mHistoryTimebarLayout, "translationY", new float[]{mLandscapeViewHolder.mHistoryTimebarLayout.getMeasuredHeight()});
        animatorSet.play(animTL).with(animTR).with(animBML);
        animatorSet.setDuration(500L);
        animatorSet.addListener(listener);
        animatorSet.start();
    }

    @Override
    public int getLeftLandSpaceWidth() {
        // Both side panels reserve 75 dp in landscape.
        return Utils.dip2px(getActivity(), 75);
    }

    @Override
    public int getRightLandSpaceWidth() {
        return Utils.dip2px(getActivity(), 75);
    }

    @Override
    public int getButtomLandSpaceHeight() {
        // measure(0, 0) passes unspecified specs with size 0, so an unmeasured layout gets its
        // natural height.
        if (mLandscapeViewHolder.mHistoryTimebarLayout.getMeasuredHeight() <= 0) {
            mLandscapeViewHolder.mHistoryTimebarLayout.measure(0, 0);
        }

        return mLandscapeViewHolder.mHistoryTimebarLayout.getMeasuredHeight();
    }

    static class MyHandler extends Handler {
        /**
         * A static class holding only a weak reference, so queued messages do not keep the plugin
         * alive; if it has been collected the message is ignored.
         */
        private WeakReference<HistoryPlaybackPlugin> mPlugin;

        private MyHandler(HistoryPlaybackPlugin playbackPlugin) {
            mPlugin = new WeakReference<>(playbackPlugin);
        }

        @Override
        public void handleMessage(Message msg) {
            // The handler was built without a Looper argument, so it uses the constructing
            // thread's Looper, and updatePlayTime runs on that thread.
            HistoryPlaybackPlugin plugin = mPlugin.get();

            if (plugin != null) {
                switch (msg.what) {
                    case MSG_UPDATE_PLAY_TIME:
                        plugin.updatePlayTime();
                        break;
                }
            }
        }
    }
}
