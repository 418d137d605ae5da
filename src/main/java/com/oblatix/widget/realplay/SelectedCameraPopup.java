/*
 * Shows a fixed-width, full-height popup at the right side that lists the added cameras not
 * already selected, and reports the tapped camera to a listener. The constructor loads the added
 * cameras from CameraManager, filters out the selected ones by camera id, and refills
 * mCameraInfoList with the result, so that list, the adapter and onItemClick all share one order.
 * When nothing remains, a no-camera message replaces the list. Tapping an item dismisses the popup
 * first and then passes the camera to OnCameraItemClickListener.
 */
package com.oblatix.widget.realplay;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.realplay.SelectFullDeviceAdapter;
import com.videogo.camera.CameraInfoEx;
import com.videogo.util.Utils;

import java.util.ArrayList;
import java.util.List;

import unnamed.CameraManager;

public class SelectedCameraPopup implements OnItemClickListener {
    private PopupWindow mCameraPopupWindow;
    private Context mContext;
    /**
     * After construction this holds only the filtered cameras, and ListView positions index
     * straight into it.
     */
    private List<CameraInfoEx> mCameraInfoList = null;
    private OnCameraItemClickListener onCameraItemClickListener;

    public SelectedCameraPopup(Context context, ViewGroup llRootView, ArrayList<CameraInfoEx> selectedCameraInfos) {
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.select_camera_popup, null, true);

        ListView mCameraList = (ListView) layout.findViewById(R.id.camera_list);
        TextView noCamera = (TextView) layout.findViewById(R.id.no_camera_tv);

        mCameraInfoList = CameraManager.getInstance().getAddedCameras();

        // A null or empty list shows the no-camera text; the popup is still created and shown.
        if (mCameraInfoList == null || mCameraInfoList.size() == 0) {
            mCameraList.setVisibility(View.GONE);
            noCamera.setVisibility(View.VISIBLE);
        } else {
            // Show only cameras that are not already selected
            List<CameraInfoEx> list = filterCameraInfoEx(selectedCameraInfos);
            // The filtered copy has to be built before clear, because filterCameraInfoEx reads
            // mCameraInfoList and would find nothing to filter after it was cleared.
            mCameraInfoList.clear();
            mCameraInfoList.addAll(list);


            if (mCameraInfoList.size() == 0) {  // 当无可选设备时
                mCameraList.setVisibility(View.GONE);
                noCamera.setVisibility(View.VISIBLE);
            } else {
                mCameraList.setVisibility(View.VISIBLE);
                noCamera.setVisibility(View.GONE);

                SelectFullDeviceAdapter adapter = new SelectFullDeviceAdapter(mContext, mCameraInfoList);
                mCameraList.setAdapter(adapter);
                mCameraList.setOnItemClickListener(this);
            }
        }
        // Fixed width from Utils.dip2px(mContext, 258.0f), full height.
        mCameraPopupWindow = new PopupWindow(layout, Utils.dip2px(mContext, 258.0f), ViewGroup.LayoutParams.MATCH_PARENT, true);
        mCameraPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mCameraPopupWindow.setAnimationStyle(R.style.cameraPopwindowUpAnim);
        mCameraPopupWindow.setFocusable(true);
        mCameraPopupWindow.setOutsideTouchable(true);
        // Below Android N the popup is placed at the right edge of the root view's window; from N
        // on it drops down from llRootView with right gravity.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
            mCameraPopupWindow.showAtLocation(llRootView, Gravity.RIGHT, 0, 0);
        else
            mCameraPopupWindow.showAsDropDown(llRootView, 0, 0, Gravity.RIGHT);
        // Dismissal by an outside touch or the back key also runs through here and clears the
        // field, so later dismissPopWindow calls do nothing.
        mCameraPopupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissPopWindow();
                mCameraPopupWindow = null;
            }
        });
        mCameraPopupWindow.update();
    }

    public void dismissPopWindow() {
        if (mCameraPopupWindow != null) {
            // Skips the dismiss while the activity is finishing, and prints any exception that
            // dismiss throws.
            if (!((Activity) mContext).isFinishing()) {
                try {
                    mCameraPopupWindow.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Keeps, in their original order, the cameras whose id matches no entry in excludeCameraInfos,
     * comparing every pair; e.g. A, B, C with B selected give A, C. A null exclude list copies
     * everything, and a null mCameraInfoList returns null.
     */
    private List<CameraInfoEx> filterCameraInfoEx(List<CameraInfoEx> excludeCameraInfos) {
        List<CameraInfoEx> list = null;
        if (mCameraInfoList != null) {
            if (excludeCameraInfos == null)
                list = new ArrayList<CameraInfoEx>(mCameraInfoList);
            else {
                list = new ArrayList<CameraInfoEx>();
                int size = mCameraInfoList.size();
                int exSize = excludeCameraInfos.size();
                for (int i = 0; i < size; i++) {
                    CameraInfoEx source = mCameraInfoList.get(i);
                    boolean isFound = false;
                    for (int j = 0; j < exSize; j++) {
                        CameraInfoEx exclude = excludeCameraInfos.get(j);
                        if (source.getCameraId().equals(exclude.getCameraId())) {
                            isFound = true;
                            break;
                        }
                    }
                    if (!isFound)
                        list.add(source);
                }
            }

        }
        return list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismissPopWindow();
        if (onCameraItemClickListener != null) {
            // position refers to the filtered list, which is the list the adapter was built on.
            onCameraItemClickListener.onCameraItemClickListener(mCameraInfoList.get(position));
        }
    }

    public interface OnCameraItemClickListener {
        void onCameraItemClickListener(CameraInfoEx mCameraInfoEx);
    }

    public void setOnCameraItemClickListener(OnCameraItemClickListener onCameraItemClickListener) {
        this.onCameraItemClickListener = onCameraItemClickListener;
    }
}
