/*
 * Runs the second registration step. The email, password, area id, referral and auto-login value
 * come from the launching intent's extras. A verification code is requested by email on a worker
 * thread, and RegisterTask submits the account with the typed code. Each background result is
 * posted through sendMessage to MyHandler, which closes the wait dialog and then shows an error
 * toast, starts the get-code countdown, or on success saves the credentials and opens the welcome
 * screen. onCreate must bind the views before initDatas writes the email label.
 */
package com.oblatix.register;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.password.RetrieveSuccessWelcomeActivity;
import com.oblatix.util.ActivityUtils;
import com.oblatix.util.ConstantLogin;
import com.videogo.common.HikAsyncTask;
import com.videogo.main.RootActivity;
import com.videogo.register.RegistInfo;
import com.videogo.restful.SDKRegistInfo;
import com.videogo.restful.bean.resp.RegisterRespInfo;
import com.videogo.restful.bean.resp.SmsRespInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.LogUtil;
import com.videogo.widget.TitleBar;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.AppSettings;
import unnamed.RegisterController;

public class NewRegStepTwoActivity extends RootActivity implements
		OnClickListener {

	public static final String TAG = "NewRegStepTwoActivity";

	private Button mGetCodeBtn = null;
	private Button mNextBtn = null;
	private Button mBackBtn = null;
	private EditText mVerifyCodeEt = null;
	/**
	 * Created with the activity, so it is bound to the thread that builds it. The email-code
	 * worker thread, the countdown timer and RegisterTask reach the UI only by posting to it.
	 */
	private MyHandler mMsgHandler = new MyHandler();
	/**
	 * Holds the countdown timer started by startTimer so onDestroy can cancel it; it stays null
	 * until a code request succeeds.
	 */
	private Timer mTimer = null;
	private TextView mEmailTv;
	private TextView mNotRecevingTv;
	private String mEmail = "";
	private String mPwd = "";
	private String mAreaId = "";
	private String mAuto = null;

	private TitleBar mTitleBar = null;
	private String mReferral;

	/**
	 * MyHandler switches on msg.what alone, so these codes must stay distinct from each other,
	 * including MSG_UPDATE_TIME and MSG_RESUME_NEXT_BUTTON declared further down.
	 */
	protected static final int MSG_REGISTER_USER_SUCCESS = 7;
	protected static final int MSG_REGISTER_USER_FAIL = 8;

	protected static final int MSG_OBTAIN_IDENTIFY_CODE_SUCCESS = 4;
	
	private static final int MSG_LOAD_IMAGE_SUCCESS = 1;
	private static final int MSG_LOAD_IMAGE_FAIL = 2;

	protected static final int MSG_OBTAIN_IDENTIFY_CODE_FAIL = 3;

	/**
	 * Filled by requestEmailCode on the worker thread and read by the handler after the success
	 * message, so this one instance is shared between the two threads.
	 */
	private SmsRespInfo smsinfo = new SmsRespInfo();


	public class TextWatch implements TextWatcher{
		
		private EditText et;
		
		public TextWatch(EditText et) {
			super();
			this.et = et;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Runs after every edit. For example ' 12 3 ' trims to '12 3', length 4, so Next is
			// enabled; '123' has length 3 and disables it.
			if (et.getText().toString().trim().length() >= 4) {
				mNextBtn.setEnabled(true);
			}else {
				mNextBtn.setEnabled(false);
			}
			
		}

	}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newreg_twostep_aty);

		// Views must be bound before listeners are attached and before initDatas sets the email
		// label, or those calls would hit null fields.
		findViews();
		initListener();
		
		initDatas();
		
	}

	public void initDatas() {

		// Requires the launching intent to carry extras, since getExtras returns null otherwise
		// and the first getString call throws. NEWREG_AREAID must hold a decimal integer, because
		// the contact dialog and RegisterTask both parse it with Integer.parseInt.
		Bundle bundle = getIntent().getExtras();
		mEmail = bundle.getString("NEWREG_EMAIL");
		mPwd = bundle.getString("NEWREG_PWD");
		mAreaId = bundle.getString("NEWREG_AREAID");
        mAuto = bundle.getString("com.annkenova.EXTRA_AUTO_LOGIN");
        mReferral = bundle.getString("NEWREG_REF");
		mEmailTv.setText(mEmail);

	}

	public void findViews() {
		mGetCodeBtn = (Button) findViewById(R.id.get_code_btn);
		mNextBtn = (Button) findViewById(R.id.next_btn);
		mBackBtn = (Button) findViewById(R.id.back_btn);
		mVerifyCodeEt = (EditText) findViewById(R.id.verify_code_et);
		mVerifyCodeEt.addTextChangedListener(new TextWatch(mVerifyCodeEt));

		mEmailTv = (TextView) findViewById(R.id.email_tv);
		mNotRecevingTv = (TextView) findViewById(R.id.notreceving_hint_tv);
		
		mTitleBar = (TitleBar)findViewById(R.id.titlebar_tb);
		mTitleBar.setTitle(getResources().getString(R.string.registration_step_title));
        // The title-bar back arrow closes this step directly, with no confirmation.
        mTitleBar.addBackButton(new OnClickListener(){
            @Override
            public void onClick(View v) {
                 finish();
            }
        });
            	
	}

	public void initListener() {

		mNextBtn.setOnClickListener(this);
		mBackBtn.setOnClickListener(this);
		mGetCodeBtn.setOnClickListener(this);
		mNotRecevingTv.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.next_btn:
			// 响应下一步
			RegisterTask registerTask = new RegisterTask();
            registerTask.execute();
			
			break;

		case R.id.back_btn:
			finish();
			break;
		case R.id.get_code_btn:
			getSmsVerifyCode();
			break;
		case R.id.notreceving_hint_tv:
			showNotRecevingDialog();
			break;
		default:
			break;
		}
	}

	private void getSmsVerifyCode() {
		// The wait dialog opens here on the main thread. MyHandler closes it when either the
		// success message or the failure message arrives.
		showWaitDialog();
		new Thread(new Runnable() {
			public void run() {
				try {
					RegisterController.getInstance().requestEmailCode("",
							mEmail, null, smsinfo);
					sendMessage(MSG_OBTAIN_IDENTIFY_CODE_SUCCESS);
				} catch (VideoGoNetSDKException e) {
					// The server error code travels in arg1 and picks the toast shown by
					// handleObtainVerifyCodeFail.
					sendMessage(MSG_OBTAIN_IDENTIFY_CODE_FAIL,
							e.getErrorCode());
				}

			}
		}).start();

	}

	public void showNotRecevingDialog() {
		final Dialog dialog = new Dialog(NewRegStepTwoActivity.this);
		LayoutInflater inflater = LayoutInflater.from(NewRegStepTwoActivity.this);
		View view = inflater.inflate(R.layout.newreg_notreceiver_dialog, null);
		ImageView mCloseIv = (ImageView) view.findViewById(R.id.close_iv);
		TextView contractEmailTv = (TextView) view.findViewById(R.id.contract_email_tv);
		TextView contractPhoneTv = (TextView) view.findViewById(R.id.contract_phone_tv);

		
		// Area ids 312, 314 and 315 get the register_usa contact email and a visible phone line.
		// Any other id, for example 100, gets the other-contact email with the phone line hidden.
		switch (Integer.parseInt(mAreaId)) {
		case 312:case 314:case 315:
			contractEmailTv.setText(getResources().getString(R.string.register_usa_contact_email));
			contractPhoneTv.setText(getResources().getString(R.string.register_usa_contact_call));
			contractPhoneTv.setVisibility(View.VISIBLE);
			break;
		default:
			contractEmailTv.setText(getResources().getString(R.string.register_other_contact_email));
			contractPhoneTv.setVisibility(View.GONE);
			break;
		}	
		mCloseIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		// Android requires window features to be requested before content is set, so this call
		// must come before setContentView.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wmParams = window
				.getAttributes();
		// Integer arithmetic multiplies before it divides: a display 1080 pixels wide gives 1080 *
		// 9 / 10 = 972 pixels.
		wmParams.width = getWindowManager().getDefaultDisplay().getWidth() * 9 / 10;
		window.setAttributes(wmParams);
		dialog.show();
	}

	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Countdown messages leave any open wait dialog alone; every other message closes it.
			if (msg.what != MSG_UPDATE_TIME && msg.what != MSG_RESUME_NEXT_BUTTON) {
				dismissWaitDialog();
			}
			switch (msg.what) {
			case MSG_OBTAIN_IDENTIFY_CODE_SUCCESS:
				handleObtainVerifyCodeSuccess(smsinfo);
				break;
			case MSG_OBTAIN_IDENTIFY_CODE_FAIL:
				handleObtainVerifyCodeFail(msg.arg1);
				break;
			case MSG_RESUME_NEXT_BUTTON:
	            rusumeNextBtn();
	            break;
			case MSG_REGISTER_USER_SUCCESS:
                handleRegisterSuccess();
                break;
            case MSG_REGISTER_USER_FAIL:
                handleRegisterFail(msg.arg1);
                break;
			case MSG_UPDATE_TIME:
				updateTime(msg.arg1);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Called from the worker, timer and task threads. Message.obtain takes a pooled message, and
	 * the handler delivers it on its own thread.
	 */
	private void sendMessage(int id) {
		if (mMsgHandler != null) {
			Message msg = Message.obtain();
			msg.what = id;
			mMsgHandler.sendMessage(msg);
		}
	}

	private void sendMessage(int id, int arg) {
		if (mMsgHandler != null) {
			Message msg = Message.obtain();
			msg.what = id;
			msg.arg1 = arg;
			mMsgHandler.sendMessage(msg);
		}
	}

	private void handleRegisterSuccess() {
        
        // The credentials are saved before leaving. Login type 2 and the OAuth extra from the
        // incoming intent are passed on to the welcome screen.
        AppSettings.getInstance().saveCredentials(mEmail, mPwd);
        int mLoginType = 2;
        LogUtil.debugLog(TAG, "RegisterStepThree ,regonText:" + ",mLoginType:" + mLoginType
        		+ ",oAuth：" + getIntent().getStringExtra("com.annkenova.EXTRA_LOGIN_OAUTH"));
        
        Intent mIntent = new Intent(NewRegStepTwoActivity.this, RetrieveSuccessWelcomeActivity.class);
        mIntent.putExtra(ConstantLogin.KEY_PASSWORD, mPwd);
        mIntent.putExtra(ConstantLogin.KEY_EMAIL, mEmail);
        mIntent.putExtra(ConstantLogin.KEY_USERNAME, mEmail);
        mIntent.putExtra(ConstantLogin.KEY_LOGINTYPE, mLoginType);
        mIntent.putExtra("com.annkenova.EXTRA_LOGIN_OAUTH", getIntent().getStringExtra("com.annkenova.EXTRA_LOGIN_OAUTH"));
        startActivity(mIntent);
        // Runs after startActivity, so the welcome screen has already been launched when the
        // activity stack is cleared.
        ActivityUtils.deleteAllActivity(this);
    }

    private void handleRegisterFail(int errorCode) {
        // Each listed server code maps to its own message. Any other code uses the generic failure
        // text with the code attached.
        switch (errorCode) {
            case 99999:
                showToast(R.string.register_fail_server_exception, errorCode);
                break;
            case 101002:
                showToast(R.string.user_name_is_exist, errorCode);
                break;
            case 101011:
                showToast(R.string.login_verify_code_error, errorCode);
                break;
            case 99991:
                showToast(R.string.register_fail_network_exception, errorCode);
                break;
            default:
                showToast(R.string.register_fail, errorCode);
                break;
        }
    }

	
	/**
     * 恢复获取验证码按钮
     */
    private void rusumeNextBtn() {
    	// Re-enables the get-code button and restores its plain label once the countdown reaches
    	// its end.
    	mGetCodeBtn.setEnabled(true);
    	mGetCodeBtn.setText(R.string.registration_email_code);
    }
    
    
    private static final int MSG_RESUME_NEXT_BUTTON = 6;
    private static final int MSG_UPDATE_TIME = 5;
	
	/**
	 * 更新获取验证码按钮的倒计时
	 * @param num 时间(秒)
	 */
	private void updateTime(int num) {
		// Appends the seconds left in full-width parentheses, for example the label followed by
		// （42）.
		mGetCodeBtn.setText(getString(R.string.registration_email_code)+"（"+num+"）");
	}
    
    
	 /**
     * 开启倒计时
     */
    private void startTimer() {
        // Kept in a local final so the anonymous task can cancel its own timer; mTimer gives
        // onDestroy the same reference.
        final Timer timer = new Timer();
        mTimer = timer;
        TimerTask task = new TimerTask() {
            // count is decremented before it is checked, and the first run happens at once. Runs 1
            // to 60 post 59 down to 0. Run 61, about 60 seconds after the start, sees -1, restores
            // the button and cancels both the task and the timer.
            int count = 60;

            @Override
            public void run() {
                count--;
                LogUtil.debugLog("timer", count + "");
                if (count != -1) {
                	sendMessage(MSG_UPDATE_TIME, count);
                } else {
                    sendMessage(MSG_RESUME_NEXT_BUTTON);
                    this.cancel();
                    timer.cancel();
                }
            }
        };
        timer.schedule(task, 0, 1000);
    }

	 /**
     * 获取验证码成功
     * @param respInfo
     */
    private void handleObtainVerifyCodeSuccess(SmsRespInfo respInfo) {
        // 可输入验证码
        mVerifyCodeEt.setEnabled(true);

        // The code field is enabled either way, but the button is disabled and the countdown
        // started only when the launching intent has extras.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            mGetCodeBtn.setEnabled(false);
            // 开启倒计时
            startTimer();
        }
    }
    
    
    /**
     * 显示放弃确认对话框
     */
    private void showAbortDialog() {

        // Confirming dismisses the dialog unless the activity is finishing, then goes to the login
        // screen; cancelling only dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.verify_abort_dialog_content));
        builder.setTitle(getString(R.string.register_abort_dialog_title));
        builder.setPositiveButton(getString(R.string.confirm),
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (!isFinishing()) {
                            dialog.dismiss();
                        }
                        ActivityUtils.goToLogin(NewRegStepTwoActivity.this);
                    }
                });

        builder.setNegativeButton(getString(R.string.cancel),
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (!isFinishing()) {
                            dialog.dismiss();
                        }
                    }
                });

        builder.create().show();
        
         
    }

    private void handleObtainVerifyCodeFail(int errorCode) {
        // Codes 101006 and 101026 share the email-used message. Unlisted codes show the generic
        // failure text with the code appended.
        switch (errorCode) {
        case 101011:
        	showToast(R.string.verify_code_error_sms);
        	break;
        case 101008:
        	showToast(R.string.register_email_illeagel);
        	break;
        case 101021:
            showToast(R.string.register_para_exception);
            break;
        case 101020:
        	showToast(R.string.register_email_get_only_once);
        	break;
        case 101006:
        case 101026:
            showToast(R.string.register_email_used);
            break;
        case 101032:
        	showToast(R.string.email_info_is_invalidate);
        	break;
        case 101019:
        	showToast(R.string.register_user_name_exist);
        	break;
        case 101009:
        	showToast(R.string.email_not_match_user_name);
        	break;
        default:
            showToast(R.string.register_get_verify_code_fail, errorCode);
            break;
        }
    }
	
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops the timer thread, so it no longer posts countdown messages after the
		// activity is destroyed.
		if (mTimer != null) {
			mTimer.cancel();
		}
	}

	class RegisterTask extends HikAsyncTask<Void, Void, Boolean> {

        /**
         * Stays -1 unless the register call throws, in which case it holds that exception's error
         * code.
         */
        private int errorCode = -1;

        private RegisterTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showWaitDialog();
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            boolean result = false;

            RegisterRespInfo mRegisterRespInfo = new RegisterRespInfo();

            RegistInfo registInfo = new RegistInfo();
            // The verification code is read from the field at this point. User type 0 and
            // registration type 2 are fixed values.
            registInfo.setVcode(mVerifyCodeEt.getText().toString());
            registInfo.setPassword(mPwd);
            registInfo.setEmail(mEmail);
            registInfo.setReferrals(mReferral);
            registInfo.setUserType(0);
            registInfo.setmAreaId(Integer.parseInt(mAreaId));
            registInfo.setRegType(2);

            try {
                // Set before the call, so a normal return counts as success even when the response
                // is null. Only a VideoGoNetSDKException turns it false.
                result = true;
                RegisterController controller = RegisterController.getInstance();
                String areaId;
                // User type is fixed at 0 above, so the family area id branch is the one taken.
                if (registInfo.getUserType() == 0) {
                    areaId = registInfo.getFamilyAreaId();
                } else {
                    areaId = registInfo.getCompanyareaId();
                }
                SDKRegistInfo sdkinfo = new SDKRegistInfo(registInfo.getUserName(),
                        registInfo.getPassword(), registInfo.getPassword(), registInfo.getUserType(),
                        registInfo.getContact(), areaId, registInfo.getPhoneNum(), registInfo.getVcode(),
                        registInfo.getCompanyAddress(), registInfo.getmFixedPhone(), registInfo.getEmail(),
                        controller.hardwareCode,    controller.hardwareName,
                        registInfo.getReferrals(), registInfo.getmAreaId(), registInfo.getRegType());
                RegisterRespInfo regiserInfo = controller.accountManager
                        .register(sdkinfo);
                if (null != regiserInfo) {
                    mRegisterRespInfo.setUserName(regiserInfo.getUserName());
                }
            } catch (VideoGoNetSDKException e) {
                result = false;
                errorCode = e.getErrorCode();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Posting through sendMessage hands the outcome to MyHandler, which closes the wait
            // dialog opened in onPreExecute and then shows the result.
            if (result) {
                sendMessage(MSG_REGISTER_USER_SUCCESS);
            } else {
                sendMessage(MSG_REGISTER_USER_FAIL, errorCode);
            }
        }
    }
	
	

}
