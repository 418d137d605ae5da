/*
 * Wires HistoryManager to its layout. The constructor looks up views by id in source, stores them
 * in the target's fields, and gives each clickable one a debouncing listener that forwards to
 * target.onClick. A required lookup throws an exception naming the field when the view is missing
 * or of the wrong type, while an optional lookup leaves the field null. Each clickable view is
 * also kept in a private field, so unbind can detach its listener after nulling the target's
 * fields. unbind clears everything and may run only once per binding.
 */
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

import butterknife.internal.Utils;

public class HistoryManager_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null here to detect a repeated call.
     */
    private HistoryManager target;

    /**
     * Private copies of every view that got a click listener. unbind reaches these views through
     * them because it nulls the target's fields first, and fullCapture has no target field at all.
     */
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

    @UiThread
    public HistoryManager_ViewBinding(final HistoryManager target, View source) {
        this.target = target;

        // Optional: findOptionalViewAsType leaves historyIncludeView null when source has no
        // history_include, so HistoryManager must check it for null.
        target.historyIncludeView = Utils.findOptionalViewAsType(source, R.id.history_include, "field 'historyIncludeView'", HistoryView.class);
        View historyListTab;
        // The quoted description only feeds the exception message thrown when the id is absent. It
        // names both the field and the onClick handler that depend on this view.
        historyListTab = Utils.findRequiredView(source, R.id.history_list_tab, "field 'historyListTab' and method 'onClick'");
        // castView throws if the found view is not a LinearLayout, so changing the element type in
        // the layout means changing the field type too.
        target.historyListTab = Utils.castView(historyListTab, R.id.history_list_tab, "field 'historyListTab'", LinearLayout.class);
        viewHistoryListTab = historyListTab;
        // DebouncingOnClickListener ignores clicks on any debounced view until a re-enable it
        // posts to the main thread has run, so a quick double tap reaches onClick once.
        historyListTab.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every listener in this constructor calls the same onClick, which must tell the
                // controls apart by the id of v.
                target.onClick(v);
            }

        });
        View historyTimeTab;
        historyTimeTab = Utils.findRequiredView(source, R.id.history_time_tab, "field 'historyTimeTab' and method 'onClick'");
        target.historyTimeTab = Utils.castView(historyTimeTab, R.id.history_time_tab, "field 'historyTimeTab'", LinearLayout.class);
        viewHistoryTimeTab = historyTimeTab;
        historyTimeTab.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }

        });
        // expandedIv and expandedLayout are optional and stay null on layouts without them.
        target.expandedIv = Utils.findOptionalViewAsType(source, R.id.expanded_iv, "field 'expandedIv'", ImageView.class);
        target.expandedLayout = Utils.findOptionalViewAsType(source, R.id.expanded_layout, "field 'expandedLayout'", LinearLayout.class);
        View previewDevice;
        // A TextView acts as a button here. Because it is required, every layout given to this
        // binding must contain preview_device_text.
        previewDevice = Utils.findRequiredView(source, R.id.preview_device_text, "field 'previewDeviceView' and method 'onClick'");
        target.previewDeviceView = Utils.castView(previewDevice, R.id.preview_device_text, "field 'previewDeviceView'", TextView.class);
        viewPreviewDevice = previewDevice;
        previewDevice.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }

        });
        // Both title texts are optional, so code that sets titles has to expect null.
        target.titleTv = Utils.findOptionalViewAsType(source, R.id.title_text, "field 'titleTv'", TextView.class);
        target.historyTitleTv = Utils.findOptionalViewAsType(source, R.id.history_title_text, "field 'historyTitleTv'", TextView.class);
        View deviceSettings;
        deviceSettings = Utils.findRequiredView(source, R.id.device_settings, "field 'settingBtn' and method 'onClick'");
        // The settings control must be a Button; castView rejects any other view class.
        target.settingBtn = Utils.castView(deviceSettings, R.id.device_settings, "field 'settingBtn'", Button.class);
        viewDeviceSettings = deviceSettings;
        deviceSettings.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }

        });
        // findRequiredView without a cast stores a plain View, so any view class at these ids is
        // accepted for historyTabLayout and titleLayout.
        target.historyTabLayout = Utils.findRequiredView(source, R.id.history_tab_layout, "field 'historyTabLayout'");
        target.titleLayout = Utils.findRequiredView(source, R.id.title_layout, "field 'titleLayout'");
        View pause;
        // The pause, delete, sound and fec buttons each come as a plain and a full variant, and
        // both of each pair are required, so one source hierarchy must hold both sets.
        pause = Utils.findRequiredView(source, R.id.remote_playback_pause_btn, "field 'pauseBtn' and method 'onClick'");
        target.pauseBtn = Utils.castView(pause, R.id.remote_playback_pause_btn, "field 'pauseBtn'", ImageButton.class);
        viewPause = pause;
        pause.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }

        });
        View fullPause;
        fullPause = Utils.findRequiredView(source, R.id.full_remote_playback_pause_btn, "field 'fullPauseBtn' and method 'onClick'");
        target.fullPauseBtn = Utils.castView(fullPause, R.id.full_remote_playback_pause_btn, "field 'fullPauseBtn'", ImageButton.class);
        viewFullPause = fullPause;
        fullPause.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }

        });
        View delete;
        delete = Utils.findRequiredView(source, R.id.remote_playback_delete_btn, "field 'deleteBtn' and method 'onClick'");
        target.deleteBtn = Utils.castView(delete, R.id.remote_playback_delete_btn, "field 'deleteBtn'", ImageButton.class);
        viewDelete = delete;
        delete.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }

        });
        View fullDelete;
        fullDelete = Utils.findRequiredView(source, R.id.full_remote_playback_delete_btn, "field 'mFullDeleteBtn' and method 'onClick'");
        target.mFullDeleteBtn = Utils.castView(fullDelete, R.id.full_remote_playback_delete_btn, "field 'mFullDeleteBtn'", ImageButton.class);
        viewFullDelete = fullDelete;
        fullDelete.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }

        });
        View sound;
        sound = Utils.findRequiredView(source, R.id.remote_playback_sound_btn, "field 'soundBtn' and method 'onClick'");
        target.soundBtn = Utils.castView(sound, R.id.remote_playback_sound_btn, "field 'soundBtn'", ImageButton.class);
        viewSound = sound;
        sound.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }

        });
        View fullSound;
        fullSound = Utils.findRequiredView(source, R.id.full_remote_playback_sound_btn, "field 'fullSoundBtn' and method 'onClick'");
        target.fullSoundBtn = Utils.castView(fullSound, R.id.full_remote_playback_sound_btn, "field 'fullSoundBtn'", ImageButton.class);
        viewFullSound = fullSound;
        fullSound.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }

        });
        // timePhotoStub is optional. A ViewStub leaves the hierarchy once inflated, so this
        // reference is only useful before inflation.
        target.timePhotoStub = Utils.findOptionalViewAsType(source, R.id.time_photo_stub, "field 'timePhotoStub'", ViewStub.class);
        View fec;
        fec = Utils.findRequiredView(source, R.id.remote_playback_fec_btn, "field 'remoteFecBtn' and method 'onClick'");
        target.remoteFecBtn = Utils.castView(fec, R.id.remote_playback_fec_btn, "field 'remoteFecBtn'", ImageButton.class);
        viewFec = fec;
        fec.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }

        });
        View fullFec;
        fullFec = Utils.findRequiredView(source, R.id.full_remote_playback_fec_btn, "field 'fullRemoteFecBtn' and method 'onClick'");
        target.fullRemoteFecBtn = Utils.castView(fullFec, R.id.full_remote_playback_fec_btn, "field 'fullRemoteFecBtn'", ImageButton.class);
        viewFullFec = fullFec;
        fullFec.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }

        });
        // fileSizeTv and fullFileSizeTv are optional; code that shows file sizes must expect null.
        target.fileSizeTv = Utils.findOptionalViewAsType(source, R.id.file_size_text, "field 'fileSizeTv'", TextView.class);
        target.fullFileSizeTv = Utils.findOptionalViewAsType(source, R.id.full_file_size_text, "field 'fullFileSizeTv'", TextView.class);
        View record;
        // Only the full variant of the recording button is bound, and it is required like the
        // other full controls.
        record = Utils.findRequiredView(source, R.id.full_remote_playback_video_recording_btn, "field 'recordBtn' and method 'onClick'");
        target.recordBtn = Utils.castView(record, R.id.full_remote_playback_video_recording_btn, "field 'recordBtn'", ImageButton.class);
        viewRecord = record;
        record.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }

        });
        View download;
        download = Utils.findRequiredView(source, R.id.vertical_remote_playback_download_btn, "field 'downloadBtn' and method 'onClick'");
        // No castView here, so downloadBtn and fullDownloadBtn receive whatever view class sits at
        // these ids.
        target.downloadBtn = download;
        viewDownload = download;
        download.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }

        });
        View fullDownload;
        fullDownload = Utils.findRequiredView(source, R.id.full_remote_playback_download_btn, "field 'fullDownloadBtn' and method 'onClick'");
        target.fullDownloadBtn = fullDownload;
        viewFullDownload = fullDownload;
        fullDownload.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }

        });
        View downLayout;
        // The whole download layout is clickable and, like the buttons, forwards to onClick.
        downLayout = Utils.findRequiredView(source, R.id.history_down_layout, "field 'downLayout' and method 'onClick'");
        target.downLayout = Utils.castView(downLayout, R.id.history_down_layout, "field 'downLayout'", RelativeLayout.class);
        viewDownLayout = downLayout;
        downLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }

        });
        // controlArea and timeExceptionLayout are required plain Views, so a layout missing either
        // one fails at construction.
        target.controlArea = Utils.findRequiredView(source, R.id.multi_play_control_layout, "field 'controlArea'");
        // remoteListPage, downloadingNumber and downloading are optional and may stay null.
        target.remoteListPage = Utils.findOptionalViewAsType(source, R.id.main_layout, "field 'remoteListPage'", RelativeLayout.class);
        target.downloadingNumber = Utils.findOptionalViewAsType(source, R.id.downloading_number, "field 'downloadingNumber'", TextView.class);
        target.downloading = Utils.findOptionalViewAsType(source, R.id.downloading, "field 'downloading'", ImageView.class);
        // findRequiredViewAsType combines lookup and cast, so both time shaft views must exist and
        // be TimeShaftView instances.
        target.mTimeShaftView = Utils.findRequiredViewAsType(source, R.id.time_shaft_view, "field 'mTimeShaftView'", TimeShaftView.class);
        target.mFullTimeShaftView = Utils.findRequiredViewAsType(source, R.id.full_time_shaft_view, "field 'mFullTimeShaftView'", TimeShaftView.class);
        // The full time bar, the full file time bar and the capture and video buttons are optional
        // and may be null.
        target.fullTimeBarHorizontalScrollView = Utils.findOptionalViewAsType(source, R.id.full_remoteplayback_timebar, "field 'fullTimeBarHorizontalScrollView'", TimeBarHorizontalScrollView.class);
        target.fullRemoteFileTimeBar = Utils.findOptionalViewAsType(source, R.id.full_remoteplayback_file_time_bar, "field 'fullRemoteFileTimeBar'", RemoteFileTimeBar.class);
        target.captureBtn = Utils.findOptionalViewAsType(source, R.id.simplify_time_screenshot_iv, "field 'captureBtn'", ImageButton.class);
        target.videoBtn = Utils.findOptionalViewAsType(source, R.id.simplify_time_video_iv, "field 'videoBtn'", ImageButton.class);
        target.timeExceptionLayout = Utils.findRequiredView(source, R.id.time_exception_layout, "field 'timeExceptionLayout'");
        target.exceptionImage = Utils.findOptionalViewAsType(source, R.id.exception_btn, "field 'exceptionImage'", ImageView.class);
        target.failReasonTv = Utils.findOptionalViewAsType(source, R.id.reason_tv, "field 'failReasonTv'", TextView.class);
        // Both speed controls are optional TextViews, and no listener is bound to them here.
        target.mHistorySpeedBtn = Utils.findOptionalViewAsType(source, R.id.history_speed_btn, "field 'mHistorySpeedBtn'", TextView.class);
        target.mFullHistorySpeedBtn = Utils.findOptionalViewAsType(source, R.id.full_remote_playback_speed_btn, "field 'mFullHistorySpeedBtn'", TextView.class);
        View fullCapture;
        // Only a handler is bound for the full capture button. No target field receives it, so
        // viewFullCapture is the only reference kept.
        fullCapture = Utils.findRequiredView(source, R.id.full_remote_playback_capture_btn, "method 'onClick'");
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
        // A second unbind finds target null and throws, so callers must unbind exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so from here on the binding no longer holds the
        // HistoryManager.
        this.target = null;

        // Nulling the fields drops the target's references to the view tree, so the views can be
        // collected while HistoryManager itself lives on.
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

        // Listeners are removed through the private copies because the target fields are already
        // null. Each removed listener held a reference to target.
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
        // viewFullCapture has no target field to clear, so detaching its listener is the only
        // cleanup it needs.
        viewFullCapture.setOnClickListener(null);
        viewFullCapture = null;
    }
}
