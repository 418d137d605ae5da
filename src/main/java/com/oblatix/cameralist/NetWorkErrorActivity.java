/*
 * Shows the network error page and closes it when its close button is tapped. findViews must run
 * after setContentView, because the button is looked up in that layout.
 */
package com.oblatix.cameralist;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.oblatix.R;
import com.videogo.main.RootActivity;

public class NetWorkErrorActivity extends RootActivity
		implements View.OnClickListener {

	private Button mCancelBtn = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.network_error_page);
		findViews();
	}

	private void findViews() {
		mCancelBtn = (Button) findViewById(R.id.close_btn);
		mCancelBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the close button registers this listener, so any other id falls to the empty
		// default and does nothing.
		switch (v.getId()) {
			case R.id.close_btn:
				finish();
				break;
			default:

				break;
		}
	}

	
}
