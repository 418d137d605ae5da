/*
 * Keeps one horizontal LinearLayout of equal-width TextView tabs inside the scroll view and draws
 * an indicator bar under them. pageListener records the pager's scroll position and offset and
 * redraws, so onDraw can slide the bar between the current tab and the next; on page selection it
 * recolours the tabs. notifyDataSetChanged needs pager and its adapter set before it is called.
 */
package com.videogo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatix.R;

/**
 * The row of page titles over a ViewPager, with a line under the current one. The owner sets
 * {@link #pager}, gives {@link #pageListener} to the pager as its page change listener, and calls
 * {@link #notifyDataSetChanged()} to build the tabs from the adapter's page titles. A tab click
 * turns the pager to its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    public ViewPager pager;

    /**
     * Only once the pager has this listener do the bar and the tab colours follow swipes.
     */
    public final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the page on the left of what is showing, and positionOffset (0 to 1) is
            // how far the next page has moved in.
            mCurrentPosition = position;
            mCurrentOffset = positionOffset;
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            updateTabStyles(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mIndicatorHeight;
    private int mCurrentPosition;
    private float mCurrentOffset;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the equal-weight tabs to the full width when they fit without scrolling.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; the indicator needs it.
        setWillNotDraw(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // About 3 dp tall.
        mIndicatorHeight = Math.round(3 * getResources().getDisplayMetrics().density);
        mIndicatorPaint.setColor(getResources().getColor(R.color.tab_strip_indicator));
    }

    /** Makes one tab per page of the pager's adapter. */
    public void notifyDataSetChanged() {
        // Rebuilds from scratch, so calling it again after the adapter changes replaces every tab.
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the row.
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        }
        // Syncs the bar and colours to the pager's page now, since no scroll callback may arrive
        // until the user swipes.
        mCurrentPosition = pager.getCurrentItem();
        updateTabStyles(mCurrentPosition);
    }

    private void updateTabStyles(int selected) {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            tab.setTextColor(getResources().getColor(i == selected ? R.color.tab_strip_text_selected
                    : R.color.tab_strip_text));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Null while the position has no tab, for example before the tabs are built.
        View current = mTabsContainer.getChildAt(mCurrentPosition);
        if (current == null) {
            return;
        }
        float left = current.getLeft();
        float right = current.getRight();
        View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
        // Example: tabs spanning 0 to 100 and 100 to 200 with offset 0.25 put the bar at 25 to
        // 125.
        if (next != null && mCurrentOffset > 0) {
            left += (next.getLeft() - left) * mCurrentOffset;
            right += (next.getRight() - right) * mCurrentOffset;
        }
        canvas.drawRect(left, getHeight() - mIndicatorHeight, right, getHeight(), mIndicatorPaint);
    }
}
