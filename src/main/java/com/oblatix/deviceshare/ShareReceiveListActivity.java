/*
 * Shows the received shares supplied by ShareReceiveListPresenter in a list that can be pulled at
 * both ends, with accept and reject actions for each item. All loading and server calls go through
 * the presenter. It answers through the ShareReceiveListContract.View callbacks, which switch the
 * list's empty view between its progress, retry and empty states and pass the presenter's list to
 * the adapter. Back also opens the main tab screen when the extra checked in initData is absent.
 */
package com.oblatix.deviceshare;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblatix.R;
import com.videogo.add.ActivityUtil;
import com.videogo.restful.bean.resp.share.NewShareInfo;
import com.videogo.ui.BaseActivity;
import com.videogo.widget.PullToRefreshFooter;
import com.videogo.widget.PullToRefreshHeader;
import com.videogo.widget.TitleBar;
import com.videogo.widget.pulltorefresh.IPullToRefresh;
import com.videogo.widget.pulltorefresh.PullToRefreshBase;
import com.videogo.widget.pulltorefresh.PullToRefreshListView;

import java.util.List;

import unnamed.LoadingLayout;

/**
 * 分享列表界面
 */

public class ShareReceiveListActivity extends BaseActivity implements View.OnClickListener, ShareReceiveListAdapter.OnShareOperationListener, ShareReceiveListContract.View, IPullToRefresh.OnRefreshListener<ListView> {
    @BindView(R.id.myPullRefreshListView)
    PullToRefreshListView pullToRefreshListView;
    @BindView(R.id.title_bar)
    TitleBar 		 titleBar;
    private ShareReceiveListAdapter      			adapter;
    private View                 					progress, retry, retryBtn, empty;
    private     ShareReceiveListContract.Presenter  presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_receive_list_page);
        ButterKnife.bind(this);
        // The presenter must exist before initView, because initView starts the first load through
        // it.
        presenter = new ShareReceiveListPresenter(this);
        initView();
        initData();
    }

    private void initView() {
        // Header rows use the no-time style and footer rows the more style; mode BOTH lets either
        // end be pulled.
        pullToRefreshListView.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {
            @Override
            public LoadingLayout create(Context context, boolean headerOrFooter, PullToRefreshBase.Orientation orientation) {
                return headerOrFooter ? new PullToRefreshHeader(context, PullToRefreshHeader.Style.NO_TIME)
                        : new PullToRefreshFooter(context, PullToRefreshFooter.Style.MORE);
            }
        });
        pullToRefreshListView.setMode(IPullToRefresh.Mode.BOTH);
        // Pulls arrive in onRefresh, where fromStart tells the presenter whether to reload page 0
        // or fetch the next page.
        pullToRefreshListView.onRefreshListener = this;
        titleBar.setTitle(R.string.other_device);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        adapter = new ShareReceiveListAdapter(this);
        adapter.setOnShareOperationListener(this);
        pullToRefreshListView.setAdapter(adapter);

        {
            // Only the progress state is visible while the first page loads.
            View emptyView = LayoutInflater.from(this).inflate(R.layout.share_receive_list_empty_page, null);
            progress = emptyView.findViewById(R.id.progress);
            retry = emptyView.findViewById(R.id.retry);
            retryBtn = emptyView.findViewById(R.id.btnRetry);
            empty = emptyView.findViewById(R.id.empty);
            retryBtn.setOnClickListener(this);
            progress.setVisibility(View.VISIBLE);
            retry.setVisibility(View.GONE);
            empty.setVisibility(View.GONE);
            pullToRefreshListView.setEmptyView(emptyView);
        }

        presenter.getShareList(true);
    }
    
    private static final int DATA_INNER_PUSH = 0;
    private static final int DATA_OUTER_PUSH = 1;

    /**
     * Holds DATA_INNER_PUSH until initData decides from the launching intent.
     */
    private int mDataFlag = 0;

	private void initData() {
		// Any value for this extra counts as inner; without it, back also opens the main tab
		// screen.
		if(getIntent().hasExtra("com.annkenovaDEVICE_SHARE_PUSH_INNER_FLAG")){
			mDataFlag = DATA_INNER_PUSH;
		}else{
			mDataFlag = DATA_OUTER_PUSH;
		}		
	}
    
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView, boolean fromStart) {
        presenter.getShareList(fromStart);
    }

    @Override
    public void getShareReceiveListSuccess(List<NewShareInfo> shareList) {
        progress.setVisibility(View.GONE);
        retry.setVisibility(View.GONE);
        empty.setVisibility(View.VISIBLE);
        adapter.setShareReceiveInfoList(shareList);
        adapter.notifyDataSetChanged();
        pullToRefreshListView.onRefreshComplete();
        // Mode is reset to BOTH because a retry click disables pulling while it reloads.
        pullToRefreshListView.setMode(IPullToRefresh.Mode.BOTH);
    }

    @Override
    public void getShareReceiveListFail() {
        // The pull mode is left unchanged, so after a failed retry pulling stays disabled and the
        // retry button is the way to load again.
        pullToRefreshListView.onRefreshComplete();
        progress.setVisibility(View.GONE);
        retry.setVisibility(View.VISIBLE);
        empty.setVisibility(View.GONE);
    }

    @Override
    public void acceptShareComplete(boolean complete, List<NewShareInfo> shareList) {
        if (complete) {
            // The list passed in is the presenter's own list, with the handled share already
            // removed.
            adapter.setShareReceiveInfoList(shareList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void rejectShareComplete(boolean complete, List<NewShareInfo> shareList) {
        if (complete) {
            adapter.setShareReceiveInfoList(shareList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onReject(NewShareInfo info) {
        if (info != null) {
            presenter.rejectShare(info);
        }
    }

    @Override
    public void onAccept(NewShareInfo info) {
        if (info != null) {
            presenter.acceptShare(info);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the retry button is registered with this listener, so each click is a retry:
        // pulling is disabled and the progress state shown while page 0 reloads.
        pullToRefreshListView.setMode(IPullToRefresh.Mode.DISABLED);
        progress.setVisibility(View.VISIBLE);
        retry.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
        presenter.getShareList(true);
    }
    
    @Override
    public void onBackPressed() {
		// For DATA_OUTER_PUSH the main tab screen is opened first, then the normal back handling
		// runs.
		if(mDataFlag == DATA_OUTER_PUSH){
			ActivityUtil.toMainTabActivity();
        }
		super.onBackPressed();
    }
}
