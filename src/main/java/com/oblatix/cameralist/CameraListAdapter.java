/*
 * Builds the rows of a device and camera list and draws one card per row. setData merges the
 * device list and a flat camera list into rows: an optional share-invite summary, then for each
 * device a row of its own for a channel 0 camera, then the device's other cameras, two to a row
 * when there are more than two. getView reads each row and picks a layout: the invite summary, one
 * full-width cover, a model picture for a row with no camera, or two covers side by side. Later
 * checks for box categories, WLB batteries and doorbell models can override the picture and size
 * chosen earlier. setData and getCameraCount both read mCameraList, so the camera list passed to
 * setData also steers layout choices in getView. setInViteInfo must be called before setData for
 * the invite row to appear, and notifyDataSetChanged after setData to redraw.
 */
package com.oblatix.cameralist;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.oblatix.R;
import com.oblatix.devicemgt.DetectionAlertActivity;
import com.oblatix.devicemgt.cateye.CateBatteryManagerActivity;
import com.oblatix.devicemgt.operatorsetting.InputPINActivity;
import com.oblatix.devicemgt.operatorsetting.OperatorSettingActivity;
import com.oblatix.util.DeviceUtil;
import com.videogo.accountmgt.UserInfo;
import com.videogo.camera.CameraInfoEx;
import com.videogo.cameralist.CameraAdapterItemInfo;
import com.videogo.device.DeviceCategory;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.pre.http.api.CateyeApi;
import com.videogo.pre.http.bean.cateye.BellCallRecordInfosResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.restful.model.devicemgr.DeviceStatus4GInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Subscriber;
import rx.schedulers.Schedulers;

import unnamed.CaptureManager;
import unnamed.CommonDialog;
import com.bumptech.glide.Glide;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import unnamed.UserManager;

/**
 * Extends BaseAdapter, so the list asks getCount, getItem and getView for positions 0 to
 * data.size()-1. Covers are set in setCameraBg from CaptureManager caches, new captures or Glide
 * URL loads. Taps go to the OnItemChildClickListener or start device activities directly.
 */
public class CameraListAdapter extends BaseAdapter {
    private static final String    TAG                 = "CameraListBigAdapter";
    /**
     * Disk status codes as returned by DeviceInfoEx.getDiskStatus(). disPlaySdcardError raises the
     * warning icon only for the storage-error, unformatted and formatting codes, so the no-card
     * and normal codes never show it.
     */
    private static final String DISK_FORMATTING        = "3";
    private static final String DISK_NO_SDCARD         = "9";
    private static final String DISK_UNFORMATTED       = "2";
    private static final String DISK_STORAGE_ERROR     = "1";
    private static final String DISK_NORMAL            = "0";
    /**
     * Fetched from UserManager at construction and fetched again in notifyDataSetChanged while it
     * is still null.
     */
    private UserInfo mUserInfo;

    /**
     * Display rows built by setData, one per list position. Each row holds a device and the zero
     * to two cameras drawn on that card, or the invite info alone.
     */
    List<CameraAdapterItemInfo> data = null;
    /**
     * Every camera of every device, as last passed to setData. getCamerasById filters it per
     * device on each call, so it is read both while building rows and while drawing them.
     */
    private List<CameraInfoEx> mCameraList = null;
    /**
     * 上下文
     */
    private Context            mContext            = null;
    
    /**
     * Screen width in pixels, read again on every getView call so a rotation is picked up. Every
     * full-width cover height is derived from it as width*9/16.
     */
    private int screenWith;

    /**
     * Singleton that loads, refreshes and captures cover bitmaps for setCameraBg; clearImageCache
     * releases it.
     */
    private CaptureManager mCaptureManager;
    private LayoutInflater layoutInflator;
    /**
     * Share-invite summary. When it is non-null at the time setData runs, it becomes row 0 and is
     * drawn by the invite_infos branch of getView.
     */
    private DeviceInfoEx inViteInfo;

    /**
     * Receiver for play, detail, settings and upgrade taps, set through
     * setOnItemChildClickListener.
     */
    private  OnItemChildClickListener onItemChildClickListener;
    
    /**
     * The row list is created before setData runs because setData clears it. The inflater can be
     * created afterwards because setData only builds rows and draws nothing.
     */
    public CameraListAdapter(Context context, List<DeviceInfoEx> devices, List<CameraInfoEx> cameraInfos){
        this.mContext = context;
        this.mUserInfo = UserManager.getInstance().getUserInfo();
        this.data = new ArrayList<CameraAdapterItemInfo>();

        setData(devices, cameraInfos);

        this.layoutInflator = LayoutInflater.from(mContext);
        mCaptureManager = CaptureManager.getInstance();
    }

    /**
     * Starts with no rows and no cameras, to be filled later by setData. The invite row cannot
     * appear from this call because the device list is null.
     */
    public CameraListAdapter(Context context){
        this(context, null, null);
    }

    /**
     * Rebuilds data from scratch. Each device's cameras are sorted by channel, a channel 0 camera
     * gets a row of its own, and the rest go two per row when there are more than two, otherwise
     * together in one row. Example: channels 0,1,2,3 give rows [0], [1,2], [3]; channels 0,1,2
     * give [0], [1,2]; a device with no camera gives one row with an empty list. A null device
     * list leaves data empty but still stores cameraInfos.
     */
    public void setData(List<DeviceInfoEx> devices, List<CameraInfoEx> cameraInfos) {

        // Stored first because getCamerasById, called in the loop below, reads this field.
        this.mCameraList = cameraInfos;
        // Cleared in place, so the same list object keeps backing getCount, getItem and getView.
        this.data.clear();

        if (devices != null) {
            // The invite row is added only when a device list is present, and always ahead of
            // every device row.
            if(getInViteInfo()!=null){
                data.add(new CameraAdapterItemInfo(getInViteInfo()));
            }
            for (DeviceInfoEx info : devices) {
                // getCamerasById returns a fresh list on each call. The sort and remove(0) below
                // therefore never change mCameraList, and getCameraCount still counts the device's
                // full set of cameras.
                List<CameraInfoEx> cameraList = getCamerasById(info.getDeviceId());

                // Sorts by channel number, lowest first. Every camera here shares one device id
                // because getCamerasById already filtered them, so the id check never decides the
                // order.
                Collections.sort(cameraList, new Comparator<CameraInfoEx>() {
                    @Override
                    public int compare(CameraInfoEx lhs, CameraInfoEx rhs) {
                        //仅对同一设备的摄像机按通道号排序
                        if(!lhs.getDeviceId().equals(rhs.getDeviceId())) return 0;
                        if(lhs.getChannelNo()==rhs.getChannelNo()) return 0;
                        return lhs.getChannelNo()>rhs.getChannelNo()?1:-1;
                    }
                });

                // 带有channal0的设备，row的第一项单独显示，剩下的摄像机通用逻辑处理
                if (hasChannal0(cameraList)) {
                    // Takes index 0, the lowest channel after the sort, into a one-camera row and
                    // removes it so the pairing below skips it.
                    List<CameraInfoEx> row = new ArrayList<CameraInfoEx>();
                    row.add(cameraList.get(0));
                    data.add(new CameraAdapterItemInfo(row, info));
                    cameraList.remove(0);
                }

                // Pairing example with 5 cameras: i=0 opens [c0] and i=1 closes it, i=2 opens [c2]
                // and i=3 closes it, and i=4 opens [c4] and closes it as the last index. The
                // result is [c0,c1], [c2,c3], [c4].
                if (cameraList.size() > 2) {
                    List<CameraInfoEx> row = null;
                    for (int i = 0; i < cameraList.size(); i++) {
                        if (i % 2 == 0) {
                            row = new ArrayList<CameraInfoEx>();
                            row.add(cameraList.get(i));
                        } else {
                            row.add(cameraList.get(i));
                        }
                        // A row is emitted after each odd index or at the last index, so an odd
                        // count ends with a row holding a single camera.
                        if ((i + 1) % 2 == 0 || i == cameraList.size() - 1) {
                            data.add(new CameraAdapterItemInfo(row, info));
                        }
                    }
                } else {
                    // Two or fewer cameras, including none, share one row. The list object itself
                    // is stored, not a copy of it.
                    data.add(new CameraAdapterItemInfo(cameraList, info));
                }
            }
        }
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids change whenever setData reorders or regroups
        // rows.
        return i;
    }

    @Override
    public Object getItem(int i) {
        // Returns the CameraAdapterItemInfo row. A position outside the list throws from List.get.
        return data.get(i);
    }


    /**
     * Fills one row card. It first resets the recycled holder's overlays, then picks a layout: the
     * invite summary, a full-width single cover, a model picture for a row with no camera, or a
     * two-camera split. Click listeners are set anew in the branches that show their views,
     * because each closure captures this row's device and camera.
     */
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Example: a screen 1080 pixels wide gives a cover height of 607 pixels, since 1080*9/16 =
        // 607.5 is truncated by integer division.
        screenWith = mContext.getResources().getDisplayMetrics().widthPixels;
        int heightByItem = screenWith * 9 / 16;
        CameraInfoEx cameraInfoEx = null;

        final DeviceInfoEx deviceInfoEx = data.get(i).deviceInfo;
        final List<CameraInfoEx> infos = data.get(i).cameraList;

        // cameraInfoEx is the row's first camera, or null for an empty row or the invite row. Many
        // checks below use it as the camera this card stands for.
        if(infos != null && infos.size() > 0){
            cameraInfoEx = infos.get(0);
        }

        // Reuses a recycled view only when its tag is this adapter's ViewHolder. Otherwise it
        // inflates a fresh card and looks up each child view once.
        if(view !=null && view.getTag() instanceof  ViewHolder){
            viewHolder = (ViewHolder) view.getTag();
        }else{
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so the parent applies no layout params from the root of
            // the item XML.
            view = layoutInflator.inflate(R.layout.my_adapter_item, null);
            viewHolder.convertView = view;
            viewHolder.myTitleContainer = view.findViewById(R.id.myTitleContainer);
            viewHolder.myLineContainer = view.findViewById(R.id.myLineContainer);
            viewHolder.myDeviceTitle = (TextView)view.findViewById(R.id.myDeviceTitle);
            viewHolder.modeDeviceException = view.findViewById(R.id.modeDeviceException);
            viewHolder.defenceMode = (TextView)view.findViewById(R.id.defenceMode);
            viewHolder.myContent = (ImageView)view.findViewById(R.id.myContent);
            viewHolder.myDeviceSetting = view.findViewById(R.id.myDeviceSetting);
            viewHolder.myWarningState = (ImageView)view.findViewById(R.id.myWarningState);
            viewHolder.mUpdateBtn = (ImageView)view.findViewById(R.id.mUpdateBtn);
            viewHolder.R1Mode = (LinearLayout)view.findViewById(R.id.R1Mode);
            viewHolder.itemIconArea = view.findViewById(R.id.itemIconArea);
            viewHolder.deviceDcontainer = view.findViewById(R.id.deviceDcontainer);
            viewHolder.offLineBg = (TextView)view.findViewById(R.id.offLineBg);
            viewHolder.myContentD1 = (ImageView)view.findViewById(R.id.myContentD1);
            viewHolder.myContentD2 = (ImageView)view.findViewById(R.id.myContentD2);
            viewHolder.itemD1 = view.findViewById(R.id.itemD1);
            viewHolder.itemD2 = view.findViewById(R.id.itemD2);
            viewHolder.offLineBg1 = view.findViewById(R.id.offLineBg1);
            viewHolder.offLineBg2 = view.findViewById(R.id.offLineBg2);
            viewHolder.cameraName1 = (TextView)view.findViewById(R.id.cameraName1);
            viewHolder.cameraName2 = (TextView)view.findViewById(R.id.cameraName2);
            viewHolder.myFrom = (TextView)view.findViewById(R.id.myFrom);
            viewHolder.deviceSleepLly = view.findViewById(R.id.device_sleep_lly);
            viewHolder.privateProtect = view.findViewById(R.id.privateProtect);
            viewHolder.batteryView1 = (ImageView)view.findViewById(R.id.batteryView1);
            viewHolder.batteryView2 = (ImageView)view.findViewById(R.id.batteryView2);
            viewHolder.batteryBig = (ImageView)view.findViewById(R.id.battery_big);
            viewHolder.homeDetection = (ImageView)view.findViewById(R.id.homeDetection);
            viewHolder.multiHomeDetection1 = (ImageView)view.findViewById(R.id.multi_homeDetection1);
            viewHolder.multiHomeDetection2 = (ImageView)view.findViewById(R.id.multi_homeDetection2);
            viewHolder.shareBig = (TextView) view.findViewById(R.id.share_big);

            viewHolder.m4GLayout = (LinearLayout) view.findViewById(R.id.info_4g_layout);
            viewHolder.m4GOperator = (TextView) view.findViewById(R.id.info_4g_operator);
            viewHolder.m4GMode = (TextView) view.findViewById(R.id.info_4g_mode);
            // The holder is stored as the tag so the instanceof check above finds it when this
            // view is recycled.
            view.setTag(viewHolder);
        }

        // Cancels any Glide load still pending for the recycled main cover, so an earlier row's
        // image cannot arrive here. The two split covers are not cleared this way.
        Glide.with(mContext).clear(viewHolder.myContent);
        
    	// Outer padding is 5dp. The bottom edge gets it only on the last row, so stacked cards are
    	// separated by the next card's top padding alone.
    	int mPadding = Utils.dip2px(mContext, 5f);
        
    	view.setPadding(mPadding, mPadding, mPadding, i >= data.size() - 1 ? mPadding : 0);
    	
    	// The half-dp inner border follows the same rule as the outer padding, with bottom padding
    	// only on the last row.
    	int linePadding = Utils.dip2px(mContext, 0.5f);
    	viewHolder.myLineContainer.setPadding(linePadding, linePadding, linePadding, i >= data.size() - 1 ? linePadding : 0);
    	//按分享列表显示处理
        if(deviceInfoEx.getDeviceType().equals("invite_infos")){
            // The invite row hides the source line, the cover area, the split area and the warning
            // and upgrade icons. It shows only a titled bar with the settings arrow.
            viewHolder.myFrom.setVisibility(View.GONE);
            String title = mContext.getResources().getString(R.string.share_my_title, "" + deviceInfoEx.getInviteCount());
            SpannableString spannedTitle = new SpannableString(title);
            // The span colours as many leading characters as the count has digits; for example, a
            // count of 12 colours the first two characters. It lines up with the number only if
            // the format string puts the count first.
            spannedTitle.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.tv_my_blue)), 0, ("" + deviceInfoEx.getInviteCount()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.myDeviceTitle.setText(spannedTitle);
            viewHolder.myTitleContainer.setVisibility(View.VISIBLE);
            viewHolder.myTitleContainer.setEnabled(true);
            // Tapping the invite title goes through onSettingClick, with the invite info passed as
            // the device.
            viewHolder.myTitleContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemChildClickListener!=null){
                        onItemChildClickListener.onSettingClick(deviceInfoEx);
                    }
                }
            });
            viewHolder.itemIconArea.setVisibility(View.GONE);
            viewHolder.deviceDcontainer.setVisibility(View.GONE);
            viewHolder.myDeviceSetting.setVisibility(View.VISIBLE);
            viewHolder.myWarningState.setVisibility(View.GONE);
            viewHolder.mUpdateBtn.setVisibility(View.GONE);
        }else{

            // Final copies of the first camera and the device model, so the click listeners below
            // can capture them.
            final CameraInfoEx camInfoEx = cameraInfoEx;
            final DeviceModel deviceModel = deviceInfoEx.getDeviceModel();
            // Resets views a recycled card may have shown for another device. The split container,
            // the box-mode label, the battery icons and the share badge stay hidden until a branch
            // below turns them on.
            viewHolder.myTitleContainer.setVisibility(View.VISIBLE);
            viewHolder.itemIconArea.setVisibility(View.VISIBLE);
            viewHolder.deviceDcontainer.setVisibility(View.GONE);
            viewHolder.R1Mode.setVisibility(View.GONE);
            viewHolder.myContent.setTag(cameraInfoEx);
            viewHolder.batteryView2.setVisibility(View.GONE);
            viewHolder.batteryBig.setVisibility(View.GONE);
            viewHolder.batteryView1.setVisibility(View.GONE);
            viewHolder.shareBig.setVisibility(View.GONE);


            //缩略图事件
            viewHolder.myContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row with a camera plays that camera. Without a camera, the recorder, box
                    // and router categories open device details. An unknown device, with
                    // support_related_device below 0 or above 4 as in isUnknowDevice, calls
                    // onUpdate, and any other device without a camera ignores the tap.
                    if (onItemChildClickListener != null && deviceInfoEx != null) {
                        if (camInfoEx != null) {

                            onItemChildClickListener.onPlay(camInfoEx, deviceInfoEx);
                        } else {
                            if (deviceModel.getCategory() == DeviceCategory.VIDEO_BOX
                                    || deviceModel.getCategory() == DeviceCategory.NETWORK_VIDEO_RECORDER
                                    || deviceModel.getCategory() == DeviceCategory.DIGITAL_VIDEO_RECORDER
                                    || deviceModel.getCategory() == DeviceCategory.ALARM_BOX
                                    || deviceModel.getCategory() == DeviceCategory.ROUTER) {
                                onItemChildClickListener.onDetailClick(deviceInfoEx);
                            } else if (deviceInfoEx.getSupportInt("support_related_device") < 0
                                    || deviceInfoEx.getSupportInt("support_related_device") > 4
                                    ) {
                                onItemChildClickListener.onUpdate();
                            }
                        }
                    }
                }
            });

            //处理箭头事件
            viewHolder.myTitleContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap is skipped only when the device is online and sleeping (sleepStatus
                    // 1), which matches the disabled title set below. Unknown devices and shared
                    // cameras also never reach onSettingClick.
                    if(((!deviceInfoEx.isOnline() || deviceInfoEx.sleepStatus != 1))) {
                        if(onItemChildClickListener != null && !isUnknowDevice(deviceInfoEx) && (camInfoEx == null || !camInfoEx.isShared())){
                            onItemChildClickListener.onSettingClick(deviceInfoEx);
                            return;
                        }
                    }
                }
            });

            // The 4G strip needs an online device with status data that reports SIM support.
            // Otherwise the strip is hidden, so a recycled card does not keep another device's
            // carrier info.
            if(deviceInfoEx.isOnline()
                    && deviceInfoEx.deviceStatus != null
                    && deviceInfoEx.getSupportInt("support_sim_card") == 1) {
                display4GInfo(viewHolder,deviceInfoEx);
            }else{
                viewHolder.m4GLayout.setVisibility(View.GONE);
            }
            // 在线且正在休眠
            if(deviceInfoEx.isOnline() && deviceInfoEx.sleepStatus == 1) {
                // Disabling the title container while the device sleeps also stops its click
                // listener from firing.
                viewHolder.myTitleContainer.setEnabled(false);
            } else {
                viewHolder.myTitleContainer.setEnabled(true);
            }

            viewHolder.myDeviceTitle.setText(deviceInfoEx.getName());
            if (getCameraCount(deviceInfoEx) <= 1 ) {
                // 0,1个摄像机
                if (cameraInfoEx != null) {
                    deviceInfoEx.isBatteryDevice();
                }
            }
            viewHolder.myDeviceTitle.setText(deviceInfoEx.getName());

            // Warning and upgrade icons appear only for an online device whose first camera is not
            // shared. An available upgrade takes priority over the SD card warning, so at most one
            // of the two shows.
            if (deviceInfoEx.isOnline() && (cameraInfoEx == null || !cameraInfoEx.isShared())) {

                if (deviceInfoEx.hasUpgrade()) {
                    viewHolder.myWarningState.setVisibility(View.GONE);
                    viewHolder.mUpdateBtn.setVisibility(View.VISIBLE);
                } else if (disPlaySdcardError(deviceInfoEx)) {
                    viewHolder.myWarningState.setVisibility(View.VISIBLE);
                    viewHolder.mUpdateBtn.setVisibility(View.GONE);
                } else {
                    viewHolder.myWarningState.setVisibility(View.GONE);
                    viewHolder.mUpdateBtn.setVisibility(View.GONE);
                }
            } else {
                viewHolder.myWarningState.setVisibility(View.GONE);
                viewHolder.mUpdateBtn.setVisibility(View.GONE);
            }


            // Bound on every device row, though the button is visible only when hasUpgrade() was
            // true above.
            viewHolder.mUpdateBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemChildClickListener!=null){
                        onItemChildClickListener.onDeviceUpdate(deviceInfoEx);
                    }
                }
            });

            // A shared camera shows the "from" text plus the sharer's name, with the unknown-user
            // string when the name is null.
            if (cameraInfoEx != null && cameraInfoEx.isShared()) {
                viewHolder.myFrom.setVisibility(View.VISIBLE);
                viewHolder.myFrom.setText(new StringBuilder()
                        .append(mContext.getString(R.string.message_come_from_tip))
                        .append(cameraInfoEx.sharerName==null?mContext.getString(R.string.unkonwn_user):cameraInfoEx.sharerName).toString());
            } else {
                viewHolder.myFrom.setVisibility(View.GONE);
            }
            // Defaults for a recycled card: the generic cover and no offline, sleep, privacy or
            // detection overlay. The state checks below turn the right one back on.
            viewHolder.myContent.setImageResource(R.drawable.my_cover620);
            viewHolder.itemIconArea.setBackgroundColor(Color.WHITE);
            viewHolder.offLineBg.setVisibility(View.GONE);
            viewHolder.deviceSleepLly.setVisibility(View.GONE);
            viewHolder.privateProtect.setVisibility(View.GONE);
            viewHolder.homeDetection.setVisibility(View.GONE);
            // Reads as cameraInfoEx == null ? device online : (camera online && device online),
            // because ?: binds more loosely than &&. An online, sleeping device shows the sleep
            // layer. Otherwise a device that supports privacy and has it on shows the privacy
            // layer.
            if (cameraInfoEx == null ? deviceInfoEx.isOnline() : cameraInfoEx.isOnline() && deviceInfoEx.isOnline()) {
                if (deviceInfoEx.sleepStatus == 1) {
                    viewHolder.deviceSleepLly.setVisibility(View.VISIBLE);
                } else {
                    if (deviceInfoEx.getSupportInt("support_privacy") == 1) {
                        if (deviceInfoEx.privacyStatus == 1) {
                            viewHolder.privateProtect.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {
                //离线处理
                viewHolder.offLineBg.setVisibility(View.VISIBLE);
                viewHolder.offLineBg.setText(R.string.offline_text);
            }

            /**
             * 数据填充
             */
            // 单摄像头或者无摄像机，全屏显示
            if (deviceModel.getCategory() != DeviceCategory.DIGITAL_VIDEO_RECORDER
                    && deviceInfoEx.getSupportInt("support_related_device") != 4
                    && getCameraCount(deviceInfoEx) < 2 && !hasChannal0(infos)) {
                //全屏显示
                if(infos != null && infos.size() ==1 ) {
                    // Full-width branch. It is reached for a device that is not a DVR, has
                    // support_related_device other than 4, counts fewer than two cameras besides
                    // channel 0, and has no channel 0 camera in this row. Only a one-camera row is
                    // drawn here; an empty row keeps the defaults set above. Example: a device
                    // with channels 0 and 1 has row [c1] drawn here, while its row [c0] goes to
                    // the one-camera case further down. The cover, offline layer and sleep layer
                    // share one 16:9 params object, so they overlap exactly.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heightByItem);
                    viewHolder.myContent.setLayoutParams(params);
                    viewHolder.offLineBg.setLayoutParams(params);
                    viewHolder.deviceSleepLly.setLayoutParams(params);
                    viewHolder.myContent.setTag(cameraInfoEx);
                    setCameraBg(viewHolder.myContent, cameraInfoEx, deviceInfoEx);

                    if((cameraInfoEx != null && !cameraInfoEx.isOnline()) || !deviceInfoEx.isOnline()) {
                        viewHolder.offLineBg.setVisibility(View.VISIBLE);
                        viewHolder.offLineBg.setText(R.string.offline_text);
                    }
                    // Parses as (device non-null and not (online and defence on)) or protection
                    // mode 2. The home-detection icon therefore shows only for an online device
                    // with defence on whose support_protection_mode is not 2. The check near the
                    // end of getView can still hide it.
                    if (deviceInfoEx != null  && !(deviceInfoEx.isOnline() && deviceInfoEx.isDefenceOn()) || deviceInfoEx.getSupportInt("support_protection_mode") == 2) {
                        viewHolder.homeDetection.setVisibility(View.GONE);
                    } else {
                        viewHolder.homeDetection.setVisibility(View.VISIBLE);
                    }

                    // Opens the detection alert screen for the whole device; the split layout
                    // passes a channel number as well.
                    viewHolder.homeDetection.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, DetectionAlertActivity.class);
                            intent.putExtra("com.annkenova.EXTRA_DEVICE_ID", deviceInfoEx.getDeviceId());
                            mContext.startActivity(intent);
                        }
                    });

                    // Battery icon for an online, battery-managed device. It is drawn from the
                    // remaining power and charge state only when status data exists.
                    if (deviceInfoEx.isOnline() && deviceInfoEx.getSupportInt("support_battery_manage") == 1) {
                        viewHolder.batteryBig.setVisibility(View.VISIBLE);
                        if (deviceInfoEx.deviceStatus != null) {
                            DeviceUtil.getBatteryImageResAnim(mContext,viewHolder.batteryBig, deviceInfoEx.deviceStatus.getPowerRemaining(), deviceInfoEx.deviceStatus.getPowerStatus());
                        }
                    } else {
                        viewHolder.batteryBig.setVisibility(View.GONE);
                    }
                    // Only the C31, C3A and battery doorbell models open the battery manager;
                    // other models ignore the tap.
                    viewHolder.batteryBig.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (deviceInfoEx.getDeviceModel() == DeviceModel.C31
                                    || deviceInfoEx.getDeviceModel() == DeviceModel.C3A
                                    || deviceInfoEx.getDeviceModel() == DeviceModel.DOORBELL_BATTERY) {
                                CateBatteryManagerActivity.launch(mContext, deviceInfoEx.getDeviceId());
                            }
                        }
                    });
                }

            } else {
                // Split and placeholder branch, reached by recorders, by devices with
                // support_related_device 4, by devices with two or more cameras besides channel 0,
                // and by channel 0 rows. Both the cover area and the split area start hidden, and
                // the case below turns one of them on.
                viewHolder.itemIconArea.setVisibility(View.GONE);
                viewHolder.deviceDcontainer.setVisibility(View.GONE);
                // A following row of the same device drops the title and its top padding so it
                // reads as part of the card above. For example, rows [c1,c2] and [c3,c4] of one
                // recorder show a single title.
                if (i > 0 && data.get(i - 1).deviceInfo.getDeviceId().equals(data.get(i).deviceInfo.getDeviceId())) {
                    //一个设备多个摄像机显示后，需要将标题去掉
                    viewHolder.myTitleContainer.setVisibility(View.GONE);
                    view.setPadding(mPadding, 0, mPadding, view.getPaddingBottom());
                    viewHolder.myLineContainer.setPadding(linePadding, 0, linePadding, viewHolder.myLineContainer.getPaddingBottom());
                } else {
                    viewHolder.myTitleContainer.setVisibility(View.VISIBLE);
                }

                // Deletes stored captures for cameras whose status reports an empty channel
                // serial, before any cover is drawn for them.
                checkAndDelteCovers(infos);

                // No camera on this row: the cover shows a model picture, and the banner reports
                // either offline or no device linked.
                if(infos == null || infos.size() ==0){
                    //无摄像机
                    viewHolder.itemIconArea.setVisibility(View.VISIBLE);
                    viewHolder.deviceDcontainer.setVisibility(View.GONE);
                    viewHolder.myContent.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heightByItem);
                    viewHolder.myContent.setLayoutParams(params);
                    viewHolder.offLineBg.setLayoutParams(params);
                    viewHolder.deviceSleepLly.setLayoutParams(params);
                    DeviceModel model = deviceInfoEx.getDeviceModel();
                    viewHolder.offLineBg.setVisibility(View.GONE);
                    viewHolder.offLineBg.setText("");
                    // Chooses the placeholder by model: the model's own drawable for the listed VR
                    // and X5C models, fixed recorder pictures for the listed X4 and X5 models, and
                    // the generic cover for any other model.
                    switch (model) {


                        case VR104D_5k:
                        case VR108D_5k:
                        case VR116D_5k:
                            viewHolder.myContent.setImageResource(model.getMyDrawableResId());
                            break;

                        case W2S:
                            viewHolder.myContent.setImageResource(R.drawable.my_w2s);
                            break;

                        case X4_108P:
                        case X4_116P:
                            viewHolder.myContent.setImageResource(R.drawable.device_16_nvr_bg);
                            break;

                        case X5C:
                            viewHolder.myContent.setImageResource(model.getMyDrawableResId());
                            break;

                        case X5_104T:
                            viewHolder.myContent.setImageResource(R.drawable.device_4_dvr_bg);
                            break;

                        case X5_108T:
                        case X5_116T:
                            viewHolder.myContent.setImageResource(R.drawable.device_8_16dvr_bg);
                            break;

                        default:
                            viewHolder.myContent.setImageResource(R.drawable.my_cover620);
                            break;
                    }
                    // The banner is shown again once the picture is chosen. Only W2D and WLB hide
                    // it while online, so those models show their picture without the
                    // no-device-linked text.
                    viewHolder.offLineBg.setVisibility(View.VISIBLE);
                    if((cameraInfoEx != null && !cameraInfoEx.isOnline()) || !deviceInfoEx.isOnline()) {
                        viewHolder.offLineBg.setText(R.string.offline_text);
                    }else{
                        if(model == DeviceModel.W2D || model == DeviceModel.WLB){
                            viewHolder.offLineBg.setVisibility(View.GONE);
                        }
                        viewHolder.offLineBg.setText(R.string.no_device_linked);
                    }

                    // Same battery rule as in the full-width branch; here the listener is set only
                    // when the icon is shown.
                    if (deviceInfoEx.isOnline() && deviceInfoEx.getSupportInt("support_battery_manage") == 1) {
                        viewHolder.batteryBig.setVisibility(View.VISIBLE);
                        if (deviceInfoEx.deviceStatus != null) {
                            DeviceUtil.getBatteryImageResAnim(mContext,viewHolder.batteryBig, deviceInfoEx.deviceStatus.getPowerRemaining(), deviceInfoEx.deviceStatus.getPowerStatus());
                        }
                        viewHolder.batteryBig.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (deviceInfoEx.getDeviceModel() == DeviceModel.C31
                                        || deviceInfoEx.getDeviceModel() == DeviceModel.C3A
                                        || deviceInfoEx.getDeviceModel() == DeviceModel.DOORBELL_BATTERY) {
                                    CateBatteryManagerActivity.launch(mContext, deviceInfoEx.getDeviceId());
                                }
                            }
                        });
                    }

                } else if(getCameraCount(deviceInfoEx) == 1) {

                    // Reached when the device counts exactly one camera besides channel 0 but
                    // missed the full-width branch, for example the channel 0 row of a device with
                    // channels 0 and 1, or a DVR with one camera. The row's first camera fills the
                    // width.
                    viewHolder.itemIconArea.setVisibility(View.VISIBLE);
                    viewHolder.deviceDcontainer.setVisibility(View.GONE);
                    viewHolder.myContent.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heightByItem);
                    viewHolder.myContent.setLayoutParams(params);
                    viewHolder.offLineBg.setLayoutParams(params);
                    viewHolder.deviceSleepLly.setLayoutParams(params);
                    viewHolder.myContent.setTag(cameraInfoEx);

                    // The generic cover is set first, so the card still has a picture when
                    // setCameraBg finds nothing to show.
                    viewHolder.myContent.setImageResource(R.drawable.my_cover620);
                    if (cameraInfoEx != null) {
                        setCameraBg(viewHolder.myContent, cameraInfoEx, deviceInfoEx);

                    }

                    if ((cameraInfoEx != null && !cameraInfoEx.isOnline()) || !deviceInfoEx.isOnline()) {
                        viewHolder.offLineBg.setText(R.string.offline_text);
                        viewHolder.offLineBg.setVisibility(View.VISIBLE);
                    }
                } else {
                    //显示第一项
                    viewHolder.offLineBg.setVisibility(View.GONE);
                    // Two-up layout. The shared offline banner is hidden because each half has its
                    // own offline layer.
                    viewHolder.deviceDcontainer.setVisibility(View.VISIBLE);
                    viewHolder.itemD1.setVisibility(View.VISIBLE);

                    // The left half shows the row's first camera, and tapping it plays that
                    // camera.
                    final CameraInfoEx cameraInfoEx1 = infos.get(0);
                    viewHolder.myContentD1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onItemChildClickListener.onPlay(cameraInfoEx1, deviceInfoEx);
                        }
                    });
                    viewHolder.cameraName1.setText((cameraInfoEx1 != null) ? cameraInfoEx1.getCameraName() : "");
                    viewHolder.myContentD1.setTag(cameraInfoEx1);
                    // The small default cover is set before setCameraBg, so a camera with no
                    // cached image still shows a picture.
                    viewHolder.myContentD1.setImageResource(R.drawable.my_cover);
                    // The battery icon for each camera shows only when both the device and the
                    // camera are online and the device is battery powered.
                    if (deviceInfoEx.isOnline() && cameraInfoEx1.isOnline() && deviceInfoEx.isBatteryDevice()) {
                        viewHolder.batteryView1.setVisibility(View.VISIBLE);
                        if (deviceInfoEx.deviceStatus != null) {
                            DeviceUtil.getBatteryImageResAnim(mContext,viewHolder.batteryView1, deviceInfoEx.deviceStatus.getPowerRemaining(), deviceInfoEx.deviceStatus.getPowerStatus());
                        }
                    } else {
                        viewHolder.batteryView1.setVisibility(View.GONE);
                    }

                    if (cameraInfoEx1 != null) {
                        setCameraBg(viewHolder.myContentD1, cameraInfoEx1, deviceInfoEx);
                    } else {
                        viewHolder.myContentD1.setImageResource(R.drawable.my_cover);
                    }
                    if (((cameraInfoEx1 != null && !cameraInfoEx1.isOnline()) || !deviceInfoEx.isOnline())) {
                        viewHolder.offLineBg1.setVisibility(View.VISIBLE);
                    }else{
                        viewHolder.offLineBg1.setVisibility(View.GONE);
                    }
                    viewHolder.multiHomeDetection1.setVisibility(View.GONE);
                    // The detection icon needs support_defence non-zero and a camera that is
                    // online or missing, and then a camera status whose global status is 1. A
                    // missing status leaves the icon hidden from the reset above. Hidden detection
                    // or an offline device hides it in every case.
                    if(deviceInfoEx.getSupportInt("support_defence") != 0 && (cameraInfoEx1 ==null || cameraInfoEx1.isOnline())) {
                        if (cameraInfoEx1 != null && cameraInfoEx1.getCameraStatus() != null) {
                            if(cameraInfoEx1.getCameraStatus().getGlobalStatus() == 1){
                                viewHolder.multiHomeDetection1.setVisibility(View.VISIBLE);
                            } else {
                                viewHolder.multiHomeDetection1.setVisibility(View.GONE);
                            }
                        }
                    }else{
                        viewHolder.multiHomeDetection1.setVisibility(View.GONE);
                    }

                    if(deviceInfoEx.isDetectionHidden()){
                        viewHolder.multiHomeDetection1.setVisibility(View.GONE);
                    }

                    if(!deviceInfoEx.isOnline()){
                        viewHolder.multiHomeDetection1.setVisibility(View.GONE);
                    }

                    // Opens the detection alert screen for this device and the channel of the left
                    // camera.
                    viewHolder.multiHomeDetection1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, DetectionAlertActivity.class);
                            intent.putExtra("com.annkenova.EXTRA_DEVICE_ID", deviceInfoEx.getDeviceId());
                            intent.putExtra("com.annkenova.EXTRA_CHANNEL_NO", cameraInfoEx1.getChannelNo());
                            mContext.startActivity(intent);
                        }
                    });
                    // 2 设置第二项, 如果有
                    if (infos.size() > 1) {
                        // The right half mirrors the left half's steps, using the row's second
                        // camera and the right-side views.
                        viewHolder.itemD2.setVisibility(View.VISIBLE);
                        final CameraInfoEx cameraInfoEx2 = infos.get(1);
                        viewHolder.myContentD2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onItemChildClickListener.onPlay(cameraInfoEx2, deviceInfoEx);
                            }
                        });
                        viewHolder.cameraName2.setText((cameraInfoEx2 != null) ? cameraInfoEx2.getCameraName() : "");
                        viewHolder.myContentD2.setTag(cameraInfoEx2);
                        viewHolder.myContentD2.setImageResource(R.drawable.my_cover);

                        if (deviceInfoEx.isOnline() && cameraInfoEx2.isOnline() && deviceInfoEx.isBatteryDevice()) {
                            viewHolder.batteryView2.setVisibility(View.VISIBLE);
                            if (deviceInfoEx.deviceStatus != null) {
                                DeviceUtil.getBatteryImageResAnim(mContext,viewHolder.batteryView2, deviceInfoEx.deviceStatus.getPowerRemaining(),deviceInfoEx.deviceStatus.getPowerStatus());
                            }
                        } else {
                            viewHolder.batteryView2.setVisibility(View.GONE);
                        }
                        if (cameraInfoEx2 != null) {
                            setCameraBg(viewHolder.myContentD2, cameraInfoEx2, deviceInfoEx);
                        } else {
                            viewHolder.myContentD2.setImageResource(R.drawable.my_cover);
                        }
                        if (((cameraInfoEx2 != null && !cameraInfoEx2.isOnline()) || !deviceInfoEx.isOnline() )) {
                            viewHolder.offLineBg2.setVisibility(View.VISIBLE);
                        }else{
                            viewHolder.offLineBg2.setVisibility(View.GONE);
                        }
                        viewHolder.multiHomeDetection2.setVisibility(View.GONE);
                        if(deviceInfoEx.getSupportInt("support_defence") != 0 && (cameraInfoEx2 ==null || cameraInfoEx2.isOnline())) {
                            if (cameraInfoEx2 != null && cameraInfoEx2.getCameraStatus() != null) {
                                if(cameraInfoEx2.getCameraStatus().getGlobalStatus() == 1){
                                    viewHolder.multiHomeDetection2.setVisibility(View.VISIBLE);
                                } else {
                                    viewHolder.multiHomeDetection2.setVisibility(View.GONE);
                                }
                            }
                        }else{
                            viewHolder.multiHomeDetection2.setVisibility(View.GONE);
                        }

                        if(deviceInfoEx.isDetectionHidden()){
                            viewHolder.multiHomeDetection2.setVisibility(View.GONE);
                        }

                        if(!deviceInfoEx.isOnline()){
                            viewHolder.multiHomeDetection2.setVisibility(View.GONE);
                        }

                        viewHolder.multiHomeDetection2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, DetectionAlertActivity.class);
                                intent.putExtra("com.annkenova.EXTRA_DEVICE_ID", deviceInfoEx.getDeviceId());
                                intent.putExtra("com.annkenova.EXTRA_CHANNEL_NO", cameraInfoEx2.getChannelNo());
                                mContext.startActivity(intent);
                            }
                        });
                    } else {
                        // INVISIBLE rather than GONE keeps the empty right slot's space, so a lone
                        // last camera, such as the fifth of five, stays half width.
                        viewHolder.itemD2.setVisibility(View.INVISIBLE);
                    }
                }
            }

            // The WLB battery icon is drawn after the layout branches, so it shows whichever
            // layout was used. Its listener also accepts WLB.
            if (deviceInfoEx.isOnline()
                    && deviceInfoEx.getSupportInt("support_battery_manage") == 1
                    && deviceInfoEx.getDeviceModel() == DeviceModel.WLB) {
                viewHolder.batteryBig.setVisibility(View.VISIBLE);
                if (deviceInfoEx.deviceStatus != null) {
                    DeviceUtil.getBatteryImageResAnim(mContext,viewHolder.batteryBig, deviceInfoEx.deviceStatus.getPowerRemaining(), deviceInfoEx.deviceStatus.getPowerStatus());
                }
                viewHolder.batteryBig.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (deviceInfoEx.getDeviceModel() == DeviceModel.C31
                                || deviceInfoEx.getDeviceModel() == DeviceModel.C3A
                                || deviceInfoEx.getDeviceModel() == DeviceModel.WLB
                                || deviceInfoEx.getDeviceModel() == DeviceModel.DOORBELL_BATTERY) {
                            CateBatteryManagerActivity.launch(mContext, deviceInfoEx.getDeviceId());
                        }
                    }
                });

            }
            // For a row with no camera from a box, recorder, router or alarm-box category, shows
            // the model picture at full width. Online video boxes and alarm boxes also show their
            // defence mode and exception marker.
            if (deviceModel.getCategory() != null
                    && (infos == null || infos.size() == 0)) {
                if (deviceModel.getCategory() == DeviceCategory.VIDEO_BOX
                        || deviceModel.getCategory() == DeviceCategory.NETWORK_VIDEO_RECORDER
                        || deviceModel.getCategory() == DeviceCategory.ROUTER
                        || deviceModel.getCategory() == DeviceCategory.ALARM_BOX) {
                    /* 布防模式显示与隐藏逻辑 */
                    if((deviceModel.getCategory() == DeviceCategory.VIDEO_BOX
                            || deviceModel.getCategory() == DeviceCategory.ALARM_BOX)
                            && deviceInfoEx.isOnline()){
                        if (deviceInfoEx.getSupportInt("support_defence") == 1) {
                            viewHolder.R1Mode.setVisibility(View.VISIBLE);
                            // Defence mode codes 0, 8 and 16 map to the defend_mode_close,
                            // defend_mode_inhome and defend_mode_outhome strings; any other code
                            // blanks the label.
                            switch (deviceInfoEx.getDefenceMode()) {
                                case 0:
                                    viewHolder.defenceMode.setText(R.string.defend_mode_close);
                                    break;
                                case 8:
                                    viewHolder.defenceMode.setText(R.string.defend_mode_inhome);
                                    break;
                                case 16:
                                    viewHolder.defenceMode.setText(R.string.defend_mode_outhome);
                                    break;

                                default:
                                    viewHolder.defenceMode.setText("");
                                    break;
                            }
                        }
                        if (deviceInfoEx.getExceptionState() == 1) {
                            viewHolder.modeDeviceException.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.modeDeviceException.setVisibility(View.GONE);
                        }
                    }
                    // Only a positive resource id is applied; otherwise the image set earlier
                    // stays.
                    if (deviceInfoEx.getDeviceModel().getMyDrawableResId() > 0) {
                        viewHolder.myContent.setImageResource(deviceInfoEx.getDeviceModel().getMyDrawableResId());
                    }
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heightByItem);
                    viewHolder.myContent.setLayoutParams(params);
                    viewHolder.offLineBg.setLayoutParams(params);
                    viewHolder.deviceSleepLly.setLayoutParams(params);

                }
            }

            // Doorbell-type models show their model picture at full width. This replaces the image
            // and size that earlier branches set during this call.
            if (deviceModel == DeviceModel.DH1
                    || deviceModel == DeviceModel.DOORBELL
                    || deviceModel == DeviceModel.DOORBELL_BATTERY
                    || deviceModel == DeviceModel.DOORBELL_HIK
                    || deviceModel == DeviceModel.W2D
                    || deviceModel == DeviceModel.WLB) {

                if (deviceInfoEx.getDeviceModel().getMyDrawableResId() > 0) {
                    viewHolder.myContent.setImageResource(deviceInfoEx.getDeviceModel().getMyDrawableResId());
                }
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heightByItem);
                viewHolder.myContent.setLayoutParams(params);
                viewHolder.offLineBg.setLayoutParams(params);
                viewHolder.deviceSleepLly.setLayoutParams(params);

            }
            // The settings arrow is hidden for unknown devices and for shared cameras, the same
            // cases that block the title tap.
            if (isUnknowDevice(deviceInfoEx)){
                viewHolder.myDeviceSetting.setVisibility(View.GONE);
                viewHolder.modeDeviceException.setVisibility(View.GONE);
            }else if(cameraInfoEx != null && cameraInfoEx.isShared()) {
                viewHolder.myDeviceSetting.setVisibility(View.GONE);
            } else {
                viewHolder.myDeviceSetting.setVisibility(View.VISIBLE);
            }

            // Last check on the single-cover detection icon: hidden detection or an offline device
            // hides it even if the full-width branch showed it.
            if(deviceInfoEx.isDetectionHidden() || !deviceInfoEx.isOnline()){
                viewHolder.homeDetection.setVisibility(View.GONE);
            }

            //请求门铃呼叫记录
            if (deviceInfoEx.getDeviceModel() == DeviceModel.DH1) {
                // For DH1 doorbells, each getView call starts a call-record request on the io
                // scheduler and receives results on the main thread. Every callback only logs, so
                // the response does not change the row, and each redraw repeats the request.
                Observable<BellCallRecordInfosResp> mCEObservable = RetrofitFactory.getSecureDomainRetrofit()
                        .create(CateyeApi.class).getBellCallRecords(deviceInfoEx.getDeviceId(),"",-1,8)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
                mCEObservable.subscribe(new Subscriber<BellCallRecordInfosResp>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.debugLog(TAG, "getBellCallRecords onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.debugLog(TAG, "getBellCallRecords onError");
                    }

                    @Override
                    public void onNext(BellCallRecordInfosResp bellCallRecordInfosResp) {
                        LogUtil.debugLog(TAG, "getBellCallRecords onNext");
                    }
                });
            }

            //共享摄像机Tips
            if(cameraInfoEx != null && cameraInfoEx.shareStatus == 1){
                // The share badge shows when the row's first camera has shareStatus 1.
                viewHolder.shareBig.setVisibility(View.VISIBLE);
            }else{
                viewHolder.shareBig.setVisibility(View.GONE);
            }
        }
        // Returns the filled card, which the list may hand back later as convertView for another
        // position.
        return view;
    }

    /**
     * Returns false for a null or empty list. getView calls it on a single row; setData and
     * getCameraCount call it on a device's whole camera list.
     */
    private boolean hasChannal0(List<CameraInfoEx> cameraInfos) {
        // A channel 0 camera is found wherever it stands; after the sort in setData it is first.
        if (cameraInfos != null) {
            for (CameraInfoEx info : cameraInfos) {
                if (info.getChannelNo() == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    private int getCameraCount(DeviceInfoEx deviceInfoEx) {
        // Counts the device's cameras from mCameraList, without a channel 0 camera wherever it is
        // stored, e.g. channels 0,1,2 or 1,0,2 count as 2.
        List<CameraInfoEx> cameraInfos = getCamerasById(deviceInfoEx.getDeviceId());
        return hasChannal0(cameraInfos) ? cameraInfos.size() - 1 : cameraInfos.size();
    }

    /**
     * A device is unknown when support_related_device is outside 0 to 4, for example -1 or 5. Such
     * devices get no settings arrow, and tapping their cover when they have no camera calls
     * onUpdate.
     */
    private boolean isUnknowDevice(DeviceInfoEx deviceInfoEx){
        return deviceInfoEx.getSupportInt("support_related_device") < 0
                || deviceInfoEx.getSupportInt("support_related_device") > 4;
    }

    /**
     * 摄像机封面置为当前ImageView(两种封面)
     */
    private void setCameraBg(ImageView myContent, CameraInfoEx cameraInfoEx, DeviceInfoEx deviceInfoEx){
        // Chooses a cover source. With support_capture 1 it shows cached bitmaps or asks
        // CaptureManager to capture. Otherwise it prefers a cached normal bitmap and falls back to
        // loading the cover URL with Glide. The capture path may leave the view unchanged when
        // nothing is cached, which is why callers set a default image first.
        LogUtil.verboseLog(TAG, "setCameraBg deviceInfoEx = " + deviceInfoEx.getDeviceId());
        if (cameraInfoEx == null || deviceInfoEx == null) {
            return;
        }

        // Tags the view with its camera; the URL path below replaces this tag with the URL string.
        myContent.setTag(cameraInfoEx);
        if (deviceInfoEx.getSupportInt("support_capture") == 1) {
            //取出正常抓图
            Bitmap normalBitmap = CaptureManager.loadCapturedBitmap(cameraInfoEx, false);
            // Loads two cached images, chosen by the boolean flag passed to loadCapturedBitmap.
            // When both exist, refreshImage receives both. When only the flagged one exists, it is
            // shown and replaceOldImage is called. When only the other exists, it is shown alone.
            Bitmap captureBitmap = CaptureManager.loadCapturedBitmap(cameraInfoEx, true);
            // 在线且有抓图
            if (cameraInfoEx.isOnline() && cameraInfoEx.hasCapture) {
                if (captureBitmap != null && normalBitmap != null) {
                    mCaptureManager.refreshImage(cameraInfoEx, myContent, normalBitmap, captureBitmap);
                } else if (captureBitmap != null) {
                    myContent.setImageBitmap(captureBitmap);

                    CaptureManager.replaceOldImage(cameraInfoEx);

                } else if (normalBitmap != null) {
                    myContent.setImageBitmap(normalBitmap);
                }
            }else {
                // An online camera without a capture shows any cached normal bitmap at once, then
                // requests a new capture into this view.
                if (cameraInfoEx.isOnline()) {
                    if (normalBitmap != null) {
                        myContent.setImageBitmap(normalBitmap);
                    }
                    mCaptureManager.capture(cameraInfoEx, deviceInfoEx, myContent, null);

                }else {
                    // An offline camera reuses whatever is cached, in the same order of preference
                    // as the online case, and no capture is requested.
                    if (captureBitmap != null && normalBitmap != null) {
                        mCaptureManager.refreshImage(cameraInfoEx, myContent, normalBitmap, captureBitmap);
                    } else if (captureBitmap != null) {
                        myContent.setImageBitmap(captureBitmap);
                        CaptureManager.replaceOldImage(cameraInfoEx);

                    } else if (normalBitmap != null) {
                        myContent.setImageBitmap(normalBitmap);
                    }
            }
            }
        }
        else {
            // A cover type other than 1 tries the cached normal bitmap first. On a hit,
            // coverPending is cleared and the URL load is skipped.
            if (cameraInfoEx.getCoverType() != 1) {
                //取出正常抓图
                Bitmap normalBitmap = CaptureManager.loadCapturedBitmap(cameraInfoEx, false);
                if (normalBitmap != null) {
                    cameraInfoEx.coverPending = false;
                    myContent.setImageBitmap(normalBitmap);
                    return;
                }
            }
            // 按封面地址加载, 无地址时显示默认封面
            int defaultCover = com.videogosdk.R.drawable.my_cover620;
            String coverUrl = CaptureManager.getImageUrl(cameraInfoEx);
            LogUtil.debugLog("CaptureManager", "\u53d6\u5c01\u9762url = " + coverUrl);
            // The URL becomes the view's tag, and Glide shows the default cover while loading and
            // on failure; resourceListener receives the result. An empty or null URL shows the
            // default cover directly.
            if (!TextUtils.isEmpty(coverUrl)) {
                myContent.setTag(coverUrl);
                Glide.with(myContent.getContext()).asBitmap().load(coverUrl)
                        .apply(new RequestOptions().placeholder(defaultCover).error(defaultCover))
                        .listener(mCaptureManager.resourceListener).into(myContent);
            } else {
                LogUtil.debugLog("CaptureManager",
                        "\u56fe\u7247\u5927\u5c0f w:" + myContent.getWidth() + ",h:" + myContent.getHeight());
                myContent.setImageResource(defaultCover);
            }
        }

    }


    @Override
    public void notifyDataSetChanged() {

        // Retries the user lookup if the constructor got null, then redraws. Rows come only from
        // setData, so any data change needs setData before this call.
        if(mUserInfo==null) {
            mUserInfo = UserManager.getInstance().getUserInfo();
        }
        super.notifyDataSetChanged();
        LogUtil.debugLog(TAG, "notifyDataSetChanged");

    }

    /**
     * 4G模块是否显示信息
     */
    private void display4GInfo(ViewHolder holder,final DeviceInfoEx deviceInfoEx){

        // Shows the 4G strip only when the device reports 4G status, and binds its tap to
        // onCarrierNetWordClicked. Status 1 shows signal, mode and carrier; statuses 2, 3 and 4
        // show a single message each; any other status hides the strip.
        if(deviceInfoEx != null
                && deviceInfoEx.deviceStatus != null
                && deviceInfoEx.deviceStatus.getDeviceStatus4GInfo() != null) {
            final DeviceStatus4GInfo status4GInfo = deviceInfoEx.deviceStatus.getDeviceStatus4GInfo();
            holder.m4GLayout.setVisibility(View.VISIBLE);
            int status = status4GInfo.getStatus();
            holder.m4GLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCarrierNetWordClicked(deviceInfoEx);
                }
            });
            if (status == 1){
                holder.m4GOperator.setVisibility(View.VISIBLE);
                holder.m4GMode.setVisibility(View.VISIBLE);
                // Signal 1 to 24 draws one bar, 25 to 49 two, 50 to 74 three, and 75 or more four.
                // For example, 60 draws signal_3, and a signal of 0 or less draws no icon.
                int sigal = status4GInfo.getSigal();
                if(sigal <= 0){
                    holder.m4GOperator.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                } else if(sigal > 0 && sigal < 25){
                    final Drawable drawable = mContext.getResources().getDrawable(R.drawable.signal_1);
                    holder.m4GOperator.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
                } else if( sigal >= 25 && sigal < 50 ){
                    final Drawable drawable = mContext.getResources().getDrawable(R.drawable.signal_2);
                    holder.m4GOperator.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
                } else if( sigal >= 50 && sigal < 75){
                    final Drawable drawable = mContext.getResources().getDrawable(R.drawable.signal_3);
                    holder.m4GOperator.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
                } else if( sigal >= 75){
                    final Drawable drawable = mContext.getResources().getDrawable(R.drawable.signal_4);
                    holder.m4GOperator.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
                }
                // A switched-off mobile network shows OFF. Otherwise types 1, 2 and 3 show 2G, 3G
                // and 4G, and type 4 shows an empty mode.
                if(deviceInfoEx.mobileNetworkSwitch == 0){
                    holder.m4GMode.setText("OFF");
                }else{
                    int mode = status4GInfo.getType();
                    if(mode == 1){
                        holder.m4GMode.setText("2G");
                    }else if(mode == 2){
                        holder.m4GMode.setText("3G");
                    }else if(mode == 3){
                        holder.m4GMode.setText("4G");
                    }else if(mode == 4){
                        holder.m4GMode.setText("");
                    }
                    if(deviceInfoEx.mobileNetworkSwitch == 0){
                        holder.m4GMode.setText("OFF");
                    }
                }
                String carrierNetwork = status4GInfo.getNetwork();
                // With no signal, the carrier line shows the no-service text. Otherwise the
                // carrier name is cut to 10 characters plus "...", so a 14-character name keeps
                // its first 10; a null or empty name shows as empty.
                if(sigal <= 0){
                    holder.m4GOperator.setText(R.string.no_telecommunications_services);
                }else{
                    String substring = new String(TextUtils.isEmpty(carrierNetwork) ? "" : carrierNetwork);
                    int length = substring.length();
                    if(length > 10){
                        substring = substring.substring(0,10) + "...";
                    }
                    holder.m4GOperator.setText(substring);
                }


            }else if (status == 2){
                holder.m4GOperator.setVisibility(View.GONE);
                holder.m4GMode.setVisibility(View.VISIBLE);
                holder.m4GMode.setText(R.string.sim_card_not_inserted);

            }else if (status == 3){
                holder.m4GOperator.setVisibility(View.GONE);
                holder.m4GMode.setVisibility(View.VISIBLE);
                // Status 3 shows the SIM-locked text when no unlock attempts remain (leftunlock 0
                // or less). It shows the PIN-needed text otherwise, including when PIN info is
                // missing.
                if(deviceInfoEx.deviceStatus != null
                        && deviceInfoEx.deviceStatus.getDeviceStatusPINInfo()!=null
                        && deviceInfoEx.deviceStatus.getDeviceStatusPINInfo().getLeftunlock() <= 0 ){
                    holder.m4GMode.setText(R.string.sim_locked);
                }else{
                    holder.m4GMode.setText(R.string.pin_code_not_input);
                }

            } else if (status == 4){
                holder.m4GOperator.setVisibility(View.GONE);
                holder.m4GMode.setVisibility(View.VISIBLE);
                holder.m4GMode.setText(R.string.info_4g_connect_fail);
            }else {
                holder.m4GLayout.setVisibility(View.GONE);
            }
        }else{
            holder.m4GLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 4G、运营商设置事件
     */
    private void onCarrierNetWordClicked(DeviceInfoEx deviceInfoEx) {
        // Statuses 1 and 4 open operator settings for the device, 2 shows a toast, and 3 shows the
        // locked dialog or the PIN entry screen. Other statuses, and missing status data, do
        // nothing.
        if (deviceInfoEx.deviceStatus != null
                &&deviceInfoEx.deviceStatus.getDeviceStatus4GInfo() != null) {
            int status = deviceInfoEx.deviceStatus.getDeviceStatus4GInfo().getStatus();
            // Status 3 treats missing PIN info as not locked, as the display does.
            if (status == 1){
                // 进入运营商中继设置
                Intent operatorIntent = new Intent(mContext, OperatorSettingActivity.class);
                operatorIntent.putExtra("com.annkenova.EXTRA_DEVICE_ID",deviceInfoEx.getDeviceId());
                mContext.startActivity(operatorIntent);
            } else if(status == 2) {
                // 未插卡错误提示
                Utils.showToast(mContext, R.string.insert_sim_card);
            } else if(status == 3){
                // PIN码错误提示
                if(deviceInfoEx.deviceStatus.getDeviceStatusPINInfo() != null
                        && deviceInfoEx.deviceStatus.getDeviceStatusPINInfo().getLeftunlock()<=0){
                    // 被锁,不能操作
                    new CommonDialog.CommonDialogBuilder(mContext)
                            .setMessage(R.string.sim_card_locked_tip)
                            .setButton(DialogInterface.BUTTON_POSITIVE, android.R.string.ok,new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }else {
                    // 4G PIN输入界面
                    InputPINActivity.LauncherActivity(mContext, deviceInfoEx.getDeviceId());
                }
            } else if (status == 4){
                // 进入运营商中继设置
                Intent operatorIntent = new Intent(mContext, OperatorSettingActivity.class);
                operatorIntent.putExtra("com.annkenova.EXTRA_DEVICE_ID",deviceInfoEx.getDeviceId());
                mContext.startActivity(operatorIntent);
            }
        }
    }

    /**
     * SD卡状态异常（存储错误、未格式化或正在格式化）时返回true
     */
    private boolean disPlaySdcardError(DeviceInfoEx deviceInfoEx) {

        // Only devices with support_disk 1 and a non-empty status are checked. indexOf on a
        // one-character code is 0 or more only when the status equals that code, so "2" returns
        // true while "0", "9" or "12" return false.
        if (deviceInfoEx.getSupportInt("support_disk") == 1 && deviceInfoEx.getDiskStatus().length() != 0) {
            return DISK_STORAGE_ERROR.indexOf(deviceInfoEx.getDiskStatus()) >= 0 || DISK_UNFORMATTED.indexOf(deviceInfoEx.getDiskStatus()) >= 0 || DISK_FORMATTING.indexOf(deviceInfoEx.getDiskStatus()) >= 0;
        }

        return false;
    }

    /**
     * 按照设备id获取摄像机列表
     */
    private List<CameraInfoEx> getCamerasById(String id){
        // Always returns a new list, empty when no camera list was set or no camera matches, in
        // mCameraList order. Callers can therefore sort or trim it without touching mCameraList.
        List<CameraInfoEx> devList = new ArrayList<CameraInfoEx>();
        if(mCameraList == null)return devList;
        for(CameraInfoEx info : mCameraList){
            if(info.getDeviceId().equals(id)){
                devList.add(info);
            }
        }
        return devList;
    }

    /**
     * Child views of one card. They are looked up once when the card is inflated and stored as its
     * tag for reuse.
     */
    public class ViewHolder{
       public View myTitleContainer,myLineContainer;
       public TextView myDeviceTitle;
       public View modeDeviceException;
       public TextView defenceMode;
       public ImageView myContent;
       public View myDeviceSetting;
       public ImageView myWarningState;
       public ImageView mUpdateBtn;
       public LinearLayout R1Mode;
       public View itemIconArea,deviceDcontainer;
       public TextView offLineBg;
       public ImageView myContentD1;
       public ImageView myContentD2;
       public View offLineBg1,offLineBg2;
       public TextView cameraName1;
       public TextView cameraName2;
       public TextView myFrom;
       public View deviceSleepLly,privateProtect;
       public ImageView batteryView1,batteryView2,batteryBig;
       public ImageView homeDetection,
                multiHomeDetection1,
                multiHomeDetection2;
        public TextView shareBig;
       public LinearLayout m4GLayout;
       public TextView m4GOperator;
       public TextView m4GMode;
        public View itemD1,itemD2;
        public View convertView;

    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return onItemChildClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener onItemChildClickListener) {
        this.onItemChildClickListener = onItemChildClickListener;
    }

    /**
     * Passes release to the CaptureManager singleton that setCameraBg also uses.
     */
    public void clearImageCache(){
        mCaptureManager.release();
    }

    /**
     * Returns the first row whose device id matches, so a device spread over several rows maps to
     * its titled first row. A null or missing device returns 0, the same result as a match on row
     * 0.
     */
    public int getTargetPosition(DeviceInfoEx info){
        if (data == null || info == null) {
            return 0;
        }

        for (int i = 0; i < data.size(); i++) {
            if(data.get(i).deviceInfo != null && data.get(i).deviceInfo.getDeviceId().equals(info.getDeviceId())){
                return i;
            }
        }
        return 0;
    }

    /**
     * Callbacks for taps that getView passes outward. onPlay receives the tapped camera together
     * with its device.
     */
    interface OnItemChildClickListener{
        /**
         * 封面被点击
         */
        void onPlay(CameraInfoEx cameraInfoEx, DeviceInfoEx deviceInfoEx);

        /**
         * 跳转到设备详情页
         */
        void onDetailClick(DeviceInfoEx deviceInfoEx);

        /**
         * Called when the cover of an unknown device with no camera is tapped.
         */
        void onUpdate();

        /**
         * 设备设置被点击
         */
        void onSettingClick(DeviceInfoEx deviceInfoEx);

        /**
         * 设备升级被点击
         */
        void onDeviceUpdate(DeviceInfoEx deviceInfoEx);
    }

    public DeviceInfoEx getInViteInfo() {
        return inViteInfo;
    }

    /**
     * Takes effect at the next setData call, which places this info as row 0.
     */
    public void setInViteInfo(DeviceInfoEx inViteInfo) {
        this.inViteInfo = inViteInfo;
    }
    
    /**
     * Deletes the stored capture of each camera whose status has an empty channel serial. Null
     * cameras and cameras without a status are skipped.
     */
    private void checkAndDelteCovers(List<CameraInfoEx> infos){
    	if(infos != null){
    		for(CameraInfoEx item: infos){
    			if(item!=null && item.getCameraStatus() != null && TextUtils.isEmpty(item.getCameraStatus().getChannelSerial())){
    				CaptureManager.getInstance();
    				CaptureManager.deleteCapture(item);
    			}
    		}
    	}
    }
}
