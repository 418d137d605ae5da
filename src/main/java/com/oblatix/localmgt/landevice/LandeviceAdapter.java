/*
 * Shows the LAN devices of the given list, one row each with serial and IP:port. Devices whose
 * activateStatus is 1 get a "not activated" note. Rows are recycled through ItemViewHolder kept in
 * the view tag. A tap on a row hands that row's LanDeviceInfo to the listener set with
 * setOnItemClickListener, if one is set.
 */
package com.oblatix.localmgt.landevice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatix.R;
import com.videogo.device.LanDeviceInfo;

import java.util.List;

import butterknife.ButterKnife;

/**
 * The devices found on the LAN: serial and address (with "not activated" for new devices); a
 * tap goes to the OnItemClickListener.
 */
public class LandeviceAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * The caller's list is held directly, not copied. Changes to it show up the next time the
     * owning list view redraws, for example after notifyDataSetChanged.
     */
    private final List<LanDeviceInfo> mList;
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(LanDeviceInfo deviceInfo);
    }

    public LandeviceAdapter(Context context, List<LanDeviceInfo> list) {
        mContext = context;
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public LanDeviceInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        // A new row is inflated and its holder tagged only when there is no recycled view.
        // Otherwise the holder stored on the recycled view is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.landevice_item, parent, false);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        final LanDeviceInfo info = getItem(position);
        holder.deviceName.setText(info.serial);
        String address = info.ip + ":" + info.port;
        if (info.activateStatus == 1) {
            address += "  " + mContext.getString(R.string.lan_device_not_activated);
        }
        holder.ipInfo.setText(address);
        // The click listener is replaced on every bind, so a recycled row reports the item it now
        // shows. mListener is read at click time, so a listener set after binding still applies.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(info);
                }
            }
        });
        return convertView;
    }

    static class ItemViewHolder {
        ImageView cover;
        TextView deviceName;
        TextView ipInfo;

        ItemViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
