/*
 * Lists data limits given as strings of megabytes and marks one row. The constructor marks the row
 * whose text equals the current limit. setSelectPos moves the mark, and getView draws it by
 * showing or hiding each row's select icon.
 */
package com.oblatix.localmgt.set;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The non-Wi-Fi data limits of NetWarnActivity (values in MB); the row of the current limit,
 * or the row picked last, is marked.
 */
public class NetWarnAdapter extends BaseAdapter {

    private final Context mContext;
    private List<String> mFlowList = new ArrayList<String>();
    /**
     * -1 means no row is marked.
     */
    private int mSelectPos = -1;

    public NetWarnAdapter(Context context, List<String> flowList, int flowValue) {
        mContext = context;
        setFlowList(flowList);
        // This runs after setFlowList so the search uses the stored list. For example, flowValue
        // 500 matches the entry "500". A value missing from the list gives -1, so nothing is
        // marked.
        mSelectPos = mFlowList.indexOf(String.valueOf(flowValue));
    }

    public void setFlowList(List<String> flowList) {
        // A null list is replaced by an empty one, so getCount returns 0 instead of throwing.
        mFlowList = flowList != null ? flowList : new ArrayList<String>();
    }

    /**
     * This only stores the position. The rows are redrawn when the list view next asks for them,
     * for example after notifyDataSetChanged.
     */
    public void setSelectPos(int position) {
        mSelectPos = position;
    }

    @Override
    public int getCount() {
        return mFlowList.size();
    }

    @Override
    public String getItem(int position) {
        return mFlowList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.net_warn_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.flow_value_tv)).setText(getItem(position) + "M");
        // INVISIBLE, unlike GONE, keeps the icon's space, so text in marked and unmarked rows
        // lines up.
        convertView.findViewById(R.id.flow_select_iv).setVisibility(position == mSelectPos ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
