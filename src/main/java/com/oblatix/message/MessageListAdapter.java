/*
 * Adapts a mixed list of alarm logs (AlarmLogInfoEx) and leave-message entries (LeaveMessageItem)
 * to a pinned-section list view. setList rebuilds the rows: it inserts a Calendar header row
 * whenever the day changes, and getView draws either a header or a message row from that same
 * list. Check-box selection lives in mCheckStates, keyed by alarm log id or message id. It
 * survives a setList for ids still present, is cleared when check mode is left, and is written by
 * onCheckedChanged. Row clicks, check clicks and context-menu long presses are forwarded to the
 * caller's OnClickListener. Alarm pictures are loaded through Glide with decryption info attached
 * to each request.
 */
package com.oblatix.message;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestOptions;
import com.oblatix.R;
import com.videogo.alarm.AlarmLogInfo;
import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.alarm.AlarmType;
import com.videogo.exception.GlideExtraException;
import com.videogo.glide.OblatixFileLoader;
import com.videogo.glide.decrypt.DecryptFileInfo;
import com.videogo.leavemessage.LeaveMessageItem;
import com.videogo.widget.PinnedSectionListView;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.Target;
import unnamed.ProgressImageViewTarget;

public class MessageListAdapter extends BaseAdapter implements View.OnClickListener, View.OnCreateContextMenuListener,
        CompoundButton.OnCheckedChangeListener, PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * Menu item ids added by onCreateContextMenu, for the caller to match against when a context
     * item is selected.
     */
    public static final int MENU_DEL_ID = 2;
    public static final int MENU_MORE_ID = 3;

    /**
     * Array from DateFormatSymbols. It is indexed directly by Calendar.DAY_OF_WEEK (1 to 7), so
     * slot 0 is not used.
     */
    private final String[] mWeekdayNames;
    /**
     * Parses the time strings of both item kinds in setList. Each string must match this pattern,
     * or the rebuild stops at that item.
     */
    private final DateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    private Context mContext;
    /**
     * Rows in display order. Each is either a Calendar (a day header) or a message object.
     */
    private List<Object> mObjects;
    private OnClickListener mOnClickListener;
    private RequestBuilder<Drawable> mRequestBuilder;
    private Calendar mLastDate;
    /**
     * Selection keyed by item id. A value of false can appear after the user unchecks an item, so
     * readers test for true rather than for presence.
     */
    private Map<String, Boolean> mCheckStates;
    private boolean mCheckMode;
    private boolean mNoMenu;
    private boolean mDataSetChanged;

    /**
     * Builds the shared Glide request once: a cover placeholder while loading and a failure
     * picture on error. loadImage adds per-item options to it.
     */
    private MessageListAdapter(Context context) {
        mCheckStates = new HashMap<String, Boolean>();
        this.mWeekdayNames = DateFormatSymbols.getInstance(Locale.getDefault()).getWeekdays();
        mContext = context;
        mRequestBuilder =
                Glide.with(mContext).asDrawable().apply(
                        new RequestOptions().placeholder(R.drawable.default_cover_02).error(R.drawable.event_list_fail_pic));
    }

    /**
     * Every element of objectList must be a LeaveMessageItem or an AlarmLogInfoEx, because setList
     * casts anything else to AlarmLogInfoEx.
     */
    public MessageListAdapter(Context context, List<? extends Object> objectList) {
        this(context);
        setList(objectList);
    }

    /**
     * Rebuilds the item list, inserting a date section before each new day and keeping the
     * check state of items that are still present.
     */
    public void setList(List<? extends Object> objectList) {
        // A null list leaves both the rows and the selection untouched.
        if (objectList != null) {
            List<Object> newObjects = new ArrayList<Object>();
            // The old map is only read from here on. Ids that are absent from the new list, or
            // were false, are dropped. For example, old checks {a:true, b:false, c:true} with new
            // ids a and b leave only {a:true}.
            Map<String, Boolean> oldChecks = mCheckStates;
            mCheckStates = new HashMap<String, Boolean>();

            mLastDate = null;
            // One Calendar is reused for every item, which is why a header gets a clone rather
            // than curDate itself.
            Calendar curDate = Calendar.getInstance();
            try {
                for (Object object : objectList) {
                    String id;
                    String time;
                    if (object instanceof LeaveMessageItem) {
                        id = ((LeaveMessageItem) object).getMessageId();
                    } else {
                        id = ((AlarmLogInfoEx) object).alarmLogId;
                    }
                    if (object instanceof LeaveMessageItem) {
                        time = ((LeaveMessageItem) object).getCreateTime();
                    } else {
                        time = ((AlarmLogInfoEx) object).alarmOccurTime;
                    }
                    curDate.setTime(mDateFormat.parse(time));
                    // Only the previous header is compared, so the list is assumed to be grouped
                    // by day. For example, items on day X, X and then Y give [X-header, item,
                    // item, Y-header, item], while X, Y, X would produce a second X header.
                    if (mLastDate == null || !isSameDate(mLastDate, curDate)) {

                        mLastDate = (Calendar) curDate.clone();
                        newObjects.add(mLastDate);
                    }
                    newObjects.add(object);

                    Boolean check = oldChecks.get(id);
                    if (check != null && check) {
                        mCheckStates.put(id, true);
                    }
                }
            } catch (ParseException e) {

            }
            mObjects = newObjects;
        }
    }

    /**
     * Same calendar day by year and day-of-year, each read in its own Calendar's time zone.
     * Comparing the day of month alone would treat the same date in different months as equal.
     */
    private boolean isSameDate(Calendar lhs, Calendar rhs) {
        return lhs.get(Calendar.DAY_OF_YEAR) == rhs.get(Calendar.DAY_OF_YEAR)
                && lhs.get(Calendar.YEAR) == rhs.get(Calendar.YEAR);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    public void setNoMenu(boolean mNoMenu) {
        this.mNoMenu = mNoMenu;
    }

    /**
     * Entering check mode keeps the existing selection; leaving it clears every check and redraws.
     */
    public void setCheckMode(boolean checkMode) {
        if (mCheckMode != checkMode) {
            mCheckMode = checkMode;
            if (!checkMode) {
                uncheckAll();
            }
        }
    }

    /**
     * Header rows have no id and are skipped. An empty list, or one with only headers, returns
     * true.
     */
    public boolean isCheckAll() {
        String id;
        Boolean check;
        for (Object object : mObjects) {
            if (object instanceof AlarmLogInfoEx) {
                id = ((AlarmLogInfoEx) object).alarmLogId;
            } else if (object instanceof LeaveMessageItem) {
                id = ((LeaveMessageItem) object).getMessageId();
            } else {
                id = null;
            }
            if (id == null) {
                continue;
            }
            check = mCheckStates.get(id);
            if (check == null || !check) {
                return false;
            }
        }
        return true;
    }

    /**
     * Marks every message row and redraws, so visible check boxes pick up the new state in
     * getView.
     */
    public void checkAll() {
        String id;
        for (Object object : mObjects) {
            if (object instanceof AlarmLogInfoEx) {
                id = ((AlarmLogInfoEx) object).alarmLogId;
            } else if (object instanceof LeaveMessageItem) {
                id = ((LeaveMessageItem) object).getMessageId();
            } else {
                id = null;
            }
            if (id != null) {
                mCheckStates.put(id, true);
            }
        }
        notifyDataSetChanged();
    }

    public void uncheckAll() {
        mCheckStates.clear();
        notifyDataSetChanged();
    }

    /**
     * Only true entries are returned, in HashMap order, which is not the display order.
     */
    public List<String> getCheckedIds() {
        List<String> ids = new ArrayList<String>();
        for (Map.Entry<String, Boolean> entry : mCheckStates.entrySet()) {
            if (entry.getValue() != null && entry.getValue()) {
                ids.add(entry.getKey());
            }
        }
        return ids;
    }

    @Override
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Type 0 is a Calendar day header and type 1 is a message row. getView relies on the list view
     * handing back a recycled view of the same type, so the ViewHolder cast matches the layout.
     */
    @Override
    public int getItemViewType(int position) {
        return mObjects.get(position) instanceof Calendar ? 0 : 1;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Day headers stay pinned at the top while their section scrolls.
        return viewType == 0;
    }

    @Override
    public Object getItem(int position) {
        return mObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift whenever setList inserts or removes rows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int viewType = getItemViewType(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            if (viewType == 0) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.message_list_section, parent, false);
                viewHolder.timeText = convertView.findViewById(R.id.message_time);
            } else {

                convertView = LayoutInflater.from(mContext).inflate(R.layout.message_list_item, parent, false);

                viewHolder.check = convertView.findViewById(R.id.message_check);
                viewHolder.timeText = convertView.findViewById(R.id.message_time);
                viewHolder.layout = convertView.findViewById(R.id.message_layout);
                viewHolder.image = convertView.findViewById(R.id.message_image);
                viewHolder.fromTip = convertView.findViewById(R.id.message_from_tip);
                viewHolder.from = convertView.findViewById(R.id.message_from);
                viewHolder.type = convertView.findViewById(R.id.message_type);
                viewHolder.imageProgress = convertView.findViewById(R.id.message_image_progress);
                viewHolder.unread = convertView.findViewById(R.id.message_unread);

                // Turning off the drawing cache on the image view keeps Glide-loaded bitmaps from
                // being copied into a cache bitmap.
                viewHolder.image.setDrawingCacheEnabled(false);
                viewHolder.image.setWillNotCacheDrawing(true);

                // The adapter itself handles clicks, long-press menus and check changes for every
                // row. It finds the row through the position tag set below on each bind.
                viewHolder.layout.setOnCreateContextMenuListener(this);
                viewHolder.layout.setOnClickListener(this);
                viewHolder.check.setOnClickListener(this);
                viewHolder.check.setOnCheckedChangeListener(this);
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (viewType == 0) {
            Calendar date = (Calendar) getItem(position);
            String sectionText;
            // Today's header reads as the localized "today". Other headers read year-month-day and
            // the weekday, with one added to the month because Calendar months start at 0. For
            // example, MONTH 0 and DAY_OF_MONTH 5 print as "-1-5".
            if (isSameDate(date, Calendar.getInstance())) {
                sectionText = mContext.getString(R.string.today);
            } else {
                sectionText = date.get(Calendar.YEAR) + "-" + (date.get(Calendar.MONTH) + 1) + "-"
                        + date.get(Calendar.DAY_OF_MONTH) + " (" + mWeekdayNames[date.get(Calendar.DAY_OF_WEEK)] + ")";
            }
            viewHolder.timeText.setText(sectionText);
        } else {
            viewHolder.layout.setTag(R.id.tag_key_position, position);
            viewHolder.check.setTag(R.id.tag_key_position, position);
            // Check state is pushed only while check mode is on. setChecked also fires
            // onCheckedChanged, which writes the same value back to mCheckStates.
            viewHolder.check.setVisibility(mCheckMode ? View.VISIBLE : View.GONE);

            Object object = getItem(position);

            if (object instanceof AlarmLogInfoEx) {
                AlarmLogInfoEx item = (AlarmLogInfoEx) object;
                if (mCheckMode) {
                    Boolean check = mCheckStates.get(item.alarmLogId);
                    viewHolder.check.setChecked(check == null ? false : check);
                }
                AlarmType alarmType = item.getAlarmType();
                // Doorbell alarms use the type name carried on the item; other types use their
                // resource text.
                viewHolder.type.setText(alarmType == AlarmType.DOORBELL_ALARM ? item.alarmTypeName : mContext
                        .getString(alarmType.getTextResId()));

                viewHolder.from.setText(item.deviceName);

                // Only the part after the first space is shown. A value of the form "date time"
                // shows just the time, and a value with no space shows nothing.
                if (!TextUtils.isEmpty(item.alarmStartTime) && item.alarmStartTime.split(" ").length > 1) {
                    viewHolder.timeText.setText(item.alarmStartTime.split(" ")[1]);
                } else {
                    viewHolder.timeText.setText(null);
                }

                // The unread marker shows when readStatus is 0.
                viewHolder.unread.setVisibility(item.readStatus == 0 ? View.VISIBLE : View.INVISIBLE);

                viewHolder.imageProgress.setProgress(0);
                viewHolder.imageProgress.setVisibility(View.VISIBLE);
                AlarmLogInfo alarmLogInfo = item.relatedAlarmLogInfo;
                // A linked detector alarm shows the picture of its related camera alarm. Otherwise
                // the item's own picture URL is used, and with neither a static type icon is
                // shown.
                if (alarmLogInfo != null && alarmLogInfo.getAlarmType() == AlarmType.DETECTOR_IPC_LINK) {
                    if (!mDataSetChanged) {
                        loadImage(viewHolder, alarmLogInfo);
                    }
                } else if (!TextUtils.isEmpty(item.alarmPicUrl)) {
                    if (!mDataSetChanged) {

                        loadImage(viewHolder, item);
                    }
                } else {
                    // Clearing the view cancels any load still pending from an earlier binding of
                    // this recycled row, so a late picture cannot replace the icon.
                    Glide.with(mContext).clear(viewHolder.image);
                    viewHolder.image.setBackgroundResource(R.drawable.message_a1_bg);
                    viewHolder.image.setImageResource(alarmType.getDrawableResId());
                    viewHolder.imageProgress.setVisibility(View.GONE);
                }
            } else if (object instanceof LeaveMessageItem) {
                LeaveMessageItem item = (LeaveMessageItem) object;
                if (mCheckMode) {
                    Boolean check = mCheckStates.get(item.getMessageId());
                    viewHolder.check.setChecked(check == null ? false : check);
                }
                viewHolder.type.setText(R.string.receice_leave_msg_video);
                viewHolder.from.setText(item.getDeviceName());

                if (item.getCreateTime() != null) {
                    // Assumes the create time contains a space and shows the part after it.
                    viewHolder.timeText.setText(item.getCreateTime().split(" ")[1]);
                } else {
                    viewHolder.timeText.setText(null);
                }
                viewHolder.unread.setVisibility(item.getStatus() != 0 ? View.INVISIBLE : View.VISIBLE);

                // Leave messages always show a fixed icon, so any earlier Glide request on this
                // row is cleared first.
                Glide.with(mContext).clear(viewHolder.image);
                viewHolder.image.setImageResource(R.drawable.message_f1);
                viewHolder.imageProgress.setVisibility(View.GONE);
            }

        }
        return convertView;
    }

    /**
     * Loads the alarm picture, decrypting it with the device's info when needed.
     */
    private void loadImage(final ViewHolder viewHolder, AlarmLogInfo alarmLogInfo) {

        // Resets what a previous static-icon binding set, and shows a neutral image until Glide's
        // placeholder takes over.
        viewHolder.image.setBackgroundDrawable(null);
        viewHolder.image.setImageResource(R.drawable.notify_bg);

        // The device serial and checksum travel with the request under
        // OblatixFileLoader.EXTRA_KEY, so the file loader can decrypt the picture.
        DecryptFileInfo decryptFileInfo = new DecryptFileInfo(alarmLogInfo.deviceSerial, alarmLogInfo.checksum);
        mRequestBuilder
                .apply(new RequestOptions().set(OblatixFileLoader.EXTRA_KEY, decryptFileInfo))
                .load(alarmLogInfo.alarmPicUrl)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                            boolean isFirstResource) {
                        // A decryption failure shows a dedicated encrypted-image picture. Any
                        // other failure falls through to the builder's error drawable.
                        boolean isEncryptError = GlideExtraException.hasExtraError(e);
                        if (isEncryptError) {
                            viewHolder.image.setImageResource(R.drawable.alarm_encrypt_image_mid);
                        }
                        viewHolder.imageProgress.setVisibility(View.GONE);
                        // if error has been processed, return true to prevent fallback set to error drawable
                        return isEncryptError;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                            DataSource dataSource, boolean isFirstResource) {
                        viewHolder.imageProgress.setVisibility(View.GONE);
                        // must return false or resource will not be set to ImageView
                        return false;
                    }
                })
                .into(new ProgressImageViewTarget<Drawable>(alarmLogInfo.alarmPicUrl, viewHolder.image) {

                    @Override
                    public void onProgress(String url, long bytesRead, long totalBytes, boolean isDone,
                            View container) {

                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        viewHolder.imageProgress.setProgress(0);
                        viewHolder.imageProgress.setVisibility(View.VISIBLE);
                    }

                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.message_layout:
                // In check mode a row tap toggles its own check box. The toggle fires
                // onCheckedChanged before the listener is told the new state.
                int position = (Integer) view.getTag(R.id.tag_key_position);
                if (mCheckMode) {
                    CheckBox checkBox = (CheckBox) view.findViewById(R.id.message_check);
                    checkBox.toggle();
                    if (mOnClickListener != null) {
                        mOnClickListener.onCheckClick(this, checkBox, position, checkBox.isChecked());
                    }
                } else {
                    if (mOnClickListener != null) {
                        mOnClickListener.onItemClick(this, view, position);
                    }
                }
                break;
            case R.id.message_check:
                // CompoundButton changes its state before calling click listeners, so isChecked
                // here is already the new value.
                position = (Integer) view.getTag(R.id.tag_key_position);
                boolean checkState = ((CheckBox) view).isChecked();
                if (mOnClickListener != null) {
                    mOnClickListener.onCheckClick(this, view, position, checkState);
                }
                break;
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {

        // No menu, and no long-click callback, while check mode is on or the menu is disabled.
        if (!mCheckMode && !mNoMenu) {

            // 生成MENU_DEL_ID这个item，它的标题是删除
            menu.add(0, MENU_DEL_ID, 0, mContext.getString(R.string.delete));
            // The position comes from the tag set in getView, so the listener learns which row was
            // pressed.
            int position = (Integer) view.getTag(R.id.tag_key_position);

            menu.add(0, MENU_MORE_ID, 0, mContext.getString(R.string.localmgt_management_txt));

            if (mOnClickListener != null) {
                mOnClickListener.onItemLongClick(this, view, position);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Fired both by user taps and by setChecked during getView. Header rows never carry a
        // check box, so position always names a message row.
        int position = (Integer) buttonView.getTag(R.id.tag_key_position);
        Object object = getItem(position);
        if (object instanceof AlarmLogInfoEx) {
            final AlarmLogInfoEx item = (AlarmLogInfoEx) object;
            mCheckStates.put(item.alarmLogId, isChecked);
        } else if (object instanceof LeaveMessageItem) {
            final LeaveMessageItem item = (LeaveMessageItem) object;
            mCheckStates.put(item.getMessageId(), isChecked);
        }
    }

    /**
     * Holds the looked-up child views of one row so recycled rows skip findViewById. Header rows
     * fill only timeText.
     */
    class ViewHolder {
        CheckBox check;
        TextView timeText;
        ViewGroup layout;
        ImageView image;
        TextView fromTip;
        TextView from;
        TextView type;
        ImageView unread;
        ProgressBar imageProgress;
    }

    /**
     * Callbacks to the owner of the list. The adapter passes itself, the view that was acted on
     * and the row position in mObjects, and the position counts header rows.
     */
    public interface OnClickListener {
        void onItemClick(BaseAdapter adapter, View view, int position);

        void onItemLongClick(BaseAdapter adapter, View view, int position);

        void onCheckClick(BaseAdapter adapter, View view, int position, boolean isChecked);
    }
}
