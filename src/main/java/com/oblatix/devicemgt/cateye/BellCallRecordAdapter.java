/*
 * Feeds a RecyclerView with a doorbell call history grouped by day. setList flattens the records
 * into one list where a Calendar marks each new day. getItemViewType maps a Calendar to type 0 and
 * a record to type 1, and onCreateViewHolder and onBindViewHolder inflate and fill the matching
 * row. Record rows load a picture through the shared Glide bitmap builder with per-record decrypt
 * info, size it by the resolution flag, and report clicks to the listener. setList does not
 * notify, so the caller must call notifyDataSetChanged after it.
 */
package com.oblatix.devicemgt.cateye;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestOptions;
import com.oblatix.R;
import com.videogo.alarm.AnalysisData;
import com.videogo.alarm.FaceRect;
import com.videogo.glide.OblatixFileLoader;
import com.videogo.glide.decrypt.DecryptFileInfo;
import com.videogo.restful.bean.resp.BellCallRecordInfo;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.Utils;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import unnamed.RequestKey;

class BellCallRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(BellCallRecordInfo info);
    }

    private final LayoutInflater mLayoutInflater;
    /**
     * One Glide bitmap request builder, created from the activity in the constructor and reused
     * for every record row's picture.
     */
    private final RequestBuilder<Bitmap> mGlide;

    private String mDeviceSerial;
    private Activity mContext;
    private OnItemClickListener onItemClickListener;
    /**
     * Mixed rows in the order setList produced them: Calendar entries are day headers and
     * BellCallRecordInfo entries are records.
     */
    private List<Object> objectList = new ArrayList<>();

    /**
     * Captured once in the constructor; headers compare against it to print "today" and to decide
     * whether to show the year.
     */
    private Calendar mToDayCalendar;
    /**
     * getWeekdays returns eight entries with index 0 empty, so Calendar.DAY_OF_WEEK (1 to 7)
     * indexes it directly.
     */
    private String[] mWeekdayNames;

    /**
     * When true, record pictures are sized 48 by 64 dp instead of 114 by 64 dp.
     */
    private boolean isDoorBellResolution = false;

    public BellCallRecordAdapter(Activity context, String deviceSerial) {
        this.mContext = context;
        this.mDeviceSerial = deviceSerial;
        mWeekdayNames = DateFormatSymbols.getInstance(
                Locale.getDefault()).getWeekdays();
        mLayoutInflater = LayoutInflater.from(context);
        mToDayCalendar = Calendar.getInstance();
        mToDayCalendar.setTimeInMillis(System.currentTimeMillis());
        mGlide = Glide.with(context)
                .asBitmap();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Builds the item list, inserting a day header (a Calendar) before the first record of each day.
     */
    public void setList(List<?> list) {
        // Clears first, so a null list leaves the adapter empty; entries that are not
        // BellCallRecordInfo are dropped.
        objectList.clear();
        if (list != null) {
            Calendar lastCalendar = null;
            Calendar c = Calendar.getInstance();
            for (Object obj : list) {
                if (obj instanceof BellCallRecordInfo) {
                    BellCallRecordInfo bellCallRecordInfo = (BellCallRecordInfo) obj;
                    // Times are parsed in yyyy-MM-dd HH:mm:ss form. Records must arrive grouped by
                    // day, since a header is added only when the day differs from the previous
                    // record's.
                    long millis = DateTimeUtil.parse(bellCallRecordInfo.getCallingTime(), "yyyy-MM-dd HH:mm:ss").getTime();
                    c.setTimeInMillis(millis);
                    if (lastCalendar == null || !DateTimeUtil.isSameDay(lastCalendar, c)) {
                        // The clone is required because c is reused for every record; storing c
                        // itself would make every header show the last record's day. Example:
                        // records at 09:00 and 18:00 on one day and 10:00 on the next give [day1,
                        // rec, rec, day2, rec].
                        lastCalendar = (Calendar) c.clone();
                        objectList.add(lastCalendar);
                    }
                    objectList.add(obj);
                }
            }
        }
    }

    public void setResolution(boolean isDoorBellResolution) {
        this.isDoorBellResolution = isDoorBellResolution;
    }

    class ItemTitleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.date)
        TextView date;

        public ItemTitleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.line)
        View line;
        @BindView(R.id.face)
        ImageView face;
        @BindView(R.id.call_time)
        TextView callTime;
        @BindView(R.id.call_status)
        TextView callStatus;
        @BindView(R.id.call_msg)
        TextView callMsg;
        @BindView(R.id.call_layout)
        ConstraintLayout callLayout;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Type 0 inflates the header layout and type 1 the record layout; getItemViewType yields only
     * these two values.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;

        switch (viewType) {
            case 0:
                view = mLayoutInflater.inflate(R.layout.adapter_bell_call_item_0, parent, false);
                holder = new ItemTitleViewHolder(view);
                break;
            case 1:
                view = mLayoutInflater.inflate(R.layout.adapter_bell_call_item_1, parent, false);
                holder = new ItemViewHolder(view);
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                ItemTitleViewHolder titleHolder = (ItemTitleViewHolder) holder;
                Calendar calendar = (Calendar) objectList.get(position);
                if (calendar != null) {
                    if (DateTimeUtil.isSameDay(calendar, mToDayCalendar)) {
                        titleHolder.date.setText(R.string.today);
                    } else {
                        final StringBuilder dateStr = new StringBuilder();
                        // The year prefix appears only when the header's year differs from
                        // today's, and MONTH is zero-based, hence the +1. Example: MONTH 2 and
                        // DATE 5 in the current year print "3-5 " followed by the weekday name.
                        if (calendar.get(Calendar.YEAR) != mToDayCalendar.get(Calendar.YEAR))
                            dateStr.append(calendar.get(Calendar.YEAR)).append("-");
                        dateStr.append((calendar.get(Calendar.MONTH) + 1)).append("-").append(calendar.get(Calendar.DATE)).append(" ").append(mWeekdayNames[calendar.get(Calendar.DAY_OF_WEEK)]);
                        titleHolder.date.setText(dateStr.toString());
                    }
                }
                break;
            case 1:
                ItemViewHolder itemHolder = (ItemViewHolder) holder;
                final BellCallRecordInfo bellCallRecordInfo = (BellCallRecordInfo) objectList.get(position);

                // The divider is hidden on the last record of a day, where the next item is a
                // header. It is shown otherwise, including on the very last row.
                if ((position + 1) < objectList.size() && objectList.get(position + 1) instanceof Calendar) {
                    itemHolder.line.setVisibility(View.GONE);
                } else {
                    itemHolder.line.setVisibility(View.VISIBLE);
                }

                itemHolder.callMsg.setText(bellCallRecordInfo.getCallingMessage());
                int resStringId;
                // Status 1, 2 and 3 pick the missed, received and cancelled text, each with its
                // own background; any other value falls back to the missed style.
                switch (bellCallRecordInfo.getCallingStatus()) {
                    case 1:
                        resStringId = R.string.missed_call;
                        itemHolder.callStatus.setBackgroundResource(R.drawable.bell_call_text_bg_01);
                        break;
                    case 2:
                        resStringId = R.string.received_call;
                        itemHolder.callStatus.setBackgroundResource(R.drawable.bell_call_text_bg_02);
                        break;
                    case 3:
                        resStringId = R.string.cancel_call;
                        itemHolder.callStatus.setBackgroundResource(R.drawable.bell_call_text_bg_03);
                        break;
                    default:
                        resStringId = R.string.missed_call;
                        itemHolder.callStatus.setBackgroundResource(R.drawable.bell_call_text_bg_01);
                        break;
                }
                itemHolder.callStatus.setText(resStringId);

                // Parsed from the same string as in setList; only the time of day is shown,
                // because the header above carries the date.
                Date d = DateTimeUtil.parse(bellCallRecordInfo.getCallingTime(), "yyyy-MM-dd HH:mm:ss");
                itemHolder.callTime.setText(DateTimeUtil.format(d, "HH:mm:ss"));

                Object decryptFileInfo;
                // Crypt 2 passes a RequestKey built from the checksum as the loader's extra; any
                // other value passes a DecryptFileInfo with the device serial and checksum.
                if (bellCallRecordInfo.getCrypt() == 2) {
                    decryptFileInfo = new RequestKey(bellCallRecordInfo.getChecksum(), (byte) 0);
                } else {
                    decryptFileInfo = new DecryptFileInfo(mDeviceSerial, bellCallRecordInfo.getChecksum());
                }

                AnalysisData analysisData = bellCallRecordInfo.getAnalysisData();
                // The face transform is used only when the analysis type is non-zero and a face
                // rectangle exists, and it receives the rectangle, the picture URL and a 16:9
                // ratio. Otherwise the picture is center-cropped. Both paths show default_cover_02
                // until the load finishes.
                if (bellCallRecordInfo.getAnalysisType() != 0 && analysisData != null && analysisData.getFaceRect() != null) {
                    FaceRect faceRect = analysisData.getFaceRect();
                    mGlide.apply(new RequestOptions()
                            .set(OblatixFileLoader.EXTRA_KEY, decryptFileInfo)
                            .transform(new DynamicImagTransform(mContext, faceRect, bellCallRecordInfo.getPicUrl(), 16f / 9f))
                            .placeholder(R.drawable.default_cover_02))
                            .load(bellCallRecordInfo.getPicUrl())
                            .into(itemHolder.face);
                } else {
                    mGlide.apply(new RequestOptions()
                            .set(OblatixFileLoader.EXTRA_KEY, decryptFileInfo)
                            .placeholder(R.drawable.default_cover_02)
                            .centerCrop())
                            .load(bellCallRecordInfo.getPicUrl())
                            .into(itemHolder.face);
                }

                // Both sizes are set on every bind because holders are recycled across rows. 114
                // by 64 dp is close to 16:9, while 48 by 64 is 3:4.
                ViewGroup.LayoutParams params = itemHolder.face.getLayoutParams();
                if (isDoorBellResolution) {
                    params.width = Utils.dip2px(mContext, 48f);
                    params.height = Utils.dip2px(mContext, 64f);
                } else {
                    params.width = Utils.dip2px(mContext, 114f);
                    params.height = Utils.dip2px(mContext, 64f);
                }

                itemHolder.face.setLayoutParams(params);

                // The listener field is read at click time, so a listener set after binding still
                // receives clicks; with none set, taps do nothing.
                itemHolder.callLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(bellCallRecordInfo);
                        }
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        return objectList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Must match the cases in onCreateViewHolder: headers are type 0 and everything else is
        // type 1.
        return objectList.get(position) instanceof Calendar ? 0 : 1;
    }

}
