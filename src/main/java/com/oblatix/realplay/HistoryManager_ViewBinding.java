package com.oblatix.realplay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.oblatix.R;
import com.oblatix.widget.HistoryView;
import com.oblatix.widget.TimeShaftView;
import com.videogo.remoteplayback.RemoteFileTimeBar;
import com.videogo.widget.TimeBarHorizontalScrollView;

import unnamed.ViewFinder;

/**
 * Binds HistoryManager's view fields from a layout and routes every bound click to target.onClick.
 * Each clickable view is also kept in a private field here, because unbind has to detach its
 * listener.
 */
public class HistoryManager_ViewBinding implements Unbinder {
    private HistoryManager target;

    private View viewHistoryListTab;
    private View viewHistoryTimeTab;
    private View viewDeviceSettings;
    private View viewPreviewDevice;
    private View viewDelete;
    private View viewDownload;
    private View viewPause;
    private View viewFullPause;
    private View viewFullDelete;
    private View viewSound;
    private View viewFullDownload;
    private View viewFullSound;
    private View viewFullCapture;
    private View viewFec;
    private View viewFullFec;
    private View viewRecord;
    private View viewDownLayout;

    /**
     * Runs on the UI thread, once per layout. Fields found with findOptionalViewAsType are the
     * ones this binding treats as optional, so HistoryManager code using them should allow null.
     * The others are looked up as required.
     */
    @UiThread
    public HistoryManager_ViewBinding(final HistoryManager target, View source) {
        this.target = target;

        target.historyIncludeView = ViewFinder.findOptionalViewAsType(source, R.id_2.history_include, "field 'historyIncludeView'", HistoryView.class);
        View historyListTab;
        // A view that is both a field and a click target is looked up once. The same instance is
        // cast for the field and kept for the listener.
        historyListTab = ViewFinder.findRequiredView(source, R.id_2.history_list_tab, "field 'historyListTab' and method 'onClick'");
        target.historyListTab = ViewFinder.castView(historyListTab, R.id_2.history_list_tab, "field 'historyListTab'", LinearLayout.class);
        viewHistoryListTab = historyListTab;
        // Butter Knife's debouncing listener drops further taps on any debounced view until the
        // main thread has posted its reset. A quick double tap therefore runs onClick once.
        historyListTab.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every button shares this one handler and passes the clicked view, so onClick has
                // to tell buttons apart by that view.
                target.onClick(v);
            }

        });
        View historyTimeTab;
        historyTimeTab = ViewFinder.findRequiredView(source, R.id_2.history_time_tab, "field 'historyTimeTab' and method 'onClick'");
        target.historyTimeTab = ViewFinder.castView(historyTimeTab, R.id_2.history_time_tab, "field 'historyTimeTab'", LinearLayout.class);
        viewHistoryTimeTab = historyTimeTab;
        historyTimeTab.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }

        });
        target.expandedIv = ViewFinder.findOptionalViewAsType(source, R.id_2.expanded_iv, "field 'expandedIv'", ImageView.class);
        target.expandedLayout = ViewFinder.findOptionalViewAsType(source, R.id_2.expanded_layout, "field 'expandedLayout'", LinearLayout.class);
        View previewDevice;
        previewDevice = ViewFinder.findRequiredView(source, R.id_2.preview_device_text, "field 'previewDeviceView' and method 'onClick'");
        target.previewDeviceView = ViewFinder.castView(previewDevice, R.id_2.preview_device_text, "field 'previewDeviceView'", TextView.class);
        viewPreviewDevice = previewDevice;
        previewDevice.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }

        });
        target.titleTv = ViewFinder.findOptionalViewAsType(source, R.id_2.title_text, "field 'titleTv'", TextView.class);
        target.historyTitleTv = ViewFinder.findOptionalViewAsType(source, R.id_2.history_title_text, "field 'historyTitleTv'", TextView.class);
        View deviceSettings;
        deviceSettings = ViewFinder.findRequiredView(source, R.id_2.device_settings, "field 'settingBtn' and method 'onClick'");
        target.settingBtn = ViewFinder.castView(deviceSettings, R.id_2.device_settings, "field 'settingBtn'", Button.class);
        viewDeviceSettings = deviceSettings;
        deviceSettings.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }

        });
        // Bound as a plain View with no cast, so any view type in the layout fits this field.
        target.historyTabLayout = ViewFinder.findRequiredView(source, R.id_2.history_tab_layout, "field 'historyTabLayout'");
        target.titleLayout = ViewFinder.findRequiredView(source, R.id_2.title_layout, "field 'titleLayout'");
        View pause;
        pause = ViewFinder.findRequiredView(source, R.id_2.remote_playback_pause_btn, "field 'pauseBtn' and method 'onClick'");
        target.pauseBtn = ViewFinder.castView(pause, R.id_2.remote_playback_pause_btn, "field 'pauseBtn'", ImageButton.class);
        viewPause = pause;
        pause.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }

        });
        // Each vertical control has a full-screen twin with its own id, field and listener. The
        // two are bound and released separately.
        View fullPause;
        fullPause = ViewFinder.findRequiredView(source, R.id_2.full_remote_playback_pause_btn, "field 'fullPauseBtn' and method 'onClick'");
        target.fullPauseBtn = ViewFinder.castView(fullPause, R.id_2.full_remote_playback_pause_btn, "field 'fullPauseBtn'", ImageButton.class);
        viewFullPause = fullPause;
        fullPause.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }

        });
        View delete;
        delete = ViewFinder.findRequiredView(source, R.id_2.remote_playback_delete_btn, "field 'deleteBtn' and method 'onClick'");
        target.deleteBtn = ViewFinder.castView(delete, R.id_2.remote_playback_delete_btn, "field 'deleteBtn'", ImageButton.class);
        viewDelete = delete;
        delete.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }

        });
        View fullDelete;
        fullDelete = ViewFinder.findRequiredView(source, R.id_2.full_remote_playback_delete_btn, "field 'mFullDeleteBtn' and method 'onClick'");
        target.mFullDeleteBtn = ViewFinder.castView(fullDelete, R.id_2.full_remote_playback_delete_btn, "field 'mFullDeleteBtn'", ImageButton.class);
        viewFullDelete = fullDelete;
        fullDelete.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }

        });
        View sound;
        sound = ViewFinder.findRequiredView(source, R.id_2.remote_playback_sound_btn, "field 'soundBtn' and method 'onClick'");
        target.soundBtn = ViewFinder.castView(sound, R.id_2.remote_playback_sound_btn, "field 'soundBtn'", ImageButton.class);
        viewSound = sound;
        sound.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }

        });
        View fullSound;
        fullSound = ViewFinder.findRequiredView(source, R.id_2.full_remote_playback_sound_btn, "field 'fullSoundBtn' and method 'onClick'");
        target.fullSoundBtn = ViewFinder.castView(fullSound, R.id_2.full_remote_playback_sound_btn, "field 'fullSoundBtn'", ImageButton.class);
        viewFullSound = fullSound;
        fullSound.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }

        });
        // Once a ViewStub is inflated, Android removes it from the hierarchy. This field still
        // points at the stub, not at the inflated view.
        target.timePhotoStub = ViewFinder.findOptionalViewAsType(source, R.id_2.time_photo_stub, "field 'timePhotoStub'", ViewStub.class);
        View fec;
        fec = ViewFinder.findRequiredView(source, R.id_2.remote_playback_fec_btn, "field 'remoteFecBtn' and method 'onClick'");
        target.remoteFecBtn = ViewFinder.castView(fec, R.id_2.remote_playback_fec_btn, "field 'remoteFecBtn'", ImageButton.class);
        viewFec = fec;
        fec.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }

        });
        View fullFec;
        fullFec = ViewFinder.findRequiredView(source, R.id_2.full_remote_playback_fec_btn, "field 'fullRemoteFecBtn' and method 'onClick'");
        target.fullRemoteFecBtn = ViewFinder.castView(fullFec, R.id_2.full_remote_playback_fec_btn, "field 'fullRemoteFecBtn'", ImageButton.class);
        viewFullFec = fullFec;
        fullFec.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }

        });
        target.fileSizeTv = ViewFinder.findOptionalViewAsType(source, R.id_2.file_size_text, "field 'fileSizeTv'", TextView.class);
        target.fullFileSizeTv = ViewFinder.findOptionalViewAsType(source, R.id_2.full_file_size_text, "field 'fullFileSizeTv'", TextView.class);
        View record;
        record = ViewFinder.findRequiredView(source, R.id_2.full_remote_playback_video_recording_btn, "field 'recordBtn' and method 'onClick'");
        target.recordBtn = ViewFinder.castView(record, R.id_2.full_remote_playback_video_recording_btn, "field 'recordBtn'", ImageButton.class);
        viewRecord = record;
        record.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }

        });
        View download;
        download = ViewFinder.findRequiredView(source, R.id_2.vertical_remote_playback_download_btn, "field 'downloadBtn' and method 'onClick'");
        // downloadBtn and fullDownloadBtn are stored uncast as plain Views, so the layout may use
        // any view type for them.
        target.downloadBtn = download;
        viewDownload = download;
        download.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }

        });
        View fullDownload;
        fullDownload = ViewFinder.findRequiredView(source, R.id_2.full_remote_playback_download_btn, "field 'fullDownloadBtn' and method 'onClick'");
        target.fullDownloadBtn = fullDownload;
        viewFullDownload = fullDownload;
        fullDownload.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }

        });
        View downLayout;
        downLayout = ViewFinder.findRequiredView(source, R.id_2.history_down_layout, "field 'downLayout' and method 'onClick'");
        target.downLayout = ViewFinder.castView(downLayout, R.id_2.history_down_layout, "field 'downLayout'", RelativeLayout.class);
        viewDownLayout = downLayout;
        downLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }

        });
        target.controlArea = ViewFinder.findRequiredView(source, R.id_2.multi_play_control_layout, "field 'controlArea'");
        target.remoteListPage = ViewFinder.findOptionalViewAsType(source, R.id_2.main_layout, "field 'remoteListPage'", RelativeLayout.class);
        target.downloadingNumber = ViewFinder.findOptionalViewAsType(source, R.id_2.downloading_number, "field 'downloadingNumber'", TextView.class);
        target.downloading = ViewFinder.findOptionalViewAsType(source, R.id_2.downloading, "field 'downloading'", ImageView.class);
        // Unlike the optional finds around them, both time shafts are required and cast in a
        // single call.
        target.mTimeShaftView = ViewFinder.findRequiredViewAsType(source, R.id_2.time_shaft_view, "field 'mTimeShaftView'", TimeShaftView.class);
        target.mFullTimeShaftView = ViewFinder.findRequiredViewAsType(source, R.id_2.full_time_shaft_view, "field 'mFullTimeShaftView'", TimeShaftView.class);
        target.fullTimeBarHorizontalScrollView = ViewFinder.findOptionalViewAsType(source, R.id_2.full_remoteplayback_timebar, "field 'fullTimeBarHorizontalScrollView'", TimeBarHorizontalScrollView.class);
        target.fullRemoteFileTimeBar = ViewFinder.findOptionalViewAsType(source, R.id_2.full_remoteplayback_file_time_bar, "field 'fullRemoteFileTimeBar'", RemoteFileTimeBar.class);
        target.captureBtn = ViewFinder.findOptionalViewAsType(source, R.id_2.simplify_time_screenshot_iv, "field 'captureBtn'", ImageButton.class);
        target.videoBtn = ViewFinder.findOptionalViewAsType(source, R.id_2.simplify_time_video_iv, "field 'videoBtn'", ImageButton.class);
        target.timeExceptionLayout = ViewFinder.findRequiredView(source, R.id_2.time_exception_layout, "field 'timeExceptionLayout'");
        target.exceptionImage = ViewFinder.findOptionalViewAsType(source, R.id_2.exception_btn, "field 'exceptionImage'", ImageView.class);
        target.failReasonTv = ViewFinder.findOptionalViewAsType(source, R.id_2.reason_tv, "field 'failReasonTv'", TextView.class);
        target.mHistorySpeedBtn = ViewFinder.findOptionalViewAsType(source, R.id_2.history_speed_btn, "field 'mHistorySpeedBtn'", TextView.class);
        target.mFullHistorySpeedBtn = ViewFinder.findOptionalViewAsType(source, R.id_2.full_remote_playback_speed_btn, "field 'mFullHistorySpeedBtn'", TextView.class);
        // Bound only for its click. HistoryManager has no field for it, so unbind clears only its
        // listener.
        View fullCapture;
        fullCapture = ViewFinder.findRequiredView(source, R.id_2.full_remote_playback_capture_btn, "method 'onClick'");
        viewFullCapture = fullCapture;
        fullCapture.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }

        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HistoryManager target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before anything else, so a repeated unbind fails at the check above even if the
        // first one stopped partway.
        this.target = null;

        // Nulling HistoryManager's fields stops it holding views of a layout that is going away.
        // Reading them after unbind gives null.
        target.historyIncludeView = null;
        target.historyListTab = null;
        target.historyTimeTab = null;
        target.expandedIv = null;
        target.expandedLayout = null;
        target.previewDeviceView = null;
        target.titleTv = null;
        target.historyTitleTv = null;
        target.settingBtn = null;
        target.historyTabLayout = null;
        target.titleLayout = null;
        target.pauseBtn = null;
        target.fullPauseBtn = null;
        target.deleteBtn = null;
        target.mFullDeleteBtn = null;
        target.soundBtn = null;
        target.fullSoundBtn = null;
        target.timePhotoStub = null;
        target.remoteFecBtn = null;
        target.fullRemoteFecBtn = null;
        target.fileSizeTv = null;
        target.fullFileSizeTv = null;
        target.recordBtn = null;
        target.downloadBtn = null;
        target.fullDownloadBtn = null;
        target.downLayout = null;
        target.controlArea = null;
        target.remoteListPage = null;
        target.downloadingNumber = null;
        target.downloading = null;
        target.mTimeShaftView = null;
        target.mFullTimeShaftView = null;
        target.fullTimeBarHorizontalScrollView = null;
        target.fullRemoteFileTimeBar = null;
        target.captureBtn = null;
        target.videoBtn = null;
        target.timeExceptionLayout = null;
        target.exceptionImage = null;
        target.failReasonTv = null;
        target.mHistorySpeedBtn = null;
        target.mFullHistorySpeedBtn = null;

        // The listeners captured the constructor's target parameter, not this.target. Each one
        // still reaches HistoryManager until it is removed here. Views bound without a listener
        // are not tracked.
        viewHistoryListTab.setOnClickListener(null);
        viewHistoryListTab = null;
        viewHistoryTimeTab.setOnClickListener(null);
        viewHistoryTimeTab = null;
        viewPreviewDevice.setOnClickListener(null);
        viewPreviewDevice = null;
        viewDeviceSettings.setOnClickListener(null);
        viewDeviceSettings = null;
        viewPause.setOnClickListener(null);
        viewPause = null;
        viewFullPause.setOnClickListener(null);
        viewFullPause = null;
        viewDelete.setOnClickListener(null);
        viewDelete = null;
        viewFullDelete.setOnClickListener(null);
        viewFullDelete = null;
        viewSound.setOnClickListener(null);
        viewSound = null;
        viewFullSound.setOnClickListener(null);
        viewFullSound = null;
        viewFec.setOnClickListener(null);
        viewFec = null;
        viewFullFec.setOnClickListener(null);
        viewFullFec = null;
        viewRecord.setOnClickListener(null);
        viewRecord = null;
        viewDownload.setOnClickListener(null);
        viewDownload = null;
        viewFullDownload.setOnClickListener(null);
        viewFullDownload = null;
        viewDownLayout.setOnClickListener(null);
        viewDownLayout = null;
        viewFullCapture.setOnClickListener(null);
        viewFullCapture = null;
    }
}
