/*
 * Shows a three-tab pager of defence-mode pages for one device, after loading that device's
 * detectors in the background. onCreateView binds the views. It then looks the device up by the
 * serial passed in the arguments, finishing the activity if the device is unknown, and otherwise
 * starts GetAssociatedDeviceTask. The retry view starts the same task again. On success the task
 * splits the detector list into the device's own entry, matched by serial, and the rest, and hands
 * both to ModePagerAdapter, which builds one list fragment per mode. A failed load shows the retry
 * view and passes certain error codes to shared handlers.
 */
package com.oblatix.devicemgt.safemode;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblatix.R;
import com.oblatix.util.ActivityUtils;
import com.videogo.camera.CameraInfo;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.PeripheralInfo;
import com.videogo.devicemgt.RelatedDeviceInfoCtrl;
import com.videogo.main.RootFragment;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.ConnectionDetector;
import com.videogo.widget.PagerSlidingTabStrip;
import com.videogo.widget.TitleBar;
import com.videogo.widget.common.ExceptionView;
import com.videogo.widget.loading.LoadingTextView;
import com.videogo.widget.sdk.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceManager;

/**
 * 设备防区设置主界面
 */
public class DeviceDefenceModeFragment extends RootFragment {

    /** log tag */
    private static final String TAG = DeviceDefenceModeFragment.class.getSimpleName();
    /** 当前显示的设备 */
    private DeviceInfoEx        mDevice;
    
    private TitleBar mTitleBar ;

    private PagerSlidingTabStrip mTabs ;
    
    private ViewPager mPager ;
    
    private LoadingTextView mLoadingLy ;
    
    private ExceptionView mRetryView ;
    
    private ModePagerAdapter mAdapter ;

    /**
     * Serves a fixed set of three pages: index 0 is in-home, 1 is out-of-home and 2 is closed. The
     * title and fragment arrays share these indexes, so they must be changed together.
     */
    public class ModePagerAdapter extends FragmentPagerAdapter {

        private String[] mTitles = new String[3];
        private Fragment[] mFragments ;

        /**
         * Reads mDevice from the enclosing fragment, so it must be built only after initData has
         * set a non-null device, which initViews checks. All three pages receive the same detector
         * object and list.
         */
        public ModePagerAdapter(FragmentManager fm,
                                PeripheralInfo peripheralInfo, ArrayList<PeripheralInfo> detectors) {
            super(fm);
            mTitles[0] = getStringEx(R.string.defend_mode_inhome);
            mTitles[1] = getStringEx(R.string.defend_mode_outhome);
            mTitles[2] = getStringEx(R.string.defend_mode_close);
            
            mFragments = new Fragment[3];
            mFragments[0] = DeviceDefenceModeListFragment.newInstance(DeviceDefenceModeListFragment.DEFENCE_MODE_SAFE, mDevice, peripheralInfo, detectors);
            mFragments[1] = DeviceDefenceModeListFragment.newInstance(DeviceDefenceModeListFragment.DEFENCE_MODE_OUT, mDevice, peripheralInfo, detectors) ;
            mFragments[2] = DeviceDefenceModeListFragment.newInstance(DeviceDefenceModeListFragment.DEFENCE_MODE_CLOSE, mDevice, peripheralInfo, detectors) ;
        }

        @Override
        public int getCount() {
            // Always 3, which matches the length of the fragment array.
            return mTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments[position];
        }
        
        @Override
        public String getPageTitle(int position) {
            return mTitles[position];
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View contentView = inflater.inflate(
                R.layout.group_defence_mode_setting, container, false);
        // Views are bound first because initData may start the task, whose onPreExecute touches
        // them at once, and because setListener needs mRetryView.
        findViews(contentView);
        initData();
        initTitleBar();
        setListener();
        return contentView;
    }

    private void initData() {
        // This key must match the one the caller puts in the arguments. A missing or unknown
        // serial yields a null device, and the hosting activity is finished instead of loading.
        String cameraId = getArguments().getString("com.annkenova.EXTRA_DEVICE_ID");
        mDevice = DeviceManager.getInstance().getDeviceBySerial(cameraId);
        if (mDevice == null) {
            getActivity().finish();
        } else {
            new GetAssociatedDeviceTask()
                    .execute(mDevice.getDeviceSerial());
        }
    }

    private void findViews(View view) {
        mTitleBar = (TitleBar) view.findViewById(R.id.title_bar);
        mTabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs) ;
        mPager = (ViewPager) view.findViewById(R.id.pager) ;
        mLoadingLy = (LoadingTextView) view.findViewById(R.id.loadingLy) ;
        mRetryView = (ExceptionView) view.findViewById(R.id.retry_view) ;
    }

    private void initTitleBar() {
        mTitleBar.setVisibility(View.GONE); 
    }
    
    /**
     * Called only after a load that returned detectors. Each call builds a new adapter, so a retry
     * after a success creates fresh page fragments.
     */
    private void initViews(PeripheralInfo peripheralInfo, ArrayList<PeripheralInfo> detectors) {
        if (mDevice != null) {
            mAdapter = new ModePagerAdapter(getFragmentManager(), peripheralInfo, detectors);
            mPager.setAdapter(mAdapter);
            // Converts 4 dp to pixels using the display density; for example, a density of 2.0
            // gives an 8 px gap between pages.
            int pageMargin = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 4, getResourcesEx().getDisplayMetrics());
            mPager.setPageMargin(pageMargin);
            // 绑定标签栏与ViewPager
            mTabs.pager = mPager;
            // The tab strip takes the pager through a plain field, so it must then be given the
            // page listener and refreshed by hand to draw its tabs from the adapter titles.
            if (mPager.getAdapter() == null) {
                throw new IllegalStateException("ViewPager does not have adapter instance.");
            }
            mPager.setOnPageChangeListener(mTabs.pageListener);
            mTabs.notifyDataSetChanged();
        }
    }

    private void setListener() {
        // 重试
        mRetryView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reruns the whole load, including the detector split, using the current device's
                // serial.
                new GetAssociatedDeviceTask().execute(mDevice.getDeviceSerial());
            }
        });
    }

    /**
     * Holds what the background load fetched; onPostExecute reads only the detectors list when
     * building the pages.
     */
    class ResultData {
        List<PeripheralInfo> detectors;
        List<CameraInfo> cameras;
        List<DeviceInfoEx> devices;
    }

    /**
     * 加载关联设备列表任务
     */
    class GetAssociatedDeviceTask extends HikAsyncTask<String, Void, ResultData> {
        /**
         * 100000 is the "no error recorded" marker that onPostExecute compares against; any other
         * value makes the retry view appear.
         */
        private int mErrorCode = 100000;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Only the loading view is visible while the request runs, so stale pages cannot be
            // used.
            mLoadingLy.setVisibility(View.VISIBLE);
            mTabs.setVisibility(View.GONE);
            mPager.setVisibility(View.GONE);
            mRetryView.setVisibility(View.GONE);
        }

        @Override
        protected ResultData doInBackground(String... deviceSerials) {
            ResultData resultData = null;
            // Without a network, no request is made: the result stays null and the error code
            // 99991 makes onPostExecute show the retry view.
            if (!ConnectionDetector.isNetworkAvailable(getActivity())) {
                mErrorCode = 99991;
            } else {
                resultData = new ResultData();
                boolean needGetDevice = false;
                boolean needGetDetector = true;
                // Chooses which lists to fetch. A1, A1C and R2 fetch only detectors, and R1
                // fetches both lists. Any other type reads its support flags; for example,
                // support_add_del_detector set to 0 skips detectors, so no pages are built.
                switch (mDevice.getProductType()) {
                    case A1:
                    case A1C:
                    case R2:
                        break;
                    case R1:
                        needGetDevice = true;
                        break;
                    default:
                        needGetDevice = mDevice.getSupportRelatedDevice() == 1;
                        needGetDetector = mDevice.getSupportInt("support_add_del_detector") == 1; 
                        break;
                }
                if (needGetDevice) {
                    try {
                        resultData.devices = RelatedDeviceInfoCtrl
                                .getRelatedDeviceList(deviceSerials[0]);
                    } catch (VideoGoNetSDKException e) {
                        // An error coded 99998 is tolerated and leaves devices null. Any other
                        // code ends the load at once with a null result.
                        if (e.getErrorCode() != 99998) {
                            mErrorCode = e.getErrorCode();
                            return null;
                        }
                    }
                }
                
                if(needGetDetector) {
                    try {
                        resultData.detectors = RelatedDeviceInfoCtrl
                                .getDetectorList(deviceSerials[0]);
                    } catch (VideoGoNetSDKException e) {
                        // A detector failure clears resultData and falls through to the return,
                        // which gives the same null result as the device step.
                        if (e.getErrorCode() != 99998) {
                            mErrorCode = e.getErrorCode();
                            resultData = null;
                        }
                    }
                }
            }
            return resultData;
        }

        @Override
        protected void onPostExecute(ResultData result) {
            super.onPostExecute(result);
            mLoadingLy.setVisibility(View.GONE) ;
            // Tabs and pager stay hidden unless a detector list arrived.
            mTabs.setVisibility(View.GONE);
            mPager.setVisibility(View.GONE);
            if (result != null && result.detectors != null) {
                List<PeripheralInfo> list = result.detectors;
                PeripheralInfo deviceDetector = null;
                // Moves the entry whose serial equals the device's own out of the list and keeps
                // it apart. The break follows the removal at once, so the loop does not iterate
                // further. For example, [own, D1, D2] gives deviceDetector = own and list [D1,
                // D2]; with no match, deviceDetector stays null.
                for (PeripheralInfo peripheralInfo : list) {
                    if (mDevice.getDeviceSerial().equals(peripheralInfo.serial)) {
                        list.remove(peripheralInfo) ;
                        deviceDetector = peripheralInfo;
                        break;
                    }
                }
                // The cast relies on the fetched list being an ArrayList, which the page arguments
                // need for putParcelableArrayList.
                initViews(deviceDetector, (ArrayList<PeripheralInfo>) list);
                mTabs.setVisibility(View.VISIBLE);
                mPager.setVisibility(View.VISIBLE);
            }
            // Any recorded error shows the retry view, and onError then handles the codes that
            // need action beyond retrying.
            if(mErrorCode != 100000) {
                mRetryView.setVisibility(View.VISIBLE) ;
                onError(mErrorCode) ;
            }
        }

        /**
         * Only 99997 and 106002 get extra handling, through the shared session and hardware
         * handlers; other codes rely on the retry view alone.
         */
        protected void onError(int errorCode) {
            switch (errorCode) {
            case 99997:
                ActivityUtils.handleSessionException(getActivity());
                break;
            case 106002:
                ActivityUtils.handleHardwareError(getActivity(), null);
                break;
                
            }
        }
    }

}
