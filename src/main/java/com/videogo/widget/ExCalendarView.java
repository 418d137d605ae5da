package com.videogo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CalendarView;

/** The month calendar of the playback date picker. */
public class ExCalendarView extends CalendarView {

    public ExCalendarView(Context context) {
        super(context);
    }

    public ExCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
