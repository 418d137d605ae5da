package com.videogo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CalendarView;

import com.android.internal.widget.ViewPager;
import com.oblatix.R;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Set;

/** The month calendar of the playback date picker; a dot marks each day with recordings. */
public class ExCalendarView extends CalendarView {

    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Calendar markedMonth = Calendar.getInstance();
    private Set<Integer> markedDays = Collections.emptySet();

    public ExCalendarView(Context context) {
        this(context, null);
    }

    public ExCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markPaint.setColor(getResources().getColor(R.color.c1));
    }

    /** Marks these days of the month of the given date. */
    public void setMarkedDays(Date month, Set<Integer> days) {
        markedMonth.setTime(month);
        markedDays = days;
        invalidate();
    }

    public Set<Integer> getMarkedDays() {
        return markedDays;
    }

    /** Told the first day of the month the pages come to rest on after a swipe or an arrow. */
    public interface OnMonthChangeListener {
        void onMonthChange(Date month);
    }

    /** Listens to the month pages of the material calendar (the style in calendar_popup_wnd.xml). */
    public void setOnMonthChangeListener(final OnMonthChangeListener listener) {
        final ViewPager pages = findViewById(getResources().getIdentifier("day_picker_view_pager", "id", "android"));
        pages.setOnScrollChangeListener(new OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (v.getWidth() > 0 && scrollX % v.getWidth() == 0) {
                    // at rest on a page: page 0 is the month of the minimum date
                    Calendar month = Calendar.getInstance();
                    month.setTimeInMillis(getMinDate());
                    month.set(Calendar.DAY_OF_MONTH, 1);
                    month.add(Calendar.MONTH, pages.getCurrentItem());
                    listener.onMonthChange(month.getTime());
                }
            }
        });
    }

    /** A dot under each marked day's cell, while the marked month is the one shown. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Calendar day = (Calendar) markedMonth.clone();
        Rect cell = new Rect();
        for (int d : markedDays) {
            day.set(Calendar.DAY_OF_MONTH, d);
            if (getBoundsForDate(day.getTimeInMillis(), cell)) {
                canvas.drawCircle(cell.exactCenterX(), cell.bottom - cell.height() / 8f, cell.height() / 16f, markPaint);
            }
        }
    }
}
