/*
 * A row showing a title, a stretching spacer and a non-cyclic wheel listing three date patterns.
 * Selecting a wheel item takes the entry at the same index in PATTERNS and reports it to listener,
 * which must be set before the first selection. getPatternString turns a pattern number into its
 * text, falling back to the first pattern. onDraw frames the row with top and bottom lines and two
 * lines around the middle item.
 */
package com.videogo.add.widget.timepiker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.videogo.add.R;

import unnamed.ArrayWheelAdapter;
import unnamed.OnItemSelectedListener;

public class TimeFormatPicker extends LinearLayout {
	public interface PatternListener {
		public void onPatternSelected(TimePaternData pattern);
	}

	/**
	 * Wheel indexes follow this array's order, and each entry's number equals its index.
	 */
	public static final TimePaternData[] PATTERNS = new TimePaternData[]{
			new TimePaternData(0,"YYYY-MM-DD"),
			new TimePaternData(1,"MM-DD-YYYY"),
			new TimePaternData(2,"DD-MM-YYYY"),
	};

	public WheelView wheel;
	public PatternListener listener;

	/**
	 * Searches by pattern number, not index: 2 returns DD-MM-YYYY, while an unknown number such as
	 * 7 falls back to YYYY-MM-DD.
	 */
	public static String getPatternString(int pattern) {
		for (TimePaternData data:PATTERNS){
			if (data.getPatternInt() == pattern){
				return data.getPatternStr();
			}
		}
		return PATTERNS[0].getPatternStr();
	}

	public TimeFormatPicker(Context context) {
		super(context);
		setWillNotDraw(false);
		initViews(context);
	}

	public TimeFormatPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		// Only this constructor centers the children vertically.
		setGravity(Gravity.CENTER_VERTICAL);
		initViews(context);
	}

	private void initViews(Context context){
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		TextView tvTitle = new TextView(context);
		tvTitle.setLayoutParams(params);
		tvTitle.setPadding(dpToPx(15),0,0,0);
		tvTitle.setTextColor(0xff333333);
		tvTitle.setTextSize(16);
		tvTitle.setText(getContext().getString(R.string.time_pattern));
		addView(tvTitle);

		View space = new View(context);
		space.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, 1, 1));
		addView(space);

		wheel = new WheelView(context);
		// params is the same object the title already holds, so this left margin also applies to
		// the title.
		params.setMargins(10, 0, 0, 0);
		wheel.setLayoutParams(params);
		wheel.setAdapter(new ArrayWheelAdapter(PATTERNS));
		// Three visible items show the whole list at once.
		wheel.setVisibleItems(3);
		wheel.setCyclic(false);
		wheel.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
				// The index goes straight into the pattern array; no null check guards listener
				// here.
				listener.onPatternSelected(getPatterns()[index]);
			}
		});

		addView(wheel);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int y = this.getHeight() / 2;

		int height = wheel.getItemHeight() / 2;

		Paint paint = new Paint();
		paint.setARGB(255, 222, 223, 228);
		paint.setStrokeWidth(dpToPx(1));

		canvas.drawLine(0, 0, getWidth(), 0, paint);
		canvas.drawLine(0, getHeight() - dpToPx(1), getWidth(), getHeight()
				- dpToPx(1), paint);

		// The two lines bracket the middle item: with height 150 and item height 50 they fall at
		// 50 and 100.
		canvas.drawLine(0, y - height, getWidth(), y - height, paint);
		canvas.drawLine(0, y + height, getWidth(), y + height, paint);
	}

	private int dpToPx(int dp) {
		float scale = getContext().getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel: 15 dp at density 2.0 gives 30.5, truncated to 30.
		return (int) (dp * scale + 0.5f);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Returns the shared array itself, so a caller that changes an element changes PATTERNS for
	 * everyone.
	 */
	public static TimePaternData[] getPatterns(){
		return PATTERNS;
	}
}
