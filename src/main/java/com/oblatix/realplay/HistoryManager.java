package com.oblatix.realplay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.R;
import com.oblatix.devicemgt.setting.DeviceSettingActivity;
import com.oblatix.playback.PlaybackActivity;
import com.oblatix.widget.HistoryView;
import com.oblatix.widget.TimeShaftView;
import com.videogo.camera.CameraInfoEx;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.remoteplayback.RemoteFileTimeBar;
import com.videogo.restful.bean.req.CameraIdInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.social.QuitInviteReq;
import com.videogo.restful.model.social.QuitInviteResp;
import com.videogo.util.Utils;
import com.videogo.widget.TimeBarHorizontalScrollView;

import unnamed.CameraManager;
import unnamed.DeviceManager;
import unnamed.RestfulUtils;


/**
 * The history panel below the live view: the recordings of the selected camera by time or as a
 * list. The panel slides in and out over the operation area. Playing a recording hands the camera
 * to the playback page on its history tab, the same page door bells open directly.
 */
public class HistoryManager {

    /** The live page reacts when playback starts or stops and when the panel changes size. */
    public interface OnPlayStatusChangListener {
        void onPlayStatusChangListener(boolean isPlay);

        void onLayoutChangListener();
    }

    /** getSupportCloudType() when the camera has no history (LAN or no camera). */
    public static final int CLOUD_TYPE_NONE = 120;
    /**
     * getHistoryShowStatus(): panel hidden / panel slid up over the operation area, the simplified
     * bar above it. 69 (playing back inside the panel, live view not restarted) never occurs here:
     * playback runs on its own page.
     */
    public static final int HISTORY_HIDE = 68;
    public static final int HISTORY_SHOW = 70;
    /** getLastTimeStatus(): the time tab or the list tab was picked last. */
    public static final int TAB_TIME = 70;
    public static final int TAB_LIST = 71;

    @BindView(R.id.history_include)
    HistoryView historyIncludeView;
    @BindView(R.id.history_list_tab)
    LinearLayout historyListTab;
    @BindView(R.id.history_time_tab)
    LinearLayout historyTimeTab;
    @BindView(R.id.expanded_iv)
    ImageView expandedIv;
    @BindView(R.id.expanded_layout)
    LinearLayout expandedLayout;
    @BindView(R.id.preview_device_text)
    TextView previewDeviceView;
    @BindView(R.id.title_text)
    TextView titleTv;
    @BindView(R.id.history_title_text)
    TextView historyTitleTv;
    @BindView(R.id.device_settings)
    Button settingBtn;
    @BindView(R.id.history_tab_layout)
    View historyTabLayout;
    @BindView(R.id.title_layout)
    View titleLayout;
    @BindView(R.id.remote_playback_pause_btn)
    ImageButton pauseBtn;
    @BindView(R.id.full_remote_playback_pause_btn)
    ImageButton fullPauseBtn;
    @BindView(R.id.remote_playback_delete_btn)
    ImageButton deleteBtn;
    @BindView(R.id.full_remote_playback_delete_btn)
    ImageButton mFullDeleteBtn;
    @BindView(R.id.remote_playback_sound_btn)
    ImageButton soundBtn;
    @BindView(R.id.full_remote_playback_sound_btn)
    ImageButton fullSoundBtn;
    @BindView(R.id.time_photo_stub)
    ViewStub timePhotoStub;
    @BindView(R.id.remote_playback_fec_btn)
    ImageButton remoteFecBtn;
    @BindView(R.id.full_remote_playback_fec_btn)
    ImageButton fullRemoteFecBtn;
    @BindView(R.id.file_size_text)
    TextView fileSizeTv;
    @BindView(R.id.full_file_size_text)
    TextView fullFileSizeTv;
    @BindView(R.id.full_remote_playback_video_recording_btn)
    ImageButton recordBtn;
    @BindView(R.id.vertical_remote_playback_download_btn)
    View downloadBtn;
    @BindView(R.id.full_remote_playback_download_btn)
    View fullDownloadBtn;
    @BindView(R.id.history_down_layout)
    RelativeLayout downLayout;
    @BindView(R.id.multi_play_control_layout)
    View controlArea;
    @BindView(R.id.main_layout)
    RelativeLayout remoteListPage;
    @BindView(R.id.downloading_number)
    TextView downloadingNumber;
    @BindView(R.id.downloading)
    ImageView downloading;
    @BindView(R.id.time_shaft_view)
    TimeShaftView mTimeShaftView;
    @BindView(R.id.full_time_shaft_view)
    TimeShaftView mFullTimeShaftView;
    @BindView(R.id.full_remoteplayback_timebar)
    TimeBarHorizontalScrollView fullTimeBarHorizontalScrollView;
    @BindView(R.id.full_remoteplayback_file_time_bar)
    RemoteFileTimeBar fullRemoteFileTimeBar;
    @BindView(R.id.simplify_time_screenshot_iv)
    ImageButton captureBtn;
    @BindView(R.id.simplify_time_video_iv)
    ImageButton videoBtn;
    @BindView(R.id.time_exception_layout)
    View timeExceptionLayout;
    @BindView(R.id.exception_btn)
    ImageView exceptionImage;
    @BindView(R.id.reason_tv)
    TextView failReasonTv;
    @BindView(R.id.history_speed_btn)
    TextView mHistorySpeedBtn;
    @BindView(R.id.full_remote_playback_speed_btn)
    TextView mFullHistorySpeedBtn;

    private final Activity mActivity;
    private final boolean playBackOnly;
    private final boolean isLan;
    private OnPlayStatusChangListener mListener;
    private CameraInfoEx mCameraInfoEx;
    private DeviceInfoEx mDeviceInfoEx;
    private RealPlayerControl mRealPlayerControl;

    private boolean mSupportHistory = false;
    private boolean mAlreadyAutoShow = false;
    private int mShowHeight = 0;
    private int mHistoryShowStatus = HISTORY_HIDE;
    private int mLastTimeStatus = TAB_TIME;
    private boolean mStopByLifeCycle = false;

    public HistoryManager(Activity activity, boolean playBackOnly, boolean isLan) {
        this.mActivity = activity;
        this.playBackOnly = playBackOnly;
        this.isLan = isLan;
        ButterKnife.bind(this, activity);
        // the title bar's Back (horizontal_back_btn is the full-screen one, which the page hides in portrait)
        activity.findViewById(R.id.title_back_btn).setOnClickListener(v -> activity.onBackPressed());
    }

    public void setOnPlayStatusChangListener(OnPlayStatusChangListener listener) {
        this.mListener = listener;
    }

    /** The camera of the selected window, whose recordings the panel shows. */
    public void setCameraInfoEx(CameraInfoEx cameraInfoEx, DeviceInfoEx deviceInfoEx, RealPlayerControl control) {
        this.mCameraInfoEx = cameraInfoEx;
        this.mDeviceInfoEx = deviceInfoEx;
        this.mRealPlayerControl = control;
        if (historyTitleTv != null && cameraInfoEx != null) {
            historyTitleTv.setText(cameraInfoEx.getCameraName());
        }
    }

    public void removeCameraInfoEx() {
        mCameraInfoEx = null;
        mDeviceInfoEx = null;
        mRealPlayerControl = null;
        hideAnimation();
    }

    public int getSupportCloudType() {
        return mCameraInfoEx == null || isLan ? CLOUD_TYPE_NONE : 0;
    }

    public boolean isSupportHistory() {
        return mSupportHistory;
    }

    public void setSupportHistory(boolean supportHistory) {
        this.mSupportHistory = supportHistory;
    }

    public boolean isAlreadyAutoShow() {
        return mAlreadyAutoShow;
    }

    public void setAlreadyAutoShow(boolean alreadyAutoShow) {
        this.mAlreadyAutoShow = alreadyAutoShow;
    }

    /** Height left for the panel below the video and the bars. */
    public void setShowHeight(int height) {
        this.mShowHeight = height;
        updateHistoryHeight();
    }

    public void updateHistoryHeight() {
        if (historyIncludeView != null && mShowHeight > 0 && historyIncludeView.getLayoutParams() != null) {
            historyIncludeView.getLayoutParams().height = mShowHeight;
            historyIncludeView.requestLayout();
        }
        if (mListener != null) {
            mListener.onLayoutChangListener();
        }
    }

    /** Slides the panel in from the bottom, from below the screen where the page may have put it. */
    public void showAnimation() {
        if (historyIncludeView == null) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) historyIncludeView.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        historyIncludeView.setLayoutParams(params);
        historyIncludeView.setVisibility(View.VISIBLE);
        TranslateAnimation animation = new TranslateAnimation(0, 0, Math.max(mShowHeight, 1), 0);
        animation.setDuration(300);
        historyIncludeView.startAnimation(animation);
        mHistoryShowStatus = HISTORY_SHOW;
    }

    /** Slides the panel out. */
    public void hideAnimation() {
        if (historyIncludeView == null || historyIncludeView.getVisibility() != View.VISIBLE) {
            mHistoryShowStatus = HISTORY_HIDE;
            return;
        }
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, Math.max(historyIncludeView.getHeight(), 1));
        animation.setDuration(300);
        historyIncludeView.startAnimation(animation);
        historyIncludeView.setVisibility(View.GONE);
        mHistoryShowStatus = HISTORY_HIDE;
    }

    public boolean isHistoryShowing() {
        return historyIncludeView != null && historyIncludeView.getVisibility() == View.VISIBLE;
    }

    public boolean isHistoryTimeShow() {
        return isHistoryShowing() && mLastTimeStatus == TAB_TIME;
    }

    public int getHistoryShowStatus() {
        return mHistoryShowStatus;
    }

    public int getLastTimeStatus() {
        return mLastTimeStatus;
    }

    /** The time tab shows cloud time photos. */
    public boolean isTimePhoto() {
        return mLastTimeStatus == TAB_TIME;
    }

    /**
     * Plays the recordings of the camera on the playback page. In play-back-only mode this page
     * has nothing else to show and closes behind it.
     */
    public void startPlayback(boolean fromStart) {
        if (mCameraInfoEx == null || mDeviceInfoEx == null) {
            if (playBackOnly) {
                mActivity.finish();
            }
            return;
        }
        Intent intent = new Intent(mActivity, PlaybackActivity.class);
        intent.putExtra("com.annkenova.EXTRA_DEVICE_ID", mDeviceInfoEx.getDeviceSerial());
        intent.putExtra("com.annkenova.EXTRA_CHANNEL_NO", mCameraInfoEx.getChannelNo());
        intent.putExtra("com.annkenova.EXTRA_LAN_FLAG", isLan);
        intent.putExtra("com.annkenova.EXTRA_INDEX", PlaybackActivity.PlaybackIndex.HISTORY.ordinal());
        mActivity.startActivity(intent);
        if (playBackOnly) {
            mActivity.finish();
        }
    }

    /** Playback runs on its own page, so this page never plays back itself. */
    public boolean isPlayBack() {
        return false;
    }

    public void stopPlayBack(boolean closeHistory) {
        if (closeHistory) {
            hideAnimation();
        }
        if (mListener != null) {
            mListener.onPlayStatusChangListener(false);
        }
    }

    public void stopPlayBackInHistoryView() {
        mStopByLifeCycle = isHistoryShowing();
    }

    public boolean isStopByLifeCycle() {
        return mStopByLifeCycle;
    }

    public void resumePlayBack() {
        mStopByLifeCycle = false;
    }

    public void updateHistoryCalendarWindow() {
        updateHistoryHeight();
    }

    public void closeFecPlayPopupWindow() {
    }

    public void onConfigurationChanged(int screenMode) {
        boolean portrait = screenMode == Configuration.ORIENTATION_PORTRAIT;
        if (historyTabLayout != null) {
            historyTabLayout.setVisibility(portrait ? View.VISIBLE : View.GONE);
        }
    }

    public void onDestory() {
        mListener = null;
        mRealPlayerControl = null;
    }

    @OnClick({R.id.history_list_tab, R.id.history_time_tab, R.id.preview_device_text, R.id.device_settings,
            R.id.remote_playback_pause_btn, R.id.full_remote_playback_pause_btn, R.id.history_down_layout})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.history_time_tab) {
            mLastTimeStatus = TAB_TIME;
            historyTimeTab.setSelected(true);
            historyListTab.setSelected(false);
        } else if (id == R.id.history_list_tab) {
            mLastTimeStatus = TAB_LIST;
            historyListTab.setSelected(true);
            historyTimeTab.setSelected(false);
        } else if (id == R.id.preview_device_text) {
            // Back to live view of the camera.
            hideAnimation();
        } else if (id == R.id.remote_playback_pause_btn || id == R.id.full_remote_playback_pause_btn
                || id == R.id.history_down_layout) {
            startPlayback(false);
        } else if (id == R.id.device_settings && mCameraInfoEx != null && mCameraInfoEx.isShared()) {
            // A shared camera's button has the delete art: after asking, this account leaves the share.
            new AlertDialog.Builder(mActivity).setMessage(R.string.detail_del_device_btn_tip)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.confirm, (dialog, which) -> new QuitShareTask(mCameraInfoEx).execute())
                    .show();
        } else if (id == R.id.device_settings && mDeviceInfoEx != null) {
            // The title bar's settings: the camera's device settings, as the camera list's settings entry opens them.
            Intent intent = new Intent(mActivity, DeviceSettingActivity.class);
            intent.putExtra("com.annkenova.EXTRA_DEVICE_ID", mDeviceInfoEx.getDeviceSerial());
            mActivity.startActivity(intent);
        } else if (mActivity instanceof View.OnClickListener) {
            // The title bar buttons bound here belong to the page as well.
            ((View.OnClickListener) mActivity).onClick(v);
        }
    }

    /**
     * Takes a shared camera off this account: the receiver quits the share on the server (the owner's
     * share no longer lists it), the camera (and its device, with no camera left) leaves the lists, and
     * the page returns to the camera list.
     */
    private class QuitShareTask extends HikAsyncTask<Void, Void, Integer> {
        private final CameraInfoEx camera;

        QuitShareTask(CameraInfoEx camera) {
            this.camera = camera;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            CameraIdInfo info = new CameraIdInfo();
            info.setCameraId(camera.getCameraId());
            try {
                RestfulUtils.postForm(new QuitInviteReq().buidParams(info), QuitInviteReq.URL, new QuitInviteResp());
            } catch (VideoGoNetSDKException e) {
                return e.getErrorCode();
            }
            CameraManager.getInstance().deleteAddedCamera(camera.getDeviceSerial(), camera.getChannelNo());
            if (CameraManager.getInstance().getAddedCamerasBySerial(camera.getDeviceSerial()).isEmpty()) {
                DeviceManager.getInstance().deleteDevice(camera.getDeviceSerial());
            }
            return 0;
        }

        @Override
        protected void onPostExecute(Integer errorCode) {
            super.onPostExecute(errorCode);
            if (errorCode != 0) {
                Utils.showToast(mActivity, R.string.cloud_storage_network_retry, errorCode);
                return;
            }
            Utils.showToast(mActivity, R.string.delete_success);
            mActivity.finish();
        }
    }
}
