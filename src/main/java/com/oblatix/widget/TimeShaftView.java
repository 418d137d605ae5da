package com.oblatix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The time shaft of the history area under the live view. */
public class TimeShaftView extends View {

    public TimeShaftView(Context context) {
        super(context);
    }

    public TimeShaftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
