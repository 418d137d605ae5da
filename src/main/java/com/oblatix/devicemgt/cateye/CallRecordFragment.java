/*
 * Shows a device's doorbell call history as a pull-to-refresh list and pages through it with a
 * time cursor. onCreateView builds the list view, attaches the presenter, reads the device serial,
 * sets up the empty view, adapter and refresh listener, and requests the first page. The presenter
 * answers through getBellCallRecordInfosSuccess or getBellCallRecordInfosFail. These merge pages
 * into mBellCallRecordInfos, rebuild the adapter, and switch the refresh mode, empty view or retry
 * view. mLeastTime is the shared cursor: empty asks for the newest page, otherwise it holds the
 * last loaded record's calling time.
 */
package com.oblatix.devicemgt.cateye;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblatix.R;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.main.BaseFragment;
import com.videogo.restful.bean.resp.BellCallRecordInfo;
import com.videogo.util.Utils;
import com.videogo.widget.PullToRefreshFooter;
import com.videogo.widget.PullToRefreshHeader;
import com.videogo.widget.common.EZEmptyView;
import com.videogo.widget.pulltorefresh.IPullToRefresh;
import com.videogo.widget.pulltorefresh.PullToRefreshBase;
import com.videogo.widget.pulltorefresh.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

import unnamed.DeviceManager;
import unnamed.LoadingLayout;

public class CallRecordFragment extends BaseFragment<CallRecordContract.Presenter> implements CallRecordContract.BellCallRecordView {

    private Activity mContext;
    private String mDeviceSerial;
    /**
     * Empty means start from the newest records; a top pull and a retry both reset it to empty.
     */
    private String mLeastTime = "";
    /**
     * Sent unchanged with every request; neither this nor mPageSize is reassigned in this class.
     */
    private int mMsgStatus = -1;
    private int mPageSize = 30;
    private DeviceManager mDeviceManager;
    private DeviceInfoEx mDevice;

    private PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    private RecyclerView mRceyclerView;
    private BellCallRecordAdapter mAdapter;
    /**
     * Every loaded record across pages, in arrival order; the adapter is rebuilt from it and the
     * detail screen receives it whole.
     */
    private List<BellCallRecordInfo> mBellCallRecordInfos = new ArrayList<>();
    private EZEmptyView mEmptyView;

    private CallRecordPresenter mPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mPullToRefreshRecyclerView = new PullToRefreshRecyclerView(mContext);
        mPullToRefreshRecyclerView.setBackgroundColor(mContext.getResources().getColor(R.color.common_bg));

        // The presenter is set before initData, which reads it back through getPresenter.
        setPresenter(new CallRecordPresenter(mContext, this));

        initData();
        // initView must run before initListener, because the adapter that initListener configures
        // is created inside initView.
        initView();
        initListener();

        return mPullToRefreshRecyclerView;
    }

    private void initData() {
        mPresenter = (CallRecordPresenter) getPresenter();

        Bundle extras = getArguments();
        if (extras != null) {
            mDeviceSerial = extras.getString("com.annkenova.EXTRA_DEVICE_ID");
        } else {
            mContext.finish();
        }
        if (TextUtils.isEmpty(mDeviceSerial)) {
            mContext.finish();
        }
        mDeviceManager = DeviceManager.getInstance();
    }

    private void initView() {
        // Null when the manager has no device for this serial; the non-doorbell empty view is then
        // used and the resolution flag stays false.
        mDevice = mDeviceManager.getDeviceBySerial(mDeviceSerial);
        // Empty-view art and text depend on the model: doorbell models use one set and DH1 and
        // all other models use another.
        if (mDevice != null
                && (mDevice.getDeviceModel() == DeviceModel.DOORBELL
                || mDevice.getDeviceModel() == DeviceModel.DOORBELL_BATTERY
                || mDevice.getDeviceModel() == DeviceModel.DOORBELL_HIK)) {
            mEmptyView = new EZEmptyView.Builder(mContext)
                    .setImage(R.drawable.iamge_ring_the_doorbell)
                    .setDesc(R.string.door_bell_record_empty_desc)
                    .build();

        } else {
            mEmptyView = new EZEmptyView.Builder(mContext)
                    .setImage(R.drawable.iamge_ring_the_bell)
                    .setDesc(R.string.bell_call_record_empty_desc)
                    .build();
        }
        mEmptyView.setPadding(0, Utils.dip2px(mContext, 44f), 0, 0);
        initPullToRefreshRecyclerView();
        // The loading view is shown before the first request and dismissed by either presenter
        // callback.
        showLoadingView();

        mPresenter.getBellCallRecordInfos(mDeviceSerial, mLeastTime, mMsgStatus, mPageSize);
    }

    private void initPullToRefreshRecyclerView() {
        mPullToRefreshRecyclerView.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {
            @Override
            public LoadingLayout create(Context context, boolean headerOrFooter, PullToRefreshBase.Orientation orientation) {
                // true builds the header and false the footer, so the onRefresh flag below is true
                // for a pull from the top.
                return headerOrFooter ? new PullToRefreshHeader(context, PullToRefreshHeader.Style.NO_TIME) : new PullToRefreshFooter(context);
            }
        });
        mPullToRefreshRecyclerView.setMode(IPullToRefresh.Mode.BOTH);
        mPullToRefreshRecyclerView.onRefreshListener = new IPullToRefresh.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView, boolean isHeaderOrFooter) {
                // A top pull resets the cursor so the response replaces the list; a bottom pull
                // keeps it and appends the next page.
                if (isHeaderOrFooter) {
                    mEmptyView.reset();
                    mLeastTime = "";
                }
                mPresenter.getBellCallRecordInfos(mDeviceSerial, mLeastTime, mMsgStatus, mPageSize);
            }
        };
        mRceyclerView = (RecyclerView) mPullToRefreshRecyclerView.refreshableView;
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRceyclerView.setLayoutManager(layoutManager);

        mAdapter = new BellCallRecordAdapter(mContext, mDeviceSerial);
        mRceyclerView.setAdapter(mAdapter);

        if (mDevice != null) {
            String supportResolution = mDevice.getCapability("support_resolution");
            if (!TextUtils.isEmpty(supportResolution)) {
                // Expects at least two dash-separated integers; with fewer parts the adapter keeps
                // its default of false. The flag is set when either of the first two values is 3.
                String[] resolutions = supportResolution.split("-");
                if (resolutions != null && resolutions.length > 1) {
                    int mainResolution = Integer.parseInt(resolutions[0]);
                    int subResolution = Integer.parseInt(resolutions[1]);
                    if (mainResolution == 3 || subResolution == 3) {
                        mAdapter.setResolution(true);
                    } else {
                        mAdapter.setResolution(false);
                    }
                }
            }
        }
    }

    private void initListener() {
        mAdapter.setOnItemClickListener(new BellCallRecordAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BellCallRecordInfo info) {
                Intent intent = new Intent(mContext, BellCallDetailActivity.class);
                // The whole list goes to the detail screen along with the clicked record's
                // position. indexOf uses equals, so the first equal record's index is sent.
                intent.putExtra("com.annkenovaEXTRA_BELLCALL_INFOS", Parcels.wrap(mBellCallRecordInfos));
                intent.putExtra("com.annkenovaEXTRA_BELLCALL_POS", mBellCallRecordInfos.indexOf(info));
                intent.putExtra("com.annkenova.EXTRA_DEVICE_ID", mDeviceSerial);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public void getBellCallRecordInfosSuccess(List<BellCallRecordInfo> bellCallRecordInfos) {
        mPresenter.updateAllMsgStatus(mDeviceSerial);

        mPullToRefreshRecyclerView.onRefreshComplete();
        dismissLoadingRetryView();
        // mLeastTime still holds the cursor this request used, so an empty value marks a
        // first-page or refresh response that replaces earlier pages.
        if (TextUtils.isEmpty(mLeastTime)) {
            mBellCallRecordInfos.clear();
        }
        // A null or empty page leaves the cursor and more-data state as they were. With mPageSize
        // 30, a page of 30 leaves loading more on, while a page of 12 turns it off.
        if (bellCallRecordInfos != null && bellCallRecordInfos.size() > 0) {
            mEmptyView.reset();
            // The last record's calling time becomes the cursor for the next bottom pull.
            mLeastTime = bellCallRecordInfos.get(bellCallRecordInfos.size() - 1).getCallingTime();
            mBellCallRecordInfos.addAll(bellCallRecordInfos);
            mAdapter.setList(mBellCallRecordInfos);
            mPullToRefreshRecyclerView.setMode(IPullToRefresh.Mode.BOTH);
            // A short page turns more-data off. A full page turns it back on.
            mPullToRefreshRecyclerView.setHasMoreData(bellCallRecordInfos.size() >= mPageSize);
        }
        // With nothing loaded, the empty view is attached and only pulls from the top remain.
        if (mBellCallRecordInfos.size() == 0) {
            // Attach the empty view once, to its container if set, otherwise to the activity content
            EZEmptyView emptyView = mEmptyView;
            // The added flag keeps repeated empty responses from adding the view twice; a
            // finishing activity or a missing builder skips attaching.
            if (!emptyView.added && emptyView.builder != null && !emptyView.builder.activity.isFinishing()) {
                emptyView.added = true;
                if (emptyView.builder.container == null) {
                    emptyView.builder.activity.addContentView(emptyView,
                            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                } else {
                    emptyView.builder.container.addView(emptyView,
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
            }
            mPullToRefreshRecyclerView.setMode(IPullToRefresh.Mode.PULL_FROM_START);
        }
        // Needed because setList rebuilds the adapter's rows without notifying.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void getBellCallRecordInfosFail(Throwable throwable) {
        mPullToRefreshRecyclerView.onRefreshComplete();
        dismissLoadingRetryView();
        // With no records yet, the failure shows a retry view whose tap reloads from the newest
        // page. When records are already shown, they stay and only a toast reports the failure.
        if (mBellCallRecordInfos.size() == 0) {
            showRetryView(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoadingView();
                    mLeastTime = "";
                    mPresenter.getBellCallRecordInfos(mDeviceSerial, mLeastTime, mMsgStatus, mPageSize);

                }
            });
            mPullToRefreshRecyclerView.setMode(IPullToRefresh.Mode.PULL_FROM_START);
        } else {
            showToast(R.string.refresh_fail);
            mPullToRefreshRecyclerView.setMode(IPullToRefresh.Mode.BOTH);
        }
    }

}
