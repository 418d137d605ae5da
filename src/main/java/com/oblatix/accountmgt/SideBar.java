/*
 * Draws the 26 letters in equal vertical cells and maps a touch's y position to a cell. The
 * activity wires in the overlay TextView and the ListView with setTextView and setListView, and
 * either may be left null. The list scrolls only when its adapter is an AreaListAdapter, whose
 * getPositionForLetter finds the row.
 */
package com.oblatix.accountmgt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The A-Z index beside the area list: touching a letter shows it in the index text and scrolls
 * the list to the first area starting with it.
 */
public class SideBar extends View {

    static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
            "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView mTextView;
    private ListView mListView;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.DKGRAY);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextView(TextView textView) {
        mTextView = textView;
    }

    public void setListView(ListView listView) {
        mListView = listView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each letter gets an equal share of the height, so a 520px bar gives 20px cells. The text
        // size is 80% of the smaller of the cell and the width, so a letter fits both ways. Each
        // baseline sits 20% of a cell above the cell's bottom.
        float cell = getHeight() / (float) LETTERS.length;
        mPaint.setTextSize(Math.min(cell, getWidth()) * 0.8f);
        for (int i = 0; i < LETTERS.length; i++) {
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 1) - cell * 0.2f, mPaint);
        }
    }

    /** Shows the letter and scrolls the list to it; returns the list position or -1. */
    public int selectLetter(String letter) {
        if (mTextView != null) {
            mTextView.setText(letter);
            mTextView.setVisibility(View.VISIBLE);
        }
        if (mListView == null) {
            return -1;
        }
        ListAdapter adapter = mListView.getAdapter();
        // Any other adapter gives -1, and the list is not moved.
        int position = adapter instanceof AreaListAdapter ? ((AreaListAdapter) adapter).getPositionForLetter(letter) : -1;
        if (position >= 0) {
            mListView.setSelection(position);
        }
        return position;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This uses the same cell mapping as onDraw. On a 520px bar, y=110 gives 110/520*26 = 5.5,
        // which casts to 5, "F". y=520 gives 26, which the range check below skips.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // Lifting the finger or a cancelled gesture hides the overlay letter. Every event returns
        // true, so this view keeps getting the move events of the gesture.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (mTextView != null) {
                mTextView.setVisibility(View.GONE);
            }
            return true;
        }
        if (index >= 0 && index < LETTERS.length) {
            selectLetter(LETTERS[index]);
        }
        return true;
    }
}
