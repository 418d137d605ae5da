/*
 * Lets the user pick a flow warning value from a fixed list and hands the choice back to the
 * caller as the int extra "flow_value" with RESULT_OK. The starting value comes from the same key
 * in the launch extras and is passed to NetWarnAdapter. A tap marks the row, maps its position to
 * a value and closes the screen. The back button and the back key also close it, returning the
 * value unchanged.
 */
package com.oblatix.localmgt.set;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.oblatix.R;
import com.videogo.main.RootActivity;
import com.videogo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class NetWarnActivity extends RootActivity {
	private final String TAG = "NetWarnActivity";

	private ImageView mBackBtn = null;
	private ListView mFlowLv = null;
	private List<String> mFlowList = null;
	private  NetWarnAdapter mAdapter = null;
	private Bundle mBundle = null;
	private int mFlowValue = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
        setContentView(R.layout.net_warn_page);

        // findViews must run first because initUI and setListener use the views it finds.
        findViews();
        initUI();
        setListener();
	}

    /**
     * @fn findViews
     * @brief 查找子件
     * @return void
     */
    private void findViews() {
    	mBackBtn = (ImageView)findViewById(R.id.back_btn);
    	mFlowLv = (ListView)findViewById(R.id.flowlist_lv);
    }

    /**
     * @fn initUI
     * @brief 初始化页面内容
     * @return void
     */
    private void initUI() {
    	mBundle = getIntent().getExtras();
    	if(mBundle != null) {
    		// Bundle.getInt yields 0 when the key is missing, so a caller that sends no value
    		// starts with 0.
    		mFlowValue = mBundle.getInt("flow_value");
    	}
    	
    	mFlowList = new ArrayList<String>();
    	// This order must match the position mapping in onItemClick, which turns position 3 into
    	// 20, for example.
    	mFlowList.add("5");
    	mFlowList.add("10");
    	mFlowList.add("15");
    	mFlowList.add("20");
    	mFlowList.add("30");
    	mFlowList.add("50");
    	if (mFlowLv != null) {
    		mAdapter = new NetWarnAdapter(this,mFlowList,mFlowValue);	
        	mAdapter.setFlowList(mFlowList);
    		mFlowLv.setAdapter(mAdapter);
		}
    }

    /**
     * @fn setListener
     * @brief 设置监听器
     * @return void
     */
    private void setListener() {
    	/*返回*/
    	mBackBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("flow_value",mFlowValue);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
    	/*列表*/
    	mFlowLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LogUtil.errorLog(TAG, "setListener->onItemClick:postion:"+position);
				mAdapter.setSelectPos(position);
				mAdapter.notifyDataSetChanged();
				// Positions outside 0 to 5 would keep 0, though the six-entry list only produces
				// those six.
				int flow = 0;
				if (0==position) {
					flow=5;
				}
				else if (1==position) {
					flow=10;
				}
				else if (2==position) {
					flow=15;
				}
				else if (3==position) {
					flow=20;
				}
				else if (4==position) {
					flow=30;
				}
				else if (5==position) {
					flow=50;	
				}
				
				mFlowValue = flow; 
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("flow_value",mFlowValue);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
    }

    /**
     * The back key is consumed after the current value is sent, so the default back handling never
     * runs; other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    
    	if (KeyEvent.KEYCODE_BACK == keyCode) {
    		Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("flow_value",mFlowValue);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
			return true;
		}
    	else {
    		return super.onKeyDown(keyCode, event);	
		}
    	
    }
    
}
