/*
 * Connects a CalendarPopupWindow to the views of its inflated layout. The constructor finds six
 * views by id under source, checks each one's type and stores it in a field of the target. unbind
 * sets those same fields back to null. No listeners are attached here, so unbinding only drops
 * references.
 */
package com.oblatix.widget.realplay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import com.oblatix.R;
import com.oblatix.widget.loopview.LoopView;
import com.videogo.widget.ExCalendarView;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class CalendarPopupWindow_ViewBinding implements Unbinder {
    private CalendarPopupWindow target;

    @UiThread
    public CalendarPopupWindow_ViewBinding(CalendarPopupWindow target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type; the quoted text
        // names the field in that error message.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleBar'", TitleBar.class);
        target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendar_view, "field 'calendarView'", ExCalendarView.class);
        target.mHourLoopView = Utils.findRequiredViewAsType(source, R.id.loop_hour, "field 'mHourLoopView'", LoopView.class);
        target.mMinuteLoopView = Utils.findRequiredViewAsType(source, R.id.loop_minute, "field 'mMinuteLoopView'", LoopView.class);
        target.mCalenderTimeLayout = Utils.findRequiredViewAsType(source, R.id.calender_time_layout, "field 'mCalenderTimeLayout'", ViewGroup.class);
        target.mLoadingFailingTv = Utils.findRequiredViewAsType(source, R.id.loading_failing_tv, "field 'mLoadingFailingTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CalendarPopupWindow target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.calendarView = null;
        target.mHourLoopView = null;
        target.mMinuteLoopView = null;
        target.mCalenderTimeLayout = null;
        target.mLoadingFailingTv = null;
    }
}
