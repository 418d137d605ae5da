package com.videogo.remoteplayback;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.videogo.restful.bean.resp.CloudFile;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The 24-hour bar of one searched day inside a horizontal scroll view: hour marks, card
 * recordings and cloud clips as coloured spans. One hour takes unitWidth pixels; half a screen
 * of padding on each side puts the time under the screen's middle at scroll offset
 * RemoteFileSearch.timeToPosition(time, 1, unitWidth): the padding is half the width the bar's parent shows,
 * which is the long side of the screen in landscape and the short side upright.
 */
public class RemoteFileTimeBar extends View {

    private static final long HOUR = 3600 * 1000L;

    public float unitWidth;
    public List<CloudFile> cloudFiles = new ArrayList<>();
    public List<RemoteFileInfo> localFiles = new ArrayList<>();
    private RemoteFileSearch mFileSearch;
    private int mPadding;
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLocalPaint = new Paint();
    private final Paint mCloudPaint = new Paint();

    public RemoteFileTimeBar(Context context) {
        this(context, null);
    }

    public RemoteFileTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        unitWidth = 60 * dm.density;
        mLinePaint.setColor(Color.GRAY);
        mLinePaint.setTextSize(10 * dm.density);
        mLocalPaint.setColor(0xFF3FA9F5);
        mCloudPaint.setColor(0xFFF5A623);
    }

    /** Shows the files of search (an empty search clears the bar). */
    public void setFileSearch(RemoteFileSearch search) {
        mFileSearch = search;
        localFiles = search.localFiles != null ? search.localFiles : new ArrayList<RemoteFileInfo>();
        cloudFiles = search.cloudFiles != null ? search.cloudFiles : new ArrayList<CloudFile>();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mPadding = MeasureSpec.getSize(widthMeasureSpec) / 2;
        int width = (int) (24 * unitWidth) + 2 * mPadding;
        setMeasuredDimension(width, getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    private float x(long time, long dayStart) {
        return mPadding + (time - dayStart) * unitWidth / HOUR;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = getHeight();
        long dayStart;
        if (mFileSearch != null && mFileSearch.searchStartTime != null) {
            dayStart = mFileSearch.searchStartTime.getTimeInMillis();
        } else {
            Calendar c = Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            dayStart = c.getTimeInMillis();
        }
        for (RemoteFileInfo info : localFiles) {
            canvas.drawRect(x(info.startTime.getTimeInMillis(), dayStart), h / 2f,
                    x(info.endTime.getTimeInMillis(), dayStart), h, mLocalPaint);
        }
        for (CloudFile file : cloudFiles) {
            canvas.drawRect(x(file.getStartMillis(), dayStart), h / 2f, x(file.getStopMillis(), dayStart), h,
                    mCloudPaint);
        }
        for (int hour = 0; hour <= 24; hour++) {
            float x = mPadding + hour * unitWidth;
            canvas.drawLine(x, 0, x, h / 4f, mLinePaint);
            canvas.drawText(String.format("%02d:00", hour), x + 2, h / 4f + mLinePaint.getTextSize(), mLinePaint);
        }
    }
}
