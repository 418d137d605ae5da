/*
 * Lets the user pick one camera for a screen slot and returns it to the caller as an activity
 * result. On creation it reads the slot index and the cameras already in use from the launching
 * intent. refresh then loads the added-camera list, removes the cameras already in use, and shows
 * either the list, a no-data layout or an exception layout. Tapping a row puts the chosen camera's
 * device serial, channel number and the same slot index in the result with RESULT_OK and finishes.
 * The refresh button reruns the same loading.
 */
package com.oblatix.realplay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.oblatix.R;
import com.videogo.camera.CameraInfoEx;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.CameraManager;

public class SelectDeviceInfoActivity extends RootActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

    private TitleBar mTitleBar;
    private Button refreshBtn;
    private LinearLayout noDataLayout;
    private LinearLayout exceptionLayout;
    private ListView mDeviceList;
    private SelectDeviceAdapter mSelectDeviceAdapter;

    /**
     * Slot index from the intent extra screen_index, defaulting to 0, echoed back unchanged in the
     * result.
     */
    private int screenIndex;
    /**
     * Cameras shown in the list; the adapter is built on this same list, so onItemClick can index
     * it by the clicked position.
     */
    private List<CameraInfoEx> mCameraInfoList = null;
    /**
     * Cameras to exclude, read from the cameraInfoEx extra; may be null, in which case nothing is
     * excluded.
     */
    private List<CameraInfoEx> mCameraInfoExs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_device_layout);

        initUi();
        initListener();
    }

    private void initListener() {
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initUi() {
        screenIndex = getIntent().getIntExtra("screen_index",0);
        mCameraInfoExs = (ArrayList<CameraInfoEx>)getIntent().getSerializableExtra("cameraInfoEx");

        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.select_channel);

        refreshBtn = (Button) findViewById(R.id.refresh_btn);
        refreshBtn.setOnClickListener(this);

        noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
        exceptionLayout = (LinearLayout) findViewById(R.id.exception_layout);

        mDeviceList = (ListView) findViewById(R.id.device_list);

        // refresh runs last because it needs the list view and both status layouts found above.
        refresh();
    }

    private void refresh(){
        // isCameraException must run before the empty check because it is what assigns
        // mCameraInfoList; it returns false, so this branch never shows the exception layout.
        if (isCameraException()){
            mDeviceList.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.GONE);
            exceptionLayout.setVisibility(View.VISIBLE);
        }else if (mCameraInfoList == null || mCameraInfoList.size() == 0){
            mDeviceList.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            exceptionLayout.setVisibility(View.GONE);
        }else {
            mDeviceList.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            exceptionLayout.setVisibility(View.GONE);

            // Filtering may still leave nothing, for example when every added camera already
            // appears in the excluded list, and that falls through to the no-data layout below.
            List<CameraInfoEx> cameraInfos = filterCameraInfoEx();
            if (cameraInfos != null && cameraInfos.size() != 0){
                // The filtered result is copied back into mCameraInfoList so the adapter and
                // onItemClick see the same contents.
                mCameraInfoList.clear();
                mCameraInfoList.addAll(cameraInfos);

                mSelectDeviceAdapter = new SelectDeviceAdapter(SelectDeviceInfoActivity.this,mCameraInfoList);
                mDeviceList.setAdapter(mSelectDeviceAdapter);
                mDeviceList.setOnItemClickListener(this);
            }else {
                mDeviceList.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
                exceptionLayout.setVisibility(View.GONE);
            }
        }
    }

    /** Returns the cameras that are not already among mCameraInfoExs. */
    private List<CameraInfoEx> filterCameraInfoEx(){
        List<CameraInfoEx> cameraInfos = mCameraInfoList == null ? null : mCameraInfoList;
        if (cameraInfos == null){
            return null;
        }

        if (mCameraInfoExs == null){
            // a copy, since the caller clears mCameraInfoList before adding the result
            return new ArrayList<CameraInfoEx>(mCameraInfoList);
        }

        List<CameraInfoEx> cameraInfosEx = new ArrayList<CameraInfoEx>();
        int cameraInfoSize = cameraInfos == null ? 0 : cameraInfos.size();
        int cameraInfoExSize = mCameraInfoExs == null ? 0 : mCameraInfoExs.size();

        // Example: added cameras with ids A, B, C and an excluded list holding B yield A and C in
        // their original order; matching is by camera id, not object identity.
        for (int i = 0; i < cameraInfoSize; i++){
            CameraInfoEx cameraInfo = cameraInfos.get(i);
            boolean isSameItem = false;
            for (int j = 0; j < cameraInfoExSize; j++){
                CameraInfoEx cameraInfoEx = mCameraInfoExs.get(j);
                if (cameraInfo.getCameraId().equals(cameraInfoEx.getCameraId())){
                    isSameItem = true;
                    break;
                }
            }
            if (!isSameItem){
                cameraInfosEx.add(cameraInfo);
            }
        }
        return cameraInfosEx;
    }

    private boolean isCameraException(){
        mCameraInfoList = CameraManager.getInstance().getAddedCameraList();
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        CameraInfoEx cameraInfoEx = mCameraInfoList.get(position);
        intent.putExtra("deviceSerial", cameraInfoEx.getDeviceSerial());
        intent.putExtra("channelNo", cameraInfoEx.getChannelNo());
        intent.putExtra("screen_index",screenIndex);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refresh_btn:
                refresh();
                break;
            default:
                break;
        }
    }
}
