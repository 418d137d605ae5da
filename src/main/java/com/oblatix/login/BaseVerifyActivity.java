/*
 * Drives a screen where the user enters a verification code. A 60-second countdown locks the
 * resend link, and the Next button unlocks at four characters. onCreate builds the UI in a fixed
 * order; subclasses then set the tip, start the timer and supply the three abstract hooks for
 * Next, back and resend. A java.util.Timer ticks on a background thread and posts messages to a
 * main-thread Handler, which updates the resend text and finally re-enables it. The SMS callback
 * fills the code field directly, which runs the same text watcher as typing.
 */
package com.oblatix.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.oblatix.R;
import com.videogo.password.SMSReceiver;
import com.videogo.main.RootActivity;
import com.videogo.util.ConnectionDetector;
import com.videogo.widget.TitleBar;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseVerifyActivity extends RootActivity implements View.OnClickListener, SMSReceiver.CodeListener {
	private static final int MSG_UPDATE_TIME = 5;
	private static final int MSG_RESUME_NEXT_BUTTON = 6;
	private TextView tipTextView;
	private TextView regetVerifyCodeTextView;
	private EditText verifyCodeEditText;
	private Button delVerifyButton;
	private Button verifyNextButton;
	private TextView help;
	private Timer regetVerifyCodetimer;
	private Handler mMsgHandler;
	private TitleBar mTitleBar;
	private TextView titleView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.device_verifycode_page);
		// Created on the main thread during onCreate, so messages from the TimerTask run their
		// view updates there. It must exist before startTimer, because sendMessage silently drops
		// messages while it is null.
		mMsgHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_UPDATE_TIME:
					updateTime(msg.arg1);
					break;
				case MSG_RESUME_NEXT_BUTTON:
					enableRegetVerifyCode();
					break;
				default:
					break;

				}
			}
		};
		// Order matters: findViews must run before setListeners and initUI, which dereference the
		// views it looks up.
		initTitleBar();
		findViews();
		setListeners();
		initUI();
	}

	/**
	 * Locks the resend link, cancels any running countdown and ticks every second after an initial
	 * one-second delay. With count starting at 60, the first tick shows 59 at 1 s and 0 appears at
	 * 60 s. The link is re-enabled at 61 s, after which both the task and its timer are cancelled
	 * so the thread ends.
	 */
	public void startTimer() {
		regetVerifyCodeTextView.setClickable(false);
		if (regetVerifyCodetimer != null) {
			regetVerifyCodetimer.cancel();
		}
		// Kept in a final local so the task cancels its own timer even if the field has since been
		// replaced by a newer countdown.
		final Timer timer = new Timer();
		regetVerifyCodetimer = timer;
		timer.schedule(new TimerTask() {
			int count = 60;

			@Override
			public void run() {
				// counts down to 0, re-enables the button one tick later
				if (-1 != --count) {
					sendMessage(MSG_UPDATE_TIME, count);
				} else {
					sendMessage(MSG_RESUME_NEXT_BUTTON);
					cancel();
					timer.cancel();
				}
			}

		}, 1000, 1000);
	}

	private void initUI() {
		verifyNextButton.setClickable(false);
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(verifyCodeEditText, 0);

	}

	private void setListeners() {
		// Empty text hides the clear button and disables Next. One to three characters show the
		// clear button but keep Next gray and unclickable. Four or more enable Next with the red
		// style; for example, "123" leaves Next gray and "1234" turns it red.
		verifyCodeEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				if (!TextUtils.isEmpty(s)) {
					delVerifyButton.setVisibility(View.VISIBLE);
					if(s.length() >=4 ){
						verifyNextButton.setClickable(true);
						verifyNextButton.setBackgroundResource(R.drawable.redbtn_register);
						verifyNextButton.setTextColor(getResources().getColor(R.color.white));
					}else{
						verifyNextButton.setBackgroundResource(R.drawable.button_dis);
						verifyNextButton.setTextColor(getResources().getColor(R.color.gray));
						verifyNextButton.setClickable(false);
					}
				}else{
					delVerifyButton.setVisibility(View.GONE);
					verifyNextButton.setBackgroundResource(R.drawable.button_dis);
					verifyNextButton.setTextColor(getResources().getColor(R.color.gray));
					verifyNextButton.setClickable(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		help.setOnClickListener(this);
	}
	private void initTitleBar() 
	{	
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		
		titleView = mTitleBar.setTitle(R.string.register_input_verify_code);
		mTitleBar.addBackButton(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				onTitlteBackClick();
			}});
		
	}
	private void findViews() {
		tipTextView = (TextView) findViewById(R.id.verify_code_tip_tv);
		
		verifyCodeEditText = (EditText) findViewById(R.id.verify_code_et);
		delVerifyButton = (Button) findViewById(R.id.del_verify_bt);
		verifyNextButton = (Button) findViewById(R.id.next_btn);
		regetVerifyCodeTextView = (TextView) findViewById(R.id.reget_verify_code_tv);
		help = (TextView)findViewById(R.id.help);
	}

	/**
	 * SMS code callback: writing the code fires the text watcher above, and the selection puts the
	 * cursor after the last character.
	 */
	@Override
	public void fill(String code) {
		verifyCodeEditText.setText(code);
		verifyCodeEditText.setSelection(code.length());
		
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.next_btn:
			verifyNextButtonPressed();
			break;
		case R.id.del_verify_bt:
			delVerifyButtonPressed();
			break;
		case R.id.reget_verify_code_tv:
			onRegetVerifyCodePressed();
			break;
		default:
			break;
		}
	}

	private void delVerifyButtonPressed() {
		verifyCodeEditText.setText("");
	}

	/**
	 * Repeats the four-character check, so onNextClick only runs with a code of at least four
	 * characters; shorter input shows a toast instead.
	 */
	private void verifyNextButtonPressed() {
		if(verifyCodeEditText.getText().toString().length() < 4){
			showToast(R.string.verify_sms_code_must_4);
		}else{
			onNextClick();
		}
	}
	
	/**
	 * Asks before resending. The positive "wait" button only dismisses. The negative button
	 * dismisses, then calls regetVerifyCode only if a network is available and shows a toast
	 * otherwise. The countdown is not restarted here; that is left to the subclass.
	 */
	private void onRegetVerifyCodePressed() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.register_reget_sms_dialog_content));
		builder.setPositiveButton(getString(R.string.wait),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (!isFinishing())
							dialog.dismiss();
					}
				});
		builder.setNegativeButton(getString(R.string.reacquire),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (!isFinishing()) {
							dialog.dismiss();
						}
						if (!ConnectionDetector.isNetworkAvailable(BaseVerifyActivity.this)) {
							showToast(R.string.hardware_fail_network_exception);
						} else {
							regetVerifyCode();
						}
					}
				});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	private void sendMessage(int what) {
		if (mMsgHandler != null) {
			Message msg = mMsgHandler.obtainMessage();
			msg.what = what;
			mMsgHandler.sendMessage(msg);
		}
	}
	
	private void sendMessage(int what, int arg1) {
		if (mMsgHandler != null) {
			Message msg = mMsgHandler.obtainMessage();
			msg.what = what;
			msg.arg1 = arg1;
			mMsgHandler.sendMessage(msg);
		}
	}

	public void setTip(CharSequence tip) {
		tipTextView.setText(tip);
	}

	protected void setTitleText(String text) {
		titleView.setText(text);
	}
	
	protected TitleBar getTitleBar() {
		return mTitleBar;
	}
	protected void setTitleText(int id) {
		titleView.setText(id);
	}

	public void setNext(int id) {
		verifyNextButton.setText(id);
	}

	public String getVerifyCode() {
		return verifyCodeEditText.getText().toString();
	}

	/**
	 * Grays the link and appends the remaining seconds in full-width parentheses, so 59 shows as
	 * the label followed by "（59）".
	 */
	private void updateTime(int time) {
		regetVerifyCodeTextView.setTextColor(Color.GRAY);
		regetVerifyCodeTextView.setText(getString(R.string.register_reget_verify_code)+"（"+time+"）"); 
	}

	protected void enableRegetVerifyCode() {
		regetVerifyCodeTextView.setClickable(true);
		regetVerifyCodeTextView.setTextColor(getResources().getColor(R.color.c1));
		regetVerifyCodeTextView.setText(getString(R.string.register_reget_verify_code)); 
	}

	  /**
	   * Subclass hooks: onNextClick runs only after the length check passes, onTitlteBackClick
	   * comes from the title bar's back button, and regetVerifyCode runs only after the resend
	   * dialog finds a network.
	   */
	  public abstract void onNextClick();
	  public abstract void onTitlteBackClick();
	  public abstract void regetVerifyCode();
	 
	  
     @Override
	protected void onDestroy() {
    	if(regetVerifyCodetimer!=null) {
    		regetVerifyCodetimer.cancel();
    		regetVerifyCodetimer = null;
    	}
		super.onDestroy();
	}
}
