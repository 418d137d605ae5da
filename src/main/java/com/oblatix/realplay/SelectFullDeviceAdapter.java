/*
 * Supplies list rows for a set of cameras, each showing the camera's name, its last captured image
 * or a default cover, and an offline label when the camera is not online. Rows are recycled
 * through a Holder kept as the view's tag, so the cover and label are set on every bind.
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

import java.util.List;

import unnamed.CaptureManager;

public class SelectFullDeviceAdapter extends BaseAdapter {

    private Context mContext;
    private List<CameraInfoEx> mCameraInfoList;

    public SelectFullDeviceAdapter(Context context, List<CameraInfoEx> cameraInfos) {
        mContext = context;
        mCameraInfoList = cameraInfos;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem and getView use the list without a null check and
        // so rely on this count.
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
                    inflate(R.layout.select_full_device_adapter, null);
            holder.mCameraCover = convertView.findViewById(R.id.image_view);
            holder.mCameraNameTv = convertView.findViewById(R.id.camera_name_tv);
            holder.mCameraOffLineTv = convertView.findViewById(R.id.camera_offline_tv);
            convertView.setTag(holder);
        } else {
            holder =(Holder)convertView.getTag();
        }

        CameraInfoEx cameraInfoEx = mCameraInfoList.get(position);

        holder.mCameraNameTv.setText(cameraInfoEx.getCameraName());
        // When no captured bitmap is returned, the bundled cover drawable replaces it, so a
        // recycled row never keeps another camera's image.
        Bitmap bitmap = CaptureManager.getInstance().loadCapturedBitmap(cameraInfoEx,false);
        if(bitmap != null)
            holder.mCameraCover.setImageBitmap(bitmap);
        else
            holder.mCameraCover.setImageResource(R.drawable.my_cover620);
        // Visibility is set in both branches because recycled rows carry the previous camera's
        // setting.
        if (cameraInfoEx.isOnline()) {
            holder.mCameraOffLineTv.setVisibility(View.GONE);
        } else {
            holder.mCameraOffLineTv.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class Holder{
        ImageView mCameraCover;
        TextView mCameraNameTv;
        TextView mCameraOffLineTv;
    }
}
