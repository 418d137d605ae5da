/*
 * Guide screen that shows HikGuideView at the page given by the "pos" extra (1 when absent) and
 * reveals the guide layout, with its register and login buttons, only on page 4. The layout is
 * placed just above the guide view's bottom value, both when the user selects an item and in a
 * one-off check 300 ms after creation for the starting page. Register opens the first registration
 * step on top of this screen; login replaces this screen with LoginActivity.
 */
package com.oblatix.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.oblatix.R;
import com.oblatix.register.NewRegStepOneActivity;
import com.oblatix.widget.HikGuideView;
import com.videogo.main.RootActivity;
import com.videogo.util.Utils;

public class HikGuideActivity extends RootActivity  {

	private HikGuideView hikGuideView;
	private Button registerBtn;
	private Button loginBtn;
	private LinearLayout guideLayout;
	private int position;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hik_guide_view);
		
		guideLayout = (LinearLayout)findViewById(R.id.guide_layout);
		guideLayout.setVisibility(View.GONE);
		hikGuideView = (HikGuideView)findViewById(R.id.hik_guide_view);
		position = getIntent().getIntExtra("pos", 1);
		hikGuideView.setSelectPosition(position);
		
		hikGuideView.setOnRotationClickListener(new HikGuideView.OnRotationClickListener(){
			@Override
			public void onRightComputerListener() {
			}
			@Override
			public void onLeftComputerListener() {
			}
			@Override
			public void onItemAreaListener(int item) {
				// Item 4 sets the layout's bottom margin to the guide view's bottom value, or 70
				// dp if the view has been released, then shows it; any other item hides it. The
				// cast requires the layout's parent to be a RelativeLayout.
				if (item == 4) {
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) guideLayout.getLayoutParams();
					int bottomm = 0;
					if (hikGuideView == null) {
						bottomm = Utils.dip2px(HikGuideActivity.this, 70.0F);
					} else {
						bottomm = (int) hikGuideView.getHikBottom();
					}
					layoutParams.setMargins(0, 0, 0, bottomm);
					guideLayout.setLayoutParams(layoutParams);
					guideLayout.setVisibility(View.VISIBLE);
				} else {
					guideLayout.setVisibility(View.GONE);
				}
			}
		});
		
		registerBtn = (Button)findViewById(R.id.register_btn);
		loginBtn = (Button)findViewById(R.id.login_btn);
		
		initListener();
		// Applies the same page-4 rule to the starting position, reading the bottom value 300 ms
		// after onCreate rather than at once.
		new Handler().postDelayed(new Runnable(){
			@Override
			public void run() {
				if (position == 4) {
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) guideLayout.getLayoutParams();
					// the guide view is released in finish()
					layoutParams.setMargins(0, 0, 0, hikGuideView == null
							? Utils.dip2px(HikGuideActivity.this, 70.0F) : (int) hikGuideView.getHikBottom());
					guideLayout.setLayoutParams(layoutParams);
					guideLayout.setVisibility(View.VISIBLE);
				} else {
					guideLayout.setVisibility(View.GONE);
				}
			}
		},300);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	
	private void initListener(){
		registerBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HikGuideActivity.this, NewRegStepOneActivity.class);
				startActivity(intent);
				
			}
		});
		
		loginBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HikGuideActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
			}});
	}
	
	@Override
	public void finish() {
		// Calls clearBitmap on the guide view and drops the reference before the superclass
		// finishes. After that, the null checks above fall back to 70 dp.
		if (hikGuideView != null) {
			hikGuideView.clearBitmap();
			hikGuideView = null;
		}
		super.finish();
	}
	
	

	
}
