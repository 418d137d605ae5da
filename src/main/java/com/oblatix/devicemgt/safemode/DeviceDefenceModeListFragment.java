/*
 * Lists one device's detectors for a single defence mode and lets the user switch each detector's
 * state in that mode. newInstance packs the mode, the device serial, the device's own detector and
 * the other detectors into arguments, and onCreateView reads them back. It builds an expandable
 * list: when the device's own entry exists, that entry forms a first group and the other detectors
 * a second. Each row shows either a toggle button or read-only state text, depending on the
 * device's per-type support string. A tap runs ConfigDetectorModeTask, which sends the opposite
 * state; on success it updates the row's detector object and refreshes the list.
 */
package com.oblatix.devicemgt.safemode;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.util.ActivityUtils;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DetectorType;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.PeripheralInfo;
import com.videogo.main.RootFragment;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.Utils;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceManager;
import unnamed.DeviceOperationCtrl;
import unnamed.WaitDialog;

/**
 * 基本设备防区设置
 */
public class DeviceDefenceModeListFragment extends RootFragment {

    private ExpandableListView mListView;

    private DeviceDefenceModeExpandableListAdapter mAdapter;
    
    /** 当前显示的设备 */
    private DeviceInfoEx mDevice;

    private PeripheralInfo mDeviceDetector;

    private List<PeripheralInfo> mDetectors;
    
    /**
     * Holds DEFENCE_MODE_SAFE, DEFENCE_MODE_OUT or DEFENCE_MODE_CLOSE (1 to 3), which differ from
     * the 0 to 2 mode codes sent in onClick.
     */
    private int mDefenceMode;
    
    /**
     * device must be non-null because its serial is read here. deviceDetector may be null, and the
     * adapter then shows a single group.
     */
    public static DeviceDefenceModeListFragment newInstance(int mode, DeviceInfoEx device, PeripheralInfo deviceDetector, 
            ArrayList<PeripheralInfo> detectors) {
        DeviceDefenceModeListFragment instance = new DeviceDefenceModeListFragment() ;
        Bundle bundle = new Bundle() ;
        bundle.putInt("com.annkenova.EXTRA_FLAG", mode) ;
        bundle.putString("com.annkenova.EXTRA_DEVICE_ID", device.getDeviceSerial()) ;
        bundle.putParcelable("com.annkenova.EXTRA_DETECTOR_INFO", deviceDetector);
        bundle.putParcelableArrayList("com.annkenova.EXTRA_DETECTOR_LIST", detectors);
        instance.setArguments(bundle) ;
        return instance ;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.group_defence_mode_list_fragment, container, false);
        findViews(contentView);
        initData();
        initViews();
        return contentView;
    }

    private void findViews(View contentView) {
        mListView = (ExpandableListView) contentView.findViewById(R.id.listview);
        mListView.setHorizontalScrollBarEnabled(false);
    }

    private void initData() {
        mDefenceMode = getArguments().getInt("com.annkenova.EXTRA_FLAG") ; 
        // The device is looked up again by serial; if it is no longer known, initViews builds no
        // adapter and the list stays empty.
        mDevice = DeviceManager.getInstance().getDeviceBySerial(getArguments().getString("com.annkenova.EXTRA_DEVICE_ID")) ;
        mDeviceDetector = getArguments().getParcelable("com.annkenova.EXTRA_DETECTOR_INFO") ;
        mDetectors = getArguments().getParcelableArrayList("com.annkenova.EXTRA_DETECTOR_LIST");
    }

    private void initViews() {
        if (mDevice != null) {
            mAdapter = new DeviceDefenceModeExpandableListAdapter(getActivity());
            mListView.setAdapter(mAdapter);
            // Every group is expanded at the start, so all rows show without a tap.
            for (int i = 0; i < mAdapter.getGroupCount(); i++) {
                mListView.expandGroup(i);
            }
            // With a single group there is nothing to switch between, so group clicks are consumed
            // by returning true and the group stays expanded.
            if (mAdapter.getGroupCount() == 1) {
                mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                    @Override
                    public boolean onGroupClick(ExpandableListView arg0,
                            View arg1, int arg2, long arg3) {
                        return true;
                    }

                });
            }
        }
    }

    class DeviceDefenceModeExpandableListAdapter extends BaseExpandableListAdapter
            implements View.OnClickListener {

        private Context mContext;
        private LayoutInflater mInflater;

        public DeviceDefenceModeExpandableListAdapter(Context context) {
            this.mContext = context;
            this.mInflater = LayoutInflater.from(this.mContext);
        }

        /**
         * With one group, every child comes from mDetectors. With two groups, group 0 holds only
         * the device's own detector and group 1 lists mDetectors; for example, group 1, child 1
         * gives mDetectors.get(1).
         */
        @Override
        public PeripheralInfo getChild(int groupPosition, int childPosition) {
            return getGroupCount() == 1 ? mDetectors.get(childPosition) : 
                groupPosition == 0 ? mDeviceDetector : mDetectors.get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder childViewHolder;
            // A row is inflated and wired once, and its holder is stored in the tag. Recycled rows
            // reuse the holder and the single click listener (this adapter), and setupDetectorInfo
            // fills them in for the new position.
            if (convertView == null) {
                childViewHolder = new ChildViewHolder();
                convertView = mInflater.inflate(
                        R.layout.defence_mode_as_item, parent, false);
                childViewHolder.nameTv = (TextView) convertView
                        .findViewById(R.id.nameTv);
                childViewHolder.onoffBtn = (Button) convertView
                        .findViewById(R.id.onoffBtn);
                childViewHolder.modeTv = (TextView) convertView
                        .findViewById(R.id.modeTv);
                childViewHolder.onoffBtn.setOnClickListener(this);
                convertView.setTag(childViewHolder);
            } else {
                childViewHolder = (ChildViewHolder) convertView.getTag();
            }
            setupDetectorInfo(childViewHolder, getChild(groupPosition, childPosition));
            return convertView;
        }
        
        /**
         * Works out the row name, whether the state may be changed, and the current state for this
         * page's mode. A null info leaves the row as it was.
         */
        private void setupDetectorInfo(ChildViewHolder childViewHolder, PeripheralInfo info) {
            if(info != null) {
                // The device's own entry gets a fixed name and stays changeable; only other
                // detectors consult the support string.
                boolean isControl = mDevice.getDeviceSerial().equals(info.serial);
                boolean isSupportChange = true ;
                if (isControl) {
                    childViewHolder.nameTv.setText(R.string.detail_defend_c1_c2_f1);
                } else {
                    // Falls back to the type text when the detector has no name.
                    if(TextUtils.isEmpty(info.name)) {
                        childViewHolder.nameTv.setText(info.type);
                    } else {
                        childViewHolder.nameTv.setText(info.name);
                    }
                    // The type is resolved from the type text once and cached on the detector
                    // object.
                    if (info.detectorType == null) {
                        info.detectorType = DetectorType.getDetectorType(info.type) ;
                    }
                    DetectorType detectorType = info.detectorType ;
                    String defenceModeConfig = null ;
                    // The support string is comma-separated, with one entry per detector type in
                    // the index order of the switch below. A device without this string gets
                    // read-only rows for all its other detectors.
                    if(mDevice != null && !TextUtils.isEmpty(mDevice.getSupportString("support_modify_detectorguard"))) {
                        defenceModeConfig = mDevice.getSupportString("support_modify_detectorguard") ;
                        String [] guardArray = defenceModeConfig.split(",") ;
                        //默认不支持修改防区
                        isSupportChange = false ;
                        int index = -1 ;
                        // Types not listed here keep index -1, which gives guards 0, so the row is
                        // read-only.
                        switch(detectorType) {
                        case FIRE:
                            index = 0 ;
                            break;
                        case CALLHELP:
                            index = 1 ;
                            break;
                        case MAGNETOMETER:
                            index = 2 ;
                            break;
                        case PIR:
                            index = 3 ;
                            break;
                        case CURTAIN:
                            index = 4 ;
                            break;
                        case TELECONTROL:
                            index = 5 ;
                            break;
                        case MOVE_MAGNETOMETER:
                            index = 6 ;
                            break;
                        case ALERTOR:
                            index = 7 ;
                            break;
                        case GAS:
                            index = 8 ;
                            break;
                        case WATERLOGGING:
                            index = 9 ;
                            break ;
                        }
                        // A missing, too-short or non-numeric entry also gives 0. For example,
                        // with support "7,3", a CALLHELP detector reads index 1, so guards is 3.
                        int guards = index != -1 && index < guardArray.length && TextUtils.isDigitsOnly(guardArray[index]) ? 
                                Integer.parseInt(guardArray[index]) : 0;
                        // Each mode reads one bit of guards: bit 2 for in-home, bit 0 for
                        // out-of-home and bit 1 for closed. For example, guards 3 (binary 011)
                        // allows changing out-of-home and closed but not in-home, and 5 (binary
                        // 101) allows in-home and out-of-home.
                        switch(mDefenceMode) {
                        case DEFENCE_MODE_SAFE:
                            isSupportChange = ((guards >> 2) & 1) == 1 ;
                            break;
                        case DEFENCE_MODE_OUT:
                            isSupportChange = (guards & 1) == 1 ;
                            break;
                        case DEFENCE_MODE_CLOSE:
                            isSupportChange = ((guards >> 1) & 1) == 1 ;
                            break;
                        }
                    } else {
                        isSupportChange = false ;
                    }
                }
                // Picks the stored state that matches this page's mode; the same value is saved on
                // the button for onClick.
                boolean mode = false;
                switch(mDefenceMode) {
                case DEFENCE_MODE_SAFE:
                    mode = info.inHomeDefence ;
                    break;
                case DEFENCE_MODE_OUT:
                    mode = info.outHomeDefence ;
                    break;
                case DEFENCE_MODE_CLOSE:
                    mode = info.closeDefence ;
                    break ;
                }
                // The button carries its detector and current state in tags, because one listener
                // serves every row.
                childViewHolder.onoffBtn.setTag(R.id.tag_key_device, info);
                childViewHolder.onoffBtn.setTag(R.id.tag_key_value, mode);
                if(isSupportChange) {
                    int defenceBg;
                    if (!mode) {
                        defenceBg = R.drawable.switch_close;
                    } else {
                        // The device's own entry uses a different "on" drawable from the other
                        // detectors.
                        if (isControl) {
                            defenceBg = R.drawable.switch_open;
                        } else {
                            defenceBg = R.drawable.switch_on;
                        }
                    }
                    childViewHolder.onoffBtn.setBackgroundResource(defenceBg);
                    childViewHolder.onoffBtn.setVisibility(View.VISIBLE);
                    childViewHolder.modeTv.setVisibility(View.GONE);
                } else {
                    // When the state may not be changed, it is shown as text only.
                    childViewHolder.onoffBtn.setVisibility(View.GONE);
                    childViewHolder.modeTv.setText(mode ? R.string.open_defence : R.string.close_defence);
                    childViewHolder.modeTv.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Mirrors getChild: a single group lists all detectors, while with two groups, group 0
            // has exactly one child.
            return getGroupCount() == 1 ? mDetectors.size() : groupPosition == 0 ? 1 : mDetectors.size() ;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groupPosition;
        }

        @Override
        public int getGroupCount() {
            // There are two groups only when the device's own detector entry was found.
            return mDeviceDetector == null ? 1 : 2;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                View convertView, ViewGroup parent) {
            GroupViewHolder groupViewHolder;
            if (convertView == null) {
                groupViewHolder = new GroupViewHolder();
                convertView = mInflater.inflate(R.layout.defence_mode_title,
                        parent, false);
                groupViewHolder.titleTv = (TextView) convertView
                        .findViewById(R.id.titleTv);
                groupViewHolder.titleIv = (ImageView) convertView
                        .findViewById(R.id.titleIv);
                convertView.setTag(groupViewHolder);
            } else {
                groupViewHolder = (GroupViewHolder) convertView.getTag();
            }
            // A single group shows only the detector title, with no expand icon. Two groups show
            // camera and detector titles, with an icon that follows the expanded state.
            if(getGroupCount() == 1) {
                groupViewHolder.titleIv.setVisibility(View.GONE);
                groupViewHolder.titleTv.setText(R.string.detector);
            } else {
                groupViewHolder.titleIv
                    .setImageResource(isExpanded ? R.drawable.retract_ico
                            : R.drawable.open_ico);
                groupViewHolder.titleTv.setText(groupPosition == 0 ? R.string.camera : R.string.detector);
            }
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Rows cannot be selected; taps are handled by the toggle button instead.
            return false;
        }

        class ChildViewHolder {
            public TextView nameTv;
            public Button onoffBtn;
            public TextView modeTv;
        }

        class GroupViewHolder {
            public TextView titleTv;
            public ImageView titleIv;
        }

        /**
         * Maps the page mode to a server mode code (in-home 0, out-of-home 1, closed 2) and sends
         * the opposite of the shown state, 0 to turn off and 1 to enable. For example, an enabled
         * detector on the out-of-home page sends (1, 0).
         */
        @Override
        public void onClick(View v) {
            PeripheralInfo info = (PeripheralInfo) v.getTag(R.id.tag_key_device);
            boolean open = (Boolean) v.getTag(R.id.tag_key_value) ;
            switch(mDefenceMode) {
            case DEFENCE_MODE_SAFE:
                new ConfigDetectorModeTask(info).execute(0, open ? 0 : 1) ;
                break;
            case DEFENCE_MODE_OUT:
                new ConfigDetectorModeTask(info).execute( 1, open ? 0 : 1) ;
                break;
            case DEFENCE_MODE_CLOSE:
                new ConfigDetectorModeTask(info).execute( 2, open ? 0 : 1) ;
                break;
            }
        }
    }
    
    /**
     * Page mode values stored in mDefenceMode; they are not the codes sent with the request.
     */
    static final int DEFENCE_MODE_SAFE = 1;
    static final int DEFENCE_MODE_OUT = 2 ;
    static final int DEFENCE_MODE_CLOSE = 3 ;

    /**
     * 布放/关闭设备配置
     */
    class ConfigDetectorModeTask extends HikAsyncTask<Integer, Void, Boolean> {
        private Dialog mWaitDialog;
        private int mErrorCode = 0;
        private String mResultDes;

        private PeripheralInfo mDetector;
        private int mEnable;
        /**
         * The server mode code from param[0] and the requested state from param[1]. They are kept
         * so onPostExecute knows which flag to update and which message to show.
         */
        private int mSafeMode;

        public ConfigDetectorModeTask(PeripheralInfo peripheralInfo) {
            this.mDetector = peripheralInfo;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The non-cancelable dialog blocks further taps until onPostExecute dismisses it.
            mWaitDialog = new WaitDialog(getActivity());
            mWaitDialog.setCancelable(false);
            mWaitDialog.show();
        }

        @Override
        protected Boolean doInBackground(Integer... param) {
            try {
                mSafeMode = param[0];
                mEnable = param[1];
                DeviceOperationCtrl.getInstance()
                        .configDetectorMode(
                                mDevice.getDeviceSerial(),
                                mDetector.serial, mSafeMode, mEnable);
                return true;
            } catch (VideoGoNetSDKException e) {
                mErrorCode = e.getErrorCode();
                mResultDes = e.getResultDes();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            mWaitDialog.dismiss();
            if (result) {
                if (mEnable == 1) {
                    Utils.showToast(getActivity(), R.string.alarm_setted_success);
                } else {
                    Utils.showToast(getActivity(), R.string.alarm_setted_close_success);
                }
                
                // Writes the new state into the matching flag of this row's detector object, using
                // the codes from onClick (0 in-home, 1 out-of-home, 2 closed). The refresh then
                // redraws the rows from these flags.
                switch(mSafeMode) {
                case 1: 
                    mDetector.outHomeDefence = mEnable == 1 ;
                    break ;
                case 0:
                    mDetector.inHomeDefence = mEnable == 1 ;
                    break ;
                case 2:
                    mDetector.closeDefence = mEnable == 1 ;
                    break ;
                }
                mAdapter.notifyDataSetChanged() ;
            } else {
                // 99991 and any unlisted code show a message with the code, worded by whether
                // enabling or disabling failed. 99997 and 106002 go to the shared session and
                // hardware handlers.
                switch (mErrorCode) {
                case 99991:
                    if (mEnable == 1) {
                        Utils.showToast(getActivity(), R.string.enable_fause_network,
                                mErrorCode);
                    } else {
                        Utils.showToast(getActivity(), R.string.disable_fause_network,
                                mErrorCode);
                    }
                    break;
                case 99997:
                    ActivityUtils.handleSessionException(getActivity());
                    break;
                case 106002:
                    ActivityUtils.handleHardwareError(getActivity(), null);
                    break;
                default:
                    if (mEnable == 1) {
                        Utils.showErrorToast(getActivity(), R.string.enable_fause_exception,
                                mErrorCode);
                    } else {
                        Utils.showErrorToast(getActivity(), R.string.disable_fause_exception,
                                mErrorCode);
                    }
                    break;
                }
            }
        }
    }
}
