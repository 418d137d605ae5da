/*
 * Shows a calendar popup at the top of a parent view and marks which days of the visible month
 * have recordings for one camera. The constructor binds the views, limits the date range, wires
 * the day and month listeners, shows the popup, and then starts the first record-day load. Each
 * load runs on a background pool thread, merges the device's days with the cloud days (cloud only
 * off the local network), and posts the set back to the main thread. mMonth is shared state: it
 * lets a late result for a month the user has already left be dropped.
 */
package com.oblatix.widget.realplay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.oblatix.R;
import com.oblatix.widget.loopview.LoopView;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.BaseException;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.ThreadManager;
import com.videogo.widget.ExCalendarView;
import com.videogo.widget.TitleBar;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import unnamed.DeviceManager;
import unnamed.RemoteRecordDates;

/**
 * Picks the day of the recordings to show. The calendar allows days up to today and marks the
 * month's days with recordings; picking one reports the day with start and end 0 (the whole day)
 * to the listener. With the time row shown, the hour and minute wheels sit below the calendar.
 */
public class CalendarPopupWindow extends PopupWindow {

    public interface OnCalendarSelectDayClickListener {
        void onCalendarSelectDayClickListener(PopupWindow dialog, Date date, int startDate, int endData);
    }

    @BindView(R.id.title)
    TitleBar mTitleBar;
    @BindView(R.id.calendar_view)
    ExCalendarView calendarView;
    @BindView(R.id.loop_hour)
    LoopView mHourLoopView;
    @BindView(R.id.loop_minute)
    LoopView mMinuteLoopView;
    @BindView(R.id.calender_time_layout)
    ViewGroup mCalenderTimeLayout;
    @BindView(R.id.loading_failing_tv)
    TextView mLoadingFailingTv;

    private OnCalendarSelectDayClickListener mListener;
    private final CameraInfoEx mCameraInfo;
    /**
     * When true, the cloud lookup is skipped and only the device's own record days are marked.
     */
    private final boolean isLan;
    /** The month whose marks are loading or shown. */
    private Date mMonth;

    public CalendarPopupWindow(Activity activity, View parent, int yOffset, Date selectedDate,
                               CameraInfoEx cameraInfo, boolean isLan, boolean showTimeLayout,
                               boolean selectDay, boolean cloud) {
        // Full-width popup; the last argument makes it focusable.
        super(LayoutInflater.from(activity).inflate(R.layout.calendar_popup_wnd, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.mCameraInfo = cameraInfo;
        this.isLan = isLan;
        // Fills the @BindView fields from the inflated content; every field used below depends on
        // this running first.
        new CalendarPopupWindow_ViewBinding(this, getContentView());
        mTitleBar.setTitle(R.string.playback);
        mCalenderTimeLayout.setVisibility(showTimeLayout ? View.VISIBLE : View.GONE);
        mLoadingFailingTv.setVisibility(View.GONE);
        // Days before EARLIEST_DAY or after now cannot be picked.
        calendarView.setMinDate(com.oblatix.widget.CalendarView.EARLIEST_DAY);
        calendarView.setMaxDate(System.currentTimeMillis());
        if (selectedDate != null) {
            calendarView.setDate(selectedDate.getTime(), false, true);
        }
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                // clear() wipes the time fields, so the reported Date is the picked day at
                // 00:00:00.000 local time. The month arrives zero-based from the calendar and
                // Calendar.set expects it that way.
                Calendar calendar = Calendar.getInstance();
                calendar.clear();
                calendar.set(year, month, dayOfMonth);
                if (mListener != null) {
                    mListener.onCalendarSelectDayClickListener(CalendarPopupWindow.this, calendar.getTime(), 0, 0);
                }
            }
        });
        calendarView.setOnMonthChangeListener(new ExCalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(Date month) {
                // Compares only year and month text, so moving within the month or coming back to
                // the month already loaded does not start a new load.
                if (mCameraInfo != null && !DateTimeUtil.format(month, "yyyy-MM").equals(DateTimeUtil.format(mMonth, "yyyy-MM"))) {
                    loadRecordDays(month);
                }
            }
        });
        setOutsideTouchable(true);
        // Does not show the popup when the activity is finishing; the record-day load below still
        // starts.
        if (!activity.isFinishing()) {
            showAtLocation(parent, Gravity.TOP, 0, yOffset);
        }
        if (mCameraInfo != null) {
            // With no date given, the first marks are for the current month.
            loadRecordDays(selectedDate != null ? selectedDate : new Date());
        }
    }

    /** Marks the days of the month with card recordings or (off the local network) cloud clips. */
    private void loadRecordDays(final Date month) {
        // Set before the task starts: this Date object becomes the token the posted result is
        // checked against.
        mMonth = month;
        // Serial and channel are read here on the calling thread, so the background task does not
        // touch mCameraInfo.
        final String serial = mCameraInfo.getDeviceSerial();
        final int channelNo = mCameraInfo.getChannelNo();
        ThreadManager.getBackgroundPool().execute(new Runnable() {
            @Override
            public void run() {
                // A set, so a day that has both device and cloud recordings is marked once.
                final Set<Integer> days = new HashSet<>();
                boolean failed = false;
                DeviceInfoEx device = DeviceManager.getInstance().getDeviceBySerial(serial);
                // The two sources sit in separate try blocks, so one failing keeps the other's
                // days. Example: the device lookup throws and the cloud returns days 3 and 7; days
                // 3 and 7 are marked and the failure text is shown.
                try {
                    if (device != null) {
                        days.addAll(RemoteRecordDates.getLocalRecordDays(device, channelNo, month));
                    }
                } catch (BaseException e) {
                    failed = true;
                }
                try {
                    if (!isLan) {
                        days.addAll(RemoteRecordDates.getCloudRecordDays(serial, channelNo, month));
                    }
                } catch (BaseException e) {
                    failed = true;
                }
                final boolean loadFailed = failed;
                // Views are touched only on the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // This is a reference comparison: the result applies only if no later
                        // loadRecordDays call has replaced mMonth.
                        if (month != mMonth) {
                            return; // the user has moved on to another month
                        }
                        calendarView.setMarkedDays(month, days);
                        // A successful load hides a failure text left over from an earlier month.
                        mLoadingFailingTv.setVisibility(loadFailed ? View.VISIBLE : View.GONE);
                    }
                });
            }
        });
    }

    public void setOnCalendarSelectDayClickListener(OnCalendarSelectDayClickListener listener) {
        this.mListener = listener;
    }
}
