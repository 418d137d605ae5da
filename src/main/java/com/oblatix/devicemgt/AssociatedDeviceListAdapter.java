/*
 * Flattens up to three lists into one row list, mRows, which the adapter's lookups index. An
 * Integer entry is a group title's string resource, Boolean.TRUE is the add row, and any other
 * entry is the item itself. buildRows runs at construction and on each notifyDataSetChanged. The
 * passed lists are kept by reference, so callers' changes to them show after a notify. Title rows
 * are the only pinned type, and only item rows are enabled.
 */
package com.oblatix.devicemgt;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatix.R;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.PeripheralInfo;
import com.videogo.widget.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists what is linked to a hub or base station: its cameras, its devices and its detectors, each
 * group under a pinned title row, and (when the detector list is given) a last row to add one.
 * getItem returns the CameraInfoEx, DeviceInfoEx or PeripheralInfo of a row, null for titles.
 */
public class AssociatedDeviceListAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * Called when the add row is tapped, with this adapter and the tapped view.
     */
    public interface OnClickListener {
        void onDeviceAddClick(BaseAdapter adapter, View view);
    }

    /**
     * These values are view type numbers, so they run 0..2 to fit the 3 that getViewTypeCount
     * reports.
     */
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_ADD = 2;

    private final Context mContext;
    private final DeviceInfoEx mDevice;
    private final List<CameraInfoEx> mCameras;
    private final List<DeviceInfoEx> mDevices;
    private final List<PeripheralInfo> mDetectors;
    private final List<Object> mRows = new ArrayList<>();

    private boolean mShowTitle = true;
    private boolean mShowNextImg;
    /**
     * getView compares this with 8, 16 and 0 to pick which of a detector's guard flags to show.
     */
    private int mDefenceMode;
    private OnClickListener mOnClickListener;

    public AssociatedDeviceListAdapter(Context context, DeviceInfoEx device, List<CameraInfoEx> cameras,
                                       List<DeviceInfoEx> devices, List<PeripheralInfo> detectors) {
        mContext = context;
        mDevice = device;
        mCameras = cameras;
        mDevices = devices;
        mDetectors = detectors;
        // Rows must exist before the first getCount, so they are built here as well as on each
        // notify.
        buildRows();
    }

    public void setShowTitle(boolean showTitle) {
        mShowTitle = showTitle;
        notifyDataSetChanged();
    }

    public void setShowNextImg(boolean showNextImg) {
        mShowNextImg = showNextImg;
        notifyDataSetChanged();
    }

    public void setDefenceMode(int defenceMode) {
        mDefenceMode = defenceMode;
        notifyDataSetChanged();
    }

    public void setOnClickListener(OnClickListener listener) {
        mOnClickListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        // The rows are rebuilt before the base notify, so the list reads the new rows. This is how
        // setShowTitle takes effect.
        buildRows();
        super.notifyDataSetChanged();
    }

    private void buildRows() {
        mRows.clear();
        addGroup(R.string.associated_camera, mCameras);
        addGroup(R.string.associated_device, mDevices);
        addGroup(R.string.detector, mDetectors);
        // The add row depends only on the detector list being non-null, so an empty detector list
        // still gets it, with no detector title.
        if (mDetectors != null) {
            mRows.add(Boolean.TRUE);
        }
    }

    private void addGroup(int titleRes, List<?> items) {
        // A null or empty group adds no title either. Cameras [c1], no devices and detectors [d1]
        // give: title, c1, title, d1, add.
        if (items == null || items.isEmpty()) {
            return;
        }
        if (mShowTitle) {
            mRows.add(Integer.valueOf(titleRes));
        }
        mRows.addAll(items);
    }

    @Override
    public int getCount() {
        return mRows.size();
    }

    @Override
    public Object getItem(int position) {
        Object row = mRows.get(position);
        // Titles and the add row have no item.
        return row instanceof Integer || row instanceof Boolean ? null : row;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        Object row = mRows.get(position);
        if (row instanceof Integer) {
            return TYPE_TITLE;
        }
        return row instanceof Boolean ? TYPE_ADD : TYPE_ITEM;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == TYPE_TITLE;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only item rows are clickable through the list; the add row handles its own taps in
        // getView.
        return getItemViewType(position) == TYPE_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        Object row = mRows.get(position);
        if (type == TYPE_TITLE) {
            // A recycled title view is a TextView made here, so the instanceof check reuses it.
            TextView title = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
            title.setText((Integer) row);
            return title;
        }
        if (type == TYPE_ADD) {
            View add = convertView != null ? convertView
                    : LayoutInflater.from(mContext).inflate(R.layout.associated_device_add_item, parent, false);
            // The listener is set on each bind because add views are recycled. It reads
            // mOnClickListener at tap time, so a listener set later still takes effect.
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onDeviceAddClick(AssociatedDeviceListAdapter.this, v);
                    }
                }
            });
            return add;
        }
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.associated_device_list_item, parent, false);
        TextView name = (TextView) view.findViewById(R.id.associated_name);
        TextView state = (TextView) view.findViewById(R.id.associated_state);
        ImageView next = (ImageView) view.findViewById(R.id.associated_next_img);
        if (row instanceof CameraInfoEx) {
            CameraInfoEx camera = (CameraInfoEx) row;
            name.setText(camera.getCameraName());
            state.setText(camera.isOnline() ? R.string.online : R.string.offline);
        } else if (row instanceof DeviceInfoEx) {
            DeviceInfoEx device = (DeviceInfoEx) row;
            name.setText(TextUtils.isEmpty(device.getName()) ? device.getDeviceSerial() : device.getName());
            state.setText(device.isOnline() ? R.string.online : R.string.offline);
        } else {
            PeripheralInfo detector = (PeripheralInfo) row;
            name.setText(TextUtils.isEmpty(detector.customName) ? detector.defaultName : detector.customName);
            // Mode 8 reads homeGuard, 16 awayGuard and 0 sleepGuard; any other mode shows off. For
            // example, mode 16 with awayGuard true shows on.
            boolean guarded = (mDefenceMode == 8 && detector.homeGuard) || (mDefenceMode == 16 && detector.awayGuard)
                    || (mDefenceMode == 0 && detector.sleepGuard);
            state.setText(guarded ? R.string.on : R.string.off);
        }
        // This is set on every bind, so a recycled view does not keep the previous row's arrow
        // state.
        next.setVisibility(mShowNextImg ? View.VISIBLE : View.GONE);
        return view;
    }
}
