package com.videogo.widget.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A one-line input box. Callers read and watch the text through {@link #editText}; the hint,
 * input type and text given in XML go to that box.
 */
public class SingleEditText extends LinearLayout {

    /** Sorted by attribute id, as obtainStyledAttributes needs. */
    private static final int[] ATTRS = {android.R.attr.text, android.R.attr.hint, android.R.attr.inputType};

    public EditText editText;

    public SingleEditText(Context context) {
        this(context, null);
    }

    public SingleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        editText = new EditText(context);
        editText.setSingleLine(true);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
            editText.setHint(a.getText(1));
            int inputType = a.getInt(2, -1);
            if (inputType != -1) {
                editText.setInputType(inputType);
            }
            CharSequence text = a.getText(0);
            if (text != null) {
                editText.setText(text);
            }
            a.recycle();
        }
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setFilters(InputFilter[] filters) {
        editText.setFilters(filters);
    }

    public void setInputFilters(InputFilter[] filters) {
        setFilters(filters);
    }
}
