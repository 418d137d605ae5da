package com.videogo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.CalendarView;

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

    /** Dots under the marked days of the selected date's month: 7 columns, the weeks below the title and weekday rows. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(getDate());
        if (first.get(Calendar.YEAR) != markedMonth.get(Calendar.YEAR)
                || first.get(Calendar.MONTH) != markedMonth.get(Calendar.MONTH)) {
            return;
        }
        first.set(Calendar.DAY_OF_MONTH, 1);
        int offset = (first.get(Calendar.DAY_OF_WEEK) - getFirstDayOfWeek() + 7) % 7;
        float cellWidth = getWidth() / 7f;
        float rowHeight = getHeight() / 8f;
        for (int day : markedDays) {
            int cell = offset + day - 1;
            canvas.drawCircle((cell % 7 + 0.5f) * cellWidth, (cell / 7 + 2.85f) * rowHeight, rowHeight / 16, markPaint);
        }
    }
}
