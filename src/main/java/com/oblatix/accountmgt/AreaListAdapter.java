/*
 * Backs a ListView of AreaItem rows. setList swaps in a whole new list and drops the check,
 * checkPosition marks one row and redraws, and getCheckItem reads the marked item back. SideBar
 * calls getPositionForLetter to find the row to scroll to for an index letter.
 */
package com.oblatix.accountmgt;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatix.R;
import com.videogo.restful.bean.resp.AreaItem;

import java.util.ArrayList;

/**
 * The areas of AreaSelectActivity, one row each with its name; in the area-code mode
 * (REGIONNUM_REQUEST) the row also shows the telephone code. One row at most is checked.
 */
public class AreaListAdapter extends BaseAdapter {

    private final int mRequestCode;
    private ArrayList<AreaItem> mList = new ArrayList<AreaItem>();
    /**
     * -1 means no row is checked, and getCheckItem also answers null for any value outside the
     * list's range.
     */
    private int mCheckPosition = -1;

    public AreaListAdapter(int requestCode) {
        mRequestCode = requestCode;
    }

    public void setList(ArrayList<AreaItem> list) {
        // A null list becomes an empty one, so getCount and getView need no null checks. The old
        // check is cleared because its position could point at another item, or past the end of
        // the new list.
        mList = list != null ? list : new ArrayList<AreaItem>();
        mCheckPosition = -1;
    }

    public ArrayList<AreaItem> getList() {
        return mList;
    }

    public void checkPosition(int position) {
        mCheckPosition = position;
        notifyDataSetChanged();
    }

    public void setNonCheck() {
        checkPosition(-1);
    }

    public AreaItem getCheckItem() {
        return mCheckPosition >= 0 && mCheckPosition < mList.size() ? mList.get(mCheckPosition) : null;
    }

    /** First row whose name starts with the letter, or -1. */
    public int getPositionForLetter(String letter) {
        // This is a case-insensitive scan in list order. With names Albania, Algeria and Brazil,
        // the letter "b" gives 2. Rows with a null name are skipped, and letter must be non-null
        // once a named row is reached.
        for (int i = 0; i < mList.size(); i++) {
            String name = mList.get(i).getName();
            if (name != null && name.toUpperCase().startsWith(letter.toUpperCase())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public AreaItem getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.area_list_item, parent, false);
        }
        AreaItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.area_name)).setText(item.getName());
        TextView code = (TextView) convertView.findViewById(R.id.area_code);
        // The code shows only in the area-code mode and only when the item has one, so 44 shows as
        // "+44". Otherwise it is GONE and takes no space. Both branches run on every bind, so a
        // recycled view is reset.
        if (mRequestCode == AreaSelectActivity.REGIONNUM_REQUEST && item.getTelephoneCode() != null) {
            code.setVisibility(View.VISIBLE);
            code.setText("+" + item.getTelephoneCode());
        } else {
            code.setVisibility(View.GONE);
        }
        // INVISIBLE rather than GONE keeps the check's space in the row, so the layout does not
        // shift when the check moves to another row.
        convertView.findViewById(R.id.area_check).setVisibility(position == mCheckPosition ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
