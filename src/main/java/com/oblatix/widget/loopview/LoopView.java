package com.oblatix.widget.loopview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The hour and minute wheels of the playback date picker. */
public class LoopView extends View {

    public LoopView(Context context) {
        super(context);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
