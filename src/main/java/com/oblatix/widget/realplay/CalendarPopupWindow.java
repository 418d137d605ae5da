package com.oblatix.widget.realplay;

import android.app.Activity;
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
import com.videogo.widget.ExCalendarView;
import com.videogo.widget.TitleBar;

import java.util.Calendar;
import java.util.Date;

/**
 * Picks the day of the recordings to show. The calendar allows days up to today; picking one
 * reports the day with start and end 0 (the whole day) to the listener. With the time row shown,
 * the hour and minute wheels sit below the calendar.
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
    private final boolean isLan;

    public CalendarPopupWindow(Activity activity, View parent, int yOffset, Date selectedDate,
                               CameraInfoEx cameraInfo, boolean isLan, boolean showTimeLayout,
                               boolean selectDay, boolean cloud) {
        super(LayoutInflater.from(activity).inflate(R.layout.calendar_popup_wnd, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.mCameraInfo = cameraInfo;
        this.isLan = isLan;
        new CalendarPopupWindow_ViewBinding(this, getContentView());
        mTitleBar.setTitle(R.string.playback);
        mCalenderTimeLayout.setVisibility(showTimeLayout ? View.VISIBLE : View.GONE);
        mLoadingFailingTv.setVisibility(View.GONE);
        calendarView.setMaxDate(System.currentTimeMillis());
        if (selectedDate != null) {
            calendarView.setDate(selectedDate.getTime(), false, true);
        }
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                calendar.clear();
                calendar.set(year, month, dayOfMonth);
                if (mListener != null) {
                    mListener.onCalendarSelectDayClickListener(CalendarPopupWindow.this, calendar.getTime(), 0, 0);
                }
            }
        });
        setOutsideTouchable(true);
        if (!activity.isFinishing()) {
            showAtLocation(parent, Gravity.TOP, 0, yOffset);
        }
    }

    public void setOnCalendarSelectDayClickListener(OnCalendarSelectDayClickListener listener) {
        this.mListener = listener;
    }
}
