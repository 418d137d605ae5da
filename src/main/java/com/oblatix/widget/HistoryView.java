package com.oblatix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** The history (playback) area under the live view; its content comes from its layout. */
public class HistoryView extends RelativeLayout {

    public HistoryView(Context context) {
        super(context);
    }

    public HistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
