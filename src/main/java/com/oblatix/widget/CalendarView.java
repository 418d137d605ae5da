package com.oblatix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatix.R;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * The day bar of the playback screen: a "previous day" arrow, the date or time text and a "next
 * day" arrow. A click on any of them goes to the listener with the clicked view (ids
 * playback_time_left_iv, time_text, playback_time_right_iv). Days can be picked from
 * {@link #EARLIEST_DAY} up to today.
 */
public class CalendarView extends LinearLayout {

    public interface OnCalendarViewClickListener {
        void onClick(View v);
    }

    /**
     * The earliest day the previous-day arrow and the day picker (CalendarPopupWindow's minimum date) may go to:
     * 1 January 1900, the framework calendar's own default minimum.
     */
    public static final long EARLIEST_DAY = new GregorianCalendar(1900, Calendar.JANUARY, 1).getTimeInMillis();

    private final ImageView mLeftView;
    private final TextView mTextView;
    private final ImageView mRightView;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.widget_calendar_view, this, true);
        // by position: a page may give this view itself the id time_text of its text child
        mLeftView = (ImageView) getChildAt(0);
        mTextView = (TextView) getChildAt(1);
        mRightView = (ImageView) getChildAt(2);
    }

    public void setOnCalendarViewClickListener(final OnCalendarViewClickListener listener) {
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        };
        mLeftView.setOnClickListener(clickListener);
        mTextView.setOnClickListener(clickListener);
        mRightView.setOnClickListener(clickListener);
    }

    public void setText(String text) {
        mTextView.setText(text);
    }

    public void setLeftViewEnable(boolean enable) {
        mLeftView.setEnabled(enable);
        mLeftView.setAlpha(enable ? 1f : 0.3f);
    }

    public void setRightViewEnable(boolean enable) {
        mRightView.setEnabled(enable);
        mRightView.setAlpha(enable ? 1f : 0.3f);
    }

    /** True when the date is today (or later): there is no next day to go to. */
    public boolean compareTo(Date date) {
        return !startOfDay(date).before(startOfDay(new Date()));
    }

    /** True when the date is the earliest day that can be picked (or earlier). */
    public boolean beforeTo(Date date) {
        return startOfDay(date).getTimeInMillis() <= EARLIEST_DAY;
    }

    /** The date moved by the given number of days (negative: back). */
    public Date reduceDate(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    private static Calendar startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
