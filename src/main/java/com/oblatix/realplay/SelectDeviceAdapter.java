/*
 * Supplies list rows for a set of cameras, each showing the camera's name, its last captured image
 * or a default cover, and one status: offline, sleeping, or privacy mode. Rows are recycled
 * through a Holder stored as the view's tag, so every status indicator is reset before being set
 * again.
 */
package com.oblatix.realplay;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatix.R;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;

import java.util.List;

import unnamed.CaptureManager;
import unnamed.DeviceManager;

public class SelectDeviceAdapter extends BaseAdapter {

    private Context mContext;
    private List<CameraInfoEx> mCameraInfoList;

    public SelectDeviceAdapter(Context context, List<CameraInfoEx> cameraInfos) {
        mContext = context;
        mCameraInfoList = cameraInfos;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem and getView use the list directly and rely on being
        // called only for positions below this count.
        return mCameraInfoList == null ? 0 : mCameraInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return mCameraInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).
                    inflate(R.layout.select_device_adapter, null);
            holder.mCameraCover = convertView.findViewById(R.id.image_view);
            holder.mCameraNameTv = convertView.findViewById(R.id.camera_name_tv);
            holder.mCameraOffLineTv = convertView.findViewById(R.id.camera_offline_tv);
            holder.mPrivacyLly = convertView.findViewById(R.id.privacy_lly);
            holder.mDeviceSleep = convertView.findViewById(R.id.device_sleep);
            convertView.setTag(holder);
        } else {
            holder =(Holder)convertView.getTag();
        }

        CameraInfoEx cameraInfoEx = mCameraInfoList.get(position);

        holder.mCameraNameTv.setText(cameraInfoEx.getCameraName());
        // Both indicators are hidden on every bind because a recycled row may still show the
        // previous camera's state.
        holder.mDeviceSleep.setVisibility(View.GONE);
        holder.mPrivacyLly.setVisibility(View.GONE);
        // The second argument is passed as false; when no captured bitmap comes back, the bundled
        // cover drawable is shown instead.
        Bitmap bitmap = CaptureManager.getInstance().loadCapturedBitmap(cameraInfoEx,false);
        if(bitmap != null)
            holder.mCameraCover.setImageBitmap(bitmap);
        else
            holder.mCameraCover.setImageResource(R.drawable.my_cover620);
        if (cameraInfoEx.isOnline()) {
            holder.mCameraOffLineTv.setVisibility(View.GONE);
            DeviceInfoEx deviceInfoEx = DeviceManager.getInstance().getDeviceBySerial(cameraInfoEx.getDeviceSerial());
            // Sleep is checked first, so a sleeping device shows only the sleep indicator even if
            // privacy is also on; privacy shows only when the device reports support_privacy as 1
            // and its privacyStatus is 1.
            if (deviceInfoEx.sleepStatus == 1) {
                holder.mDeviceSleep.setVisibility(View.VISIBLE);

            } else if (deviceInfoEx.getSupportValue("support_privacy") == 1
                    && deviceInfoEx.privacyStatus == 1) {
                holder.mPrivacyLly.setVisibility(View.VISIBLE);
            }
        } else {
            // Offline cameras show only the offline label, since the sleep and privacy views stay
            // hidden from the reset above.
            holder.mCameraOffLineTv.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class Holder{
        ImageView mCameraCover;
        TextView mCameraNameTv;
        TextView mCameraOffLineTv;
        View mPrivacyLly;
        View mDeviceSleep;
    }
}
