/*
 * Adapter that binds a list of NewShareInfo to rows showing device name, owner and share time, and
 * passes accept and reject taps to one listener. setShareReceiveInfoList replaces the whole list
 * but does not tell the view to redraw.
 */
package com.oblatix.deviceshare;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatix.R;
import com.videogo.restful.bean.resp.share.NewShareInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The device shares offered to the user: device name, who shares it, when, and accept / reject
 * buttons that go to the OnShareOperationListener.
 */
public class ShareReceiveListAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Never null: the setter replaces a null list with an empty one, so getCount returns 0 instead
     * of failing.
     */
    private List<NewShareInfo> mList = new ArrayList<NewShareInfo>();
    private OnShareOperationListener mListener;

    public ShareReceiveListAdapter(Context context) {
        mContext = context;
    }

    public void setShareReceiveInfoList(List<NewShareInfo> list) {
        // The given list is kept by reference, so changes the caller makes to it later are seen on
        // the next redraw.
        mList = list != null ? list : new ArrayList<NewShareInfo>();
    }

    public void setOnShareOperationListener(OnShareOperationListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public NewShareInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused. All three texts and both click listeners are set again below,
        // so a reused row never keeps the previous item's data.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.share_receive_list_item, parent, false);
        }
        final NewShareInfo info = getItem(position);
        ((TextView) convertView.findViewById(R.id.share_device_name)).setText(info.getDeviceName());
        ((TextView) convertView.findViewById(R.id.share_owner)).setText(info.getOwner());
        ((TextView) convertView.findViewById(R.id.share_time)).setText(info.getShareTime());
        // The listener is read at click time, so a listener set after the rows were bound still
        // gets taps. With none set, taps are ignored.
        convertView.findViewById(R.id.share_accept_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onAccept(info);
                }
            }
        });
        convertView.findViewById(R.id.share_reject_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onReject(info);
                }
            }
        });
        return convertView;
    }

    public interface OnShareOperationListener {
        void onAccept(NewShareInfo info);

        void onReject(NewShareInfo info);
    }
}
