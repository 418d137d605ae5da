/*
 * Shows a bottom-anchored dialog that lists fixed playback speeds, from reverse fractions up to
 * 8x, and marks the current one. The dialog keeps the current speed and shares it with its inner
 * adapter. The adapter uses it to place the check mark and sizes the list whenever its count is
 * read. Tapping a different speed updates that value and reports it to the listener, if one is
 * set. The cancel button closes the dialog.
 */
package com.oblatix.realplay;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.R;
import com.videogo.util.Utils;

import unnamed.AppSettings;

public class HistorySpeedDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    @BindView(R.id.history_speed_list)
    ListView historySpeedList;

    /**
     * Negative entries are fractional speeds, so -4 is shown as 1/4X. Positive entries are whole
     * multiples, so 4 is shown as 4X.
     */
    private int[] historySpeedArray = new int[]{-8, -4, -2, 1, 2, 4, 8};
    private Context context;

    /**
     * Holds the selected speed. The adapter compares each row against it to decide where the check
     * mark goes.
     */
    private int mPlayBackSpeed;

    private HistorySpeedAdapter mHistorySpeedAdapter;

    private OnHistorySpeedItemClickListener onHistorySpeedItemClickListener;


    public HistorySpeedDialog(Context context, int playBackSpeed) {
        super(context, R.style.BottomDialog);
        // Anchors the window to the bottom edge. The BottomDialog style supplies the rest of the
        // look.
        getWindow().setGravity(Gravity.BOTTOM);
        this.context = context;
        mPlayBackSpeed = playBackSpeed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_speed_layout);
        // Must follow setContentView so that historySpeedList and the cancel click are bound to
        // views that already exist.
        ButterKnife.bind(this);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Widens the window to the screen width stored in app settings, so the sheet spans the
        // whole bottom edge.
        wl.width = AppSettings.getInstance().screenWidth;
        window.setAttributes(wl);

        mHistorySpeedAdapter = new HistorySpeedAdapter(context, historySpeedArray);
        historySpeedList.setAdapter(mHistorySpeedAdapter);
        historySpeedList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the already selected speed does nothing. A new speed is stored before the
        // listener is called, and the dialog stays open either way.
        if (mPlayBackSpeed != historySpeedArray[position]) {
            mPlayBackSpeed = historySpeedArray[position];
            if (onHistorySpeedItemClickListener != null)
                onHistorySpeedItemClickListener.onSpeedItemClickListener(mPlayBackSpeed);
        }
    }

    public interface OnHistorySpeedItemClickListener {
        void onSpeedItemClickListener(int playbackSpeed);
    }

    public void setOnHistorySpeedItemClickListener(OnHistorySpeedItemClickListener onHistorySpeedItemClickListener) {
        this.onHistorySpeedItemClickListener = onHistorySpeedItemClickListener;
    }


    @OnClick(R.id.history_speed_cancel)
    @Override
    public void onClick(View v) {
        // Only the cancel button is handled; clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.history_speed_cancel:
                dismiss();
                break;
        }
    }

    class HistorySpeedAdapter extends BaseAdapter {

        private int[] historySpeedArray;

        private Context context;

        private int mItemHeight, mOtherHeight;

        public HistorySpeedAdapter(Context context, int[] historySpeedArray) {
            this.context = context;
            this.historySpeedArray = historySpeedArray;
            // Fixed pixel sizes for one row and for the rest of the dialog, used by getCount to
            // decide how tall the list may be.
            mItemHeight = Utils.dip2px(context, 45.5f);
            mOtherHeight = Utils.dip2px(context, 130f);
        }

        @Override
        public int getCount() {
            // A null array counts as zero rows. Reading the count also resizes the list: if dip2px
            // gives 91 and 260 px, seven rows need 7*91+260 = 897 px, so on an 800 px tall screen
            // the list is set to 800-260 = 540 px and scrolls.
            int size = historySpeedArray == null ? 0 : historySpeedArray.length;
            // Cap the list height so the whole dialog fits on the screen
            if (size * mItemHeight + mOtherHeight > context.getResources().getDisplayMetrics().heightPixels)
                historySpeedList.getLayoutParams().height = context.getResources().getDisplayMetrics().heightPixels - mOtherHeight;
            else
                historySpeedList.getLayoutParams().height = WindowManager.LayoutParams.WRAP_CONTENT;
            return size;
        }

        @Override
        public Object getItem(int position) {
            return historySpeedArray[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                // Passing no parent means the row's own root layout parameters are not applied
                // against the ListView.
                convertView = LayoutInflater.from(context).inflate(R.layout.history_speed_adapter, null);
                // A selector background gives each row visible press feedback.
                convertView.setBackgroundResource(R.drawable.children_itemlist_selector);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                // A recycled row already carries its holder in its tag, so no view lookups are
                // repeated.
                holder = (Holder) convertView.getTag();
            }

            final int speed = historySpeedArray[position];

            // Builds the label: -8 gives "1/8X" and 2 gives "2X".
            holder.speedTv.setText((speed < 0 ? "1/" + Math.abs(speed) : speed) + "X");

            // GONE rather than INVISIBLE, so unselected rows keep no space for the mark.
            if (speed == mPlayBackSpeed)
                holder.speedSelectedImage.setVisibility(View.VISIBLE);
            else
                holder.speedSelectedImage.setVisibility(View.GONE);
            return convertView;
        }

        /**
         * Caches one row's label and check-mark views. They are filled by binding against the row
         * view passed in.
         */
        class Holder {
            @BindView(R.id.speed_tv)
            TextView speedTv;
            @BindView(R.id.speed_selected_image)
            ImageView speedSelectedImage;

            public Holder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

}
