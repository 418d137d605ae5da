/*
 * Lets the user edit a whistle setting in one of two modes, chosen from the launching Intent. In
 * one mode a single device whistle's duration is picked from a fixed list; in the other, the
 * on/off status of each channel whistle in a list is toggled per row. The title, tip, rows and
 * click handling all follow the mode, and the device whistle wins when both extras are present.
 * Save hands the edited object to WhistleSettingPresenter, which calls back one of the success or
 * fail methods here. On success, resultFinish returns the edited data to the caller.
 */
package com.oblatix.devicemgt;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblatix.R;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.model.device.ChannelWhistle;
import com.videogo.pre.model.device.DeviceWhistle;
import com.videogo.ui.BaseActivity;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.DeviceManager;

public class WhistleSettingDurationChannelActivity extends BaseActivity<WhistleSettingContract.Presenter> implements WhistleSettingContract.View {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.associated_device_list)
    ListView mList;
    @BindView(R.id.whistle_associated_camera_choose_layout)
    LinearLayout mTipLayout;

    // Selectable whistle durations, in seconds
    private ArrayList<Integer> deviceWhistleDurationList = new ArrayList<>(Arrays.asList(60, 60 * 3, 60 * 5));
    /**
     * Channel list edited in place by row clicks; it is sent as-is on save and returned as-is in
     * the result.
     */
    ArrayList<ChannelWhistle> mChannelWhistles;
    /**
     * When non-null, selects duration mode over channel mode in every branch of the click
     * handlers, the title and the adapter.
     */
    DeviceWhistle mDeviceWhistle;
    /**
     * Serial used only by the channel save call.
     */
    private String mDeviceSerial;
    private ListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whistle_setting_duration_channel);
        setPresenter(new WhistleSettingPresenter(this, this));
        // Fills the @BindView fields, so it must run before anything below touches mTitleBar,
        // mList or mTipLayout.
        ButterKnife.bind(this);

        mDeviceSerial = getIntent().getStringExtra("com.annkenova.EXTRA_DEVICE_ID");
        mDeviceWhistle = getIntent().getParcelableExtra("com.annkenovaEXTRA_DEVICE_WHISTLE");
        mChannelWhistles = getIntent().getParcelableArrayListExtra("com.annkenovaEXTRA_CAMERA_WHISTLE");

        // Closes the screen when there is nothing to edit: neither extra was supplied, or the
        // channel list is empty.
        if (mDeviceWhistle == null && mChannelWhistles == null || (mChannelWhistles != null && mChannelWhistles.size() <= 0)) {
            finish();
        }

        if (mDeviceWhistle != null) {
            mTitleBar.setTitle(R.string.whistle_duration);
        } else if (mChannelWhistles != null) {
            mTitleBar.setTitle(R.string.whistle_associated_camera_count);
        }
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Save sends whichever object is being edited; the wait dialog stays up until one of the
        // presenter callbacks below dismisses it.
        mTitleBar.addTextButton(getResources().getString(R.string.save_txt), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDeviceWhistle != null) {
                    showWaitDialog(R.string.saving);
                    getPresenter().setWhistleStatus(mDeviceWhistle);
                } else if (mChannelWhistles != null) {
                    showWaitDialog(R.string.saving);
                    getPresenter().setChannelWhistle(mDeviceSerial, mChannelWhistles);
                }
            }
        });

        // The tip above the list appears whenever a channel list was supplied.
        mTipLayout.setVisibility(mChannelWhistles != null ? View.VISIBLE : View.GONE);
        mAdapter = new ListAdapter();
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (mDeviceWhistle != null) {
                    // Stores the chosen option in seconds, so tapping row 1 sets 180; the refresh
                    // then moves the check mark to that row.
                    mDeviceWhistle.setDuration(deviceWhistleDurationList.get(position));
                    mAdapter.notifyDataSetChanged();
                } else if (mChannelWhistles != null) {
                    // Toggle the channel's whistle status between 0 and 1
                    mChannelWhistles.get(position).setStatus(mChannelWhistles.get(position).getStatus() ^ 1);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Returns the edited object with result code 1 for a device whistle or 2 for a channel list,
     * then closes; only the two success callbacks call it.
     */
    private void resultFinish() {
        Intent intent = new Intent();
        if (mDeviceWhistle != null) {
            intent.putExtra("com.annkenovaEXTRA_DEVICE_WHISTLE", mDeviceWhistle);
            setResult(1, intent);
        } else if (mChannelWhistles != null) {
            intent.putParcelableArrayListExtra("com.annkenovaEXTRA_CAMERA_WHISTLE", mChannelWhistles);
            setResult(2, intent);
        }
        finish();
    }

    @Override
    public void setWhistleStatusSuccess(DeviceWhistle deviceInfoEx) {
        dismissWaitDialog();
        showToast(R.string.set_bright_succ);
        resultFinish();
    }

    @Override
    public void setWhistleStatusFail(int errorCode, String description) {
        dismissWaitDialog();
        showToast(R.string.set_bright_fail);
    }

    @Override
    public void setChannelWhistleSuccess() {
        dismissWaitDialog();
        showToast(R.string.set_bright_succ);
        resultFinish();
    }

    @Override
    public void setChannelWhistleFail(int errorCode, String description) {
        dismissWaitDialog();
        showToast(R.string.set_bright_fail);
    }

    /**
     * Caches a row's views in the row's tag so recycled rows skip the lookups; selectImg is used
     * in duration mode, seletImgLeft in channel mode.
     */
    class ViewHolder {
        TextView title;
        ImageView selectImg;
        ImageView seletImgLeft;
    }

    /**
     * Serves rows from the duration list or the channel list depending on the mode, and reports 0
     * rows when neither is set.
     */
    class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDeviceWhistle != null ? deviceWhistleDurationList.size() : (mChannelWhistles != null ? mChannelWhistles.size() : 0);
        }

        @Override
        public Object getItem(int position) {
            return mDeviceWhistle != null ? deviceWhistleDurationList.get(position) : (mChannelWhistles != null ? mChannelWhistles.get(position) : null);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates and tags a new row only when there is no recycled view to reuse.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(WhistleSettingDurationChannelActivity.this).inflate(R.layout.activity_whistle_setting_duration_channel_adapter, parent, false);
                holder.title = (TextView) convertView.findViewById(R.id.title_text);
                holder.selectImg = (ImageView) convertView.findViewById(R.id.select_img);
                holder.seletImgLeft = (ImageView) convertView.findViewById(R.id.select_img_left);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (mDeviceWhistle != null) {
                holder.seletImgLeft.setVisibility(View.GONE);
                holder.selectImg.setVisibility(View.VISIBLE);
                // Durations are shown in whole minutes, so 180 displays as 3 followed by the
                // minute label.
                holder.title.setText(String.valueOf(deviceWhistleDurationList.get(position) / 60) + " " + getString(R.string.time_minute));
            } else if (mChannelWhistles != null) {
                holder.seletImgLeft.setVisibility(View.VISIBLE);
                holder.selectImg.setVisibility(View.GONE);
                // Prefers the name of the known device whose serial matches the channel's, falling
                // back to the channel label plus the channel number.
                DeviceInfoEx deviceInfoEx = DeviceManager.getInstance().getDeviceBySerial(((ChannelWhistle)getItem(position)).getDeviceSerial());
                if (deviceInfoEx != null) {
                    holder.title.setText(deviceInfoEx.getName());
                } else {
                    holder.title.setText(getString(R.string.channel) + " " + ((ChannelWhistle) getItem(position)).getChannel());
                }
            }
            if (mDeviceWhistle != null) {
                // Compares whole minutes after integer division, so a stored 200 seconds becomes 3
                // and checks the 180-second row, while a duration matching no option leaves every
                // row unchecked.
                holder.selectImg.setVisibility(mDeviceWhistle.getDuration() / 60 == deviceWhistleDurationList.get(position) / 60 ? View.VISIBLE : View.GONE);
            } else if (mChannelWhistles != null) {
                holder.seletImgLeft.setVisibility(View.VISIBLE);
                // Status 1 shows the selected icon; any other value shows the unselected one.
                if (((ChannelWhistle) getItem(position)).getStatus()==1) {
                    holder.seletImgLeft.setImageResource(R.drawable.selected_icon);
                } else {
                    holder.seletImgLeft.setImageResource(R.drawable.select_icon);
                }
            }

            return convertView;
        }
    }
}
