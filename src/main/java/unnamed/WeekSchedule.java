/*
 * Builds text labels for the next start and the next end of a daily time window that repeats on
 * the enabled weekdays. Both label methods read the clock in a fixed GMT+8 zone and turn the
 * weekday into an index with Monday as 0. They then scan day numbers counted from today up to a
 * week ahead, using day % 7 to test daysEnabled. A found day becomes today, tomorrow, a weekday
 * name, or next plus a weekday name for seven days ahead, followed by HH:mm. With no enabled day
 * the result is null.
 */
package unnamed;

import android.content.Context;

import com.videogosdk.R;

import java.util.Calendar;
import java.util.TimeZone;

public final class WeekSchedule {
    private int startHour;
    private int endHour;
    private boolean endsNextDay;
    /**
     * Indexed 0 for Monday through 6 for Sunday. All entries are false after construction, and
     * with no enabled day both label methods return null.
     */
    private boolean daysEnabled[];
    private Context context;
    private int startMinute;
    private int endMinute;
    private String repeatDays;

    public WeekSchedule(Context context) {
        this.daysEnabled = new boolean[7];
        this.startHour = 0;
        this.startMinute = 0;
        this.endHour = 0;
        this.endMinute = 0;
        // When true, the end time falls on the day after the start.
        this.endsNextDay = true;
        this.repeatDays = "0,1,2,3,4,5,6";
        this.context = context.getApplicationContext();
    }

    public final String getNextStartLabel() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        int today = toDayIndex(calendar.get(Calendar.DAY_OF_WEEK));
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        boolean beforeStart;
        // beforeStart is true only while the current time is earlier than the start, e.g. 07:59
        // against 08:00.
        if (!(hour >= this.startHour && (hour != this.startHour || minute >= this.startMinute))) {
            beforeStart = true;
        } else {
            beforeStart = false;
        }

        int day = today;
        int labelHour;
        int labelMinute;
        while (true) {
            // The scan stops after today + 7. Example: Wednesday 10:00, start 08:00, only
            // Wednesday enabled: today is skipped, today + 7 matches, and the label is next
            // Wednesday 08:00.
            if (day > today + 7) {
                labelMinute = -1;
                labelHour = -1;
                day = -1;
                break;
            }
            // Today counts only while the start time is still ahead.
            if (this.daysEnabled[day % 7] && (day != today || beforeStart)) {
                labelHour = this.startHour;
                labelMinute = this.startMinute;
                break;
            }
            day++;
        }

        if (day != -1 && labelHour != -1 && labelMinute != -1) {
            String time = String.format("%1$02d:%2$02d", labelHour, labelMinute);
            String dayLabel;
            if (day == today) {
                dayLabel = this.context.getResources().getString(R.string.today);
            } else if (day == today + 1) {
                dayLabel = this.context.getResources().getString(R.string.tomorrow);
            } else if (day > today + 6) {
                dayLabel = this.context.getResources().getString(R.string.next) + this.getDayName(day % 7);
            } else {
                dayLabel = this.getDayName(day % 7);
            }

            return dayLabel + time;
        } else {
            return null;
        }
    }

    public final String getNextEndLabel() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        int today = toDayIndex(calendar.get(Calendar.DAY_OF_WEEK));
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Adding 24 makes a next-day end compare as later than any time today, so beforeEnd is
        // then always true.
        int labelHour = this.endHour + (this.endsNextDay ? 24 : 0);
        boolean beforeEnd;
        if (hour >= labelHour && (hour != labelHour || minute >= this.endMinute)) {
            beforeEnd = false;
        } else {
            beforeEnd = true;
        }

        int day;
        int labelMinute;
        // Equal times with endsNextDay make each enabled day a full 24 hours, and consecutive days
        // merge. Before the start, the scan begins at yesterday, whose window may still be running.
        if (this.endHour == this.startHour && this.endMinute == this.startMinute && this.endsNextDay) {
            // 开始与结束时间相同且跨天：结束于连续启用日之后的第一个未启用日
            boolean previousEnabled = false;
            day = hour < this.startHour || hour == this.startHour && minute < this.startMinute ? today - 1 : today;
            while (true) {
                if (day > today + 7) {
                    labelMinute = -1;
                    labelHour = -1;
                    day = -1;
                    break;
                }
                // (day + 7) % 7 keeps yesterday valid when today is Monday (index 0). Example:
                // start and end 08:00, Monday and Tuesday enabled, now Monday 09:00: Wednesday is
                // the first disabled day after an enabled one, giving Wednesday 08:00. With all
                // seven days enabled, no such day appears and the result is null.
                if (previousEnabled && !this.daysEnabled[(day + 7) % 7]) {
                    labelHour = this.startHour;
                    labelMinute = this.startMinute;
                    break;
                }
                previousEnabled = this.daysEnabled[(day + 7) % 7];
                day++;
            }
        } else {
            // Start from yesterday while its window, ending today, may still be running.
            day = this.endsNextDay && (hour < this.endHour || hour == this.endHour && minute < this.endMinute) ? today - 1 : today;
            while (true) {
                if (day > today + 7) {
                    labelMinute = -1;
                    labelHour = -1;
                    day = -1;
                    break;
                }
                // Yesterday is scanned only when endsNextDay is set, so the labelHour found then
                // is at least 24.
                if (this.daysEnabled[(day + 7) % 7] && (day != today || beforeEnd)) {
                    labelMinute = this.endMinute;
                    break;
                }
                day++;
            }
        }

        if (labelHour != -1 && labelMinute != -1) {
            // An hour of 24 or more moves the label to the following day. Example: end 06:00 with
            // endsNextDay, Monday enabled, now Tuesday 03:00: the scan stops at Monday, 30 becomes
            // 6, and the label is today 06:00. This step also brings a day of today - 1 back to
            // today.
            if (labelHour >= 24) {
                labelHour %= 24;
                day++;
            }

            String time = String.format("%1$02d:%2$02d", labelHour, labelMinute);
            String dayLabel;
            if (day == today) {
                dayLabel = this.context.getResources().getString(R.string.today);
            } else if (day == today + 1) {
                dayLabel = this.context.getResources().getString(R.string.tomorrow);
            } else if (day > today + 6) {
                dayLabel = this.context.getResources().getString(R.string.next) + this.getDayName(day % 7);
            } else {
                dayLabel = this.getDayName(day % 7);
            }

            return dayLabel + time;
        } else {
            return null;
        }
    }

    // Calendar 的星期转为周一为 0 的序号
    private static int toDayIndex(int calendarDay) {
        int index;
        // Calendar numbers Sunday 1 through Saturday 7. Sunday maps to 6, Monday to 0, and any
        // other value also falls to 0.
        switch(calendarDay) {
            case 1:
                index = 6;
                break;
            case 2:
            default:
                index = 0;
                break;
            case 3:
                index = 1;
                break;
            case 4:
                index = 2;
                break;
            case 5:
                index = 3;
                break;
            case 6:
                index = 4;
                break;
            case 7:
                index = 5;
        }

        return index;
    }

    private String getDayName(int dayIndex) {
        String dayName;
        // Indexes outside 0 to 6 give an empty string.
        switch(dayIndex) {
            case 0:
                dayName = this.context.getResources().getString(R.string.monday);
                break;
            case 1:
                dayName = this.context.getResources().getString(R.string.tuesday);
                break;
            case 2:
                dayName = this.context.getResources().getString(R.string.wednesday);
                break;
            case 3:
                dayName = this.context.getResources().getString(R.string.thursday);
                break;
            case 4:
                dayName = this.context.getResources().getString(R.string.friday);
                break;
            case 5:
                dayName = this.context.getResources().getString(R.string.saturday);
                break;
            case 6:
                dayName = this.context.getResources().getString(R.string.sunday);
                break;
            default:
                dayName = "";
        }

        return dayName;
    }
}
