/*
 * A row of four wheels picks a day of the year, an hour, a minute and a second, with a stretching
 * spacer after the day wheel. Each wheel's selection listener writes its index into one shared
 * Calendar. onMeasure writes that Calendar back into the wheels, so they open on the moment the
 * picker was created. onDraw draws lines at the top and bottom and around three item slots
 * centered on the middle.
 */
package com.videogo.add.widget.timepiker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.videogo.util.LogUtil;

import java.util.Calendar;

import unnamed.OnItemSelectedListener;

public class DateWeekPicker extends LinearLayout {

	public interface DateChangeListener {
	}

	private WheelView dateWheel;
	private WheelView hourWheel;
	private WheelView minuteWheel;
	private WheelView secondWheel;

	private DateChangeListener listener;

	/**
	 * Holds the picked moment; it starts at the creation time and only the four listeners change
	 * it.
	 */
	private Calendar calendar = Calendar.getInstance();
	private OnItemSelectedListener dayListener = new OnItemSelectedListener() {

		@Override
		public void onItemSelected(int index) {
			// Index 0 is the first day of the year, the same numbering StringWheelAdapter formats.
			calendar.set(Calendar.DAY_OF_YEAR, index + 1);
		}
	};

	private OnItemSelectedListener hourListener = new OnItemSelectedListener() {

		@Override
		public void onItemSelected(int index) {
			// Hour indexes 0 to 23 map straight to HOUR_OF_DAY, matching the hour adapter's range.
			calendar.set(Calendar.HOUR_OF_DAY, index);
		}
	};

	private OnItemSelectedListener minuteListener = new OnItemSelectedListener() {

		@Override
		public void onItemSelected(int index) {
			calendar.set(Calendar.MINUTE, index);
		}
	};

	private OnItemSelectedListener secondListener = new OnItemSelectedListener() {

		@Override
		public void onItemSelected(int index) {
			calendar.set(Calendar.SECOND, index);
		}
	};

	public DateWeekPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);

		dateWheel = new WheelView(context);
		// One params object is shared by all four wheels, so each gets the same 10-pixel left
		// margin in raw pixels.
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.setMargins(10, 0, 0, 0);
		dateWheel.setLayoutParams(params);
		dateWheel.setAdapter(new StringWheelAdapter());
		dateWheel.setVisibleItems(5);
		dateWheel.setCyclic(true);
		dateWheel.textColor = 0xff333333;
		dateWheel.setOnItemSelectedListener(dayListener);
		addView(dateWheel);

		View space = new View(context);
		// Zero content and weight 1 let this spacer absorb the spare width, pushing the time
		// wheels to the right.
		space.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, 1, 1));
		addView(space);

		hourWheel = new WheelView(context);
		hourWheel.setLayoutParams(params);
		// The hour wheel alone is not set cyclic; its adapter lists 0 to 23 with two digits, so 7
		// shows as 07.
		hourWheel.setAdapter(new NumericWheelAdapter(23,"%02d"));
		hourWheel.setVisibleItems(5);
		hourWheel.setOnItemSelectedListener(hourListener);
		addView(hourWheel);

		minuteWheel = new WheelView(context);
		minuteWheel.setLayoutParams(params);
		minuteWheel.setAdapter(new NumericWheelAdapter(59,"%02d"));
		minuteWheel.setVisibleItems(5);
		minuteWheel.setCyclic(true);
		minuteWheel.setOnItemSelectedListener(minuteListener);
		addView(minuteWheel);

		secondWheel = new WheelView(context);
		secondWheel.setLayoutParams(params);
		secondWheel.setAdapter(new NumericWheelAdapter(59,"%02d"));
		secondWheel.setVisibleItems(5);
		secondWheel.setCyclic(true);
		secondWheel.setOnItemSelectedListener(secondListener);
		addView(secondWheel);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int y = this.getHeight() / 2;

		// Half an item height, used as the offset from each slot's center.
		int height = minuteWheel.getItemHeight() / 2;

		Paint paint = new Paint();
		paint.setARGB(255, 222, 223, 228);
		paint.setStrokeWidth(getLineWidth());

		canvas.drawLine(0, 0, getWidth(), 0, paint);
		canvas.drawLine(0, getHeight() - getLineWidth(), getWidth(), getHeight()
				- getLineWidth(), paint);

		for (int i = -1; i <= 1; i++) {
			// Slots are one item height apart: with view height 300 and item height 60, height is
			// 30 and centers are 210, 150 and 90, giving lines at 240, 180, 120 and 60 because
			// neighbouring slots share a line.
			int center = getHeight() / 2 - height * 2 * i;

			LogUtil.debugLog("xxx","center = " + center + ",offset = " + height);

			canvas.drawLine(0, center - height, getWidth(),
					center - height, paint);
			canvas.drawLine(0, center + height, getWidth(),
					center + height, paint);
		}
	}

	private int getLineWidth() {
		float scale = getContext().getResources().getDisplayMetrics().density;
		// Rounds density to the nearest pixel: density 2.0 gives 2 and 0.75 gives 1.
		return (int) (1f * scale + 0.5f);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Runs on every measure pass and pushes the calendar into the wheels; the listeners keep
		// the calendar current, so scrolled positions survive. Day index is DAY_OF_YEAR minus 1,
		// e.g. February 1 is day 32, index 31.
		dateWheel.setCurrentItem(calendar.get(Calendar.DAY_OF_YEAR) - 1, false);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		hourWheel.setCurrentItem(hour,false);
		int minutes = calendar.get(Calendar.MINUTE);
		minuteWheel.setCurrentItem(minutes,false);
		int second = calendar.get(Calendar.SECOND);
		secondWheel.setCurrentItem(second,false);
	}
}
