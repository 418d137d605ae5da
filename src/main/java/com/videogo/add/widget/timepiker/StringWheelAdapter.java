package com.videogo.add.widget.timepiker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import unnamed.WheelAdapter;

/**
 * Wheel adapter showing the days of the year as dates
 */
public class StringWheelAdapter implements WheelAdapter {

	/**
	 * The pattern includes the weekday name, formatted in the default locale.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日 E");
	private Calendar calendar = Calendar.getInstance();

	public StringWheelAdapter() {
		calendar.set(Calendar.DAY_OF_YEAR,1);
	}

	@Override
	public String getItem(int index) {
		// This changes the shared calendar's day within its year, so getMaximumLength measures
		// the last date requested.
		calendar.set(Calendar.DAY_OF_YEAR,index + 1);
		Date date = new Date(calendar.getTimeInMillis());
		return dateFormat.format(date);
	}

	@Override
	public int getItemsCount() {
		int year = calendar.get(Calendar.YEAR);
		// Gregorian leap-year rule: 2000 has 366 days and 1900 has 365.
		if ((year%4==0&&year%100!=0)||year%400==0){//闰年
			return 366;
		}else{//不是闰年
			return 365;
		}
	}

	@Override
	public int getMaximumLength() {
		Date date = new Date(calendar.getTimeInMillis());
		// Three extra characters are added as width padding.
		return dateFormat.format(date).length() + 3;
	}
}
