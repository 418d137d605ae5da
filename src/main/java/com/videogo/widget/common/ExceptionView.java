/*
 * Builds, in code, a centred vertical column with a message line above a retry button. The message
 * comes from android:text when the view is inflated from XML. A default string resource is used
 * when that attribute is missing or empty. Both listener setters attach the click listener to the
 * retry button.
 */
package com.videogo.widget.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatix.R;

/** Tells that something failed or found nothing (android:text from XML), with a retry button under it. */
public class ExceptionView extends LinearLayout {

    /**
     * Only one attribute is asked for, so index 0 of the TypedArray is android:text.
     */
    private static final int[] ATTRS = {android.R.attr.text};

    private final Button mRetryButton;

    public ExceptionView(Context context) {
        this(context, null);
    }

    public ExceptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TextView messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
            // getText gives null when the attribute is absent, and TextView shows null as empty
            // text; the check below catches that case.
            messageView.setText(a.getText(0));
            a.recycle();
        }
        // Covers both a missing and an empty android:text, as well as the case where attrs was
        // null.
        if (messageView.getText().length() == 0) {
            messageView.setText(R.string.exception_view_message);
        }
        addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mRetryButton = new Button(context);
        mRetryButton.setText(R.string.exception_view_retry);
        addView(mRetryButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setRetryListener(OnClickListener listener) {
        mRetryButton.setOnClickListener(listener);
    }

    public void setRetryClickListener(OnClickListener listener) {
        setRetryListener(listener);
    }
}
