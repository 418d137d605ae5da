/*
 * Second registration screen. It takes the phone number, area item and SMS response info from the
 * launching intent, and lets the user type the verification code or have it filled in by the SMS
 * receiver's fill callback. The code is submitted on a background thread. Results and countdown
 * ticks come back as messages to MyHandler on the main thread, which either starts
 * RegisterStepThree with the verified code or shows an error. A 60-second timer started in
 * onCreate disables the previous button and swallows Back until it expires. onDestroy unregisters
 * the receiver and cancels the timer.
 */
package com.oblatix.register;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.util.ActivityUtils;
import com.videogo.main.RootActivity;
import com.videogo.password.SMSReceiver;
import com.videogo.restful.bean.resp.AreaItem;
import com.videogo.restful.bean.resp.SmsRespInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.ActivityStack;
import unnamed.RegisterController;
import unnamed.WaitDialog;

/**
 * Implements CodeListener so the SMSReceiver created in onCreate, which receives this activity,
 * can push a received code into the input field through fill.
 */
public class RegisterStepTwo extends RootActivity implements View.OnClickListener, SMSReceiver.CodeListener
{
  public static final String USERNAME = "user_name_key";
  public static final String REG_INFO = "reg_info";
  /**
   * These extra keys match the string literals used directly in getData and handleCheckSuccess, so
   * a change here must be mirrored there.
   */
  private static final String PHONE_NO_KEY = "phone_no_key";
  private static final String SMS_CODE_KEY = "sms_code_key";
  private static final String USER_TYPE_KEY = "user_type";
  /**
   * The what values are dispatched in MyHandler.handleMessage. MSG_CHECK_FAIL carries the server
   * error code in arg1 and MSG_UPDATE_TIME carries the seconds left.
   */
  private static final int MSG_CHECK_SUCCESS = 1;
  private static final int MSG_CHECK_FAIL = 2;
  private static final int MSG_UPDATE_TIME = 5;
  private static final int MSG_RESUME_NEXT_BUTTON = 6;
  /**
   * checkSmsCode rejects anything shorter, so "123" fails while "1234" or a six-digit code passes;
   * there is no upper bound.
   */
  private static final int SMS_CODE_MIN_LENGTH = 4;
  private static final String AREAITEM_KEY = "areaItem";
  private Button mPreButton;
  private Button mNextButton;
  private Button mCancel;
  private TextView mCheckCode;
  private TextView mTip;
  private EditText mSmsCodeEt;
  private String mPhoneNo;
  private WaitDialog mWaitDlg = null;
  /**
   * True while the countdown runs; onKeyDown reads it to decide whether Back is consumed.
   */
  private boolean mIscanNotBack = false;
  private MyHandler mMyHandler;
  /**
   * Kept so onDestroy can stop the countdown if the activity is destroyed before the 60 seconds
   * end.
   */
  private Timer mTimer;
  private AreaItem areaItem = null;
  private SMSReceiver mSmsReceiver;
  /**
   * This default instance is replaced in getData when the intent has extras; initUI reads its
   * contact text.
   */
  private SmsRespInfo smsInfo = new SmsRespInfo();
  /**
   * Set on the worker thread only after submitVerify returns without throwing, and read by
   * handleCheckSuccess once the success message arrives.
   */
  private String mVerifiedSmsCode;

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    ActivityStack.getInstance().putNamedActivity(getLocalClassName(), this);
    this.mSmsReceiver = new SMSReceiver(this);
    // The registration must stay balanced with unregisterReceiver in onDestroy.
    registerReceiver(this.mSmsReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
    setContentView(R.layout.register_step_two);
    // The handler must exist before startTimer, because sendMessage silently drops messages while
    // it is null.
    this.mMyHandler = new MyHandler();
    // getData runs before initUI because initUI reads smsInfo. findViews runs before startTimer,
    // which disables mPreButton.
    getData();
    findViews();
    initUI();
    setListners();
    startTimer();
  }

  private void initUI()
  {
    this.mCheckCode.setText(R.string.email_verify_txt);
    this.mSmsCodeEt.setHint(R.string.verify_code_txt);
    this.smsInfo.isMobile();
    // The tip formats the partially hidden contact from the SMS response into the string resource.
    this.mTip.setText(getString(R.string.reg_verify_code_input_tip, new Object[] { this.smsInfo.getFuzzyContact() }));
  }

  // Locks the back button for 60 seconds, counting down once per second.
  private void startTimer()
  {
    // mIscanNotBack makes onKeyDown swallow the back key until MSG_RESUME_NEXT_BUTTON clears it.
    this.mIscanNotBack = true;
    this.mPreButton.setEnabled(false);
    final Timer timer = new Timer();
    this.mTimer = timer;
    timer.schedule(new TimerTask()
    {
      // The first tick comes after 1000 ms and decrements first, so ticks post 59 down to 0. Then
      // -1 sends MSG_RESUME_NEXT_BUTTON and stops the timer, about 60 seconds in all.
      int count = 60;

      public void run()
      {
        this.count -= 1;
        LogUtil.debugLog("timer", ""+this.count);
        if (this.count != -1) 
        {
          RegisterStepTwo.this.sendMessage(MSG_UPDATE_TIME, this.count);
        } else {
          RegisterStepTwo.this.sendMessage(MSG_RESUME_NEXT_BUTTON);
          cancel();
          timer.cancel();
        }
      }
    }, 1000, 1000);
  }

  /**
   * Without extras, mPhoneNo and areaItem stay null and smsInfo keeps its default instance.
   */
  private void getData()
  {
    Bundle bundle = getIntent().getExtras();
    if (bundle != null)
    {
      this.mPhoneNo = bundle.getString("phone_no_key");
      this.areaItem = ((AreaItem)bundle.getSerializable("areaItem"));
      this.smsInfo = ((SmsRespInfo)bundle.getSerializable("com.annkenova.EXTRA_SMSINFO"));
    }
  }

  private void setListners()
  {
    this.mNextButton.setOnClickListener(this);
    this.mPreButton.setOnClickListener(this);
    this.mCancel.setOnClickListener(this);
  }

  private void findViews()
  {
    this.mCancel = ((Button)findViewById(R.id.cancel_btn));
    this.mNextButton = ((Button)findViewById(R.id.next_btn));
    this.mPreButton = ((Button)findViewById(R.id.previous_btn));
    this.mSmsCodeEt = ((EditText)findViewById(R.id.phone_no_et));
    this.mCheckCode = ((TextView)findViewById(R.id.sms_verify_tv));
    this.mTip = ((TextView)findViewById(R.id.register_tip));
    this.mWaitDlg = new WaitDialog(this);
    this.mWaitDlg.setCancelable(false);
  }

  public void onClick(View v)
  {
    switch (v.getId())
    {
    case R.id.cancel_btn:
      showAbortDialog();
      break;
    case R.id.previous_btn:
      backStepOne();
      break;
    case R.id.next_btn:
      forwardStepThree();
    }
  }

  private void backStepOne()
  {
    // This only finishes the screen, which is what Back does once onKeyDown stops consuming it.
    finish();
  }

  private void forwardStepThree()
  {
      // Nothing is sent unless checkSmsCode accepts the text; on rejection it has already shown a
      // toast.
      final String smsCode = mSmsCodeEt.getText().toString();

      if (checkSmsCode(smsCode)) {
          // The dialog was made non-cancelable in findViews, so it stays up until MyHandler
          // receives either result.
          mWaitDlg.show();
          new Thread(new Runnable() {
              public void run() {
                  try {
                      // This is a network call, which is why it runs off the main thread. Success
                      // posts MSG_CHECK_SUCCESS; failure posts MSG_CHECK_FAIL with the error code in arg1.
                      RegisterController.getInstance().submitVerify(mPhoneNo, smsCode);
                      mVerifiedSmsCode = smsCode;
                      sendMessage(MSG_CHECK_SUCCESS);
                  } catch (VideoGoNetSDKException e) {
                      sendMessage(MSG_CHECK_FAIL, e.getErrorCode());
                  }
              }
          }).start();
      }
  }

  /**
   * Ends the countdown lock: Back works again, and mPreButton (not mNextButton) gets back its
   * normal text and color.
   */
  private void rusumeNextBtn()
  {
    this.mIscanNotBack = false;
    this.mPreButton.setEnabled(true);
    this.mPreButton.setTextColor(getResources().getColor(R.color.black_text));
    this.mPreButton.setText(R.string.previous_button_txt);
  }

  private void updateTime(int count)
  {
    this.mPreButton.setTextColor(Color.GRAY);
    // For example, count 42 gives the previous-button text followed by （42）, using full-width
    // parentheses.
    this.mPreButton.setText(getString(R.string.previous_button_txt) + "（" + count + "）");
  }

  private void handleCheckFail(int errorCode)
  {
    this.mWaitDlg.dismiss();
    // Known server codes map to specific toasts. 101043 instead opens a dialog whose only button
    // closes this screen. Any other code shows a generic message that includes the number.
    switch(errorCode) {
        case 101011:
            showToast(R.string.verify_code_error_sms);
            break;
        case 101012:
            showToast(R.string.verify_code_error_email_invalid);
            break;
        case 101021:
            showToast(R.string.register_para_exception);
            break;
        case 101043:
            showReGetCodeDialog();
            break;
        case 99999:
            showToast(R.string.verify_fail_server_exception_email);
            break;
        default:
            showToast(R.string.register_email_code_fail, errorCode);
            break;
    }
  }

  private void showReGetCodeDialog()
  {
    new AlertDialog.Builder(this)
            .setMessage(R.string.register_code_reget_tip)
            .setNeutralButton(R.string.confirm, new DialogInterface.OnClickListener()
            {
              public void onClick(DialogInterface dialog, int which)
              {
                RegisterStepTwo.this.finish();
              }
            })
            .setCancelable(false)
            .create()
            .show();
  }

  private void handleCheckSuccess()
  {
    this.mWaitDlg.dismiss();
    Intent intent = new Intent();
    // user_type is read from the launching intent (0 when absent) and forwarded unchanged.
    int userType = getIntent().getExtras().getInt("user_type");
    intent.setClass(this, RegisterStepThree.class);
    // Forwards phone number, verified code, user type, area item and the OAuth login extra to step
    // three under the same keys.
    intent.putExtra("phone_no_key", this.mPhoneNo);
    intent.putExtra("sms_code_key", this.mVerifiedSmsCode);
    intent.putExtra("user_type", userType);
    intent.putExtra("areaItem", this.areaItem);
    intent.putExtra("com.annkenova.EXTRA_LOGIN_OAUTH", getIntent().getStringExtra("com.annkenova.EXTRA_LOGIN_OAUTH"));
    startActivity(intent);
  }

  /**
   * Both overloads post to MyHandler, which was created on the main thread in onCreate. This lets
   * the worker thread and the Timer thread trigger UI updates.
   */
  private void sendMessage(int what)
  {
    if (this.mMyHandler != null)
    {
      Message msg = Message.obtain();
      msg.what = what;
      this.mMyHandler.sendMessage(msg);
    }
  }

  private void sendMessage(int what, int status)
  {
    if (this.mMyHandler != null)
    {
      Message msg = Message.obtain();
      msg.what = what;
      msg.arg1 = status;
      this.mMyHandler.sendMessage(msg);
    }
  }

  private boolean checkSmsCode(String smsCode)
  {
    // An empty string and a too-short string get different toasts; only input of length four or
    // more returns true.
    boolean rc = false;
    if ("".equals(smsCode))
      showToast(R.string.verify_sms_code_is_null);
    else if (smsCode.length() < SMS_CODE_MIN_LENGTH)
      showToast(R.string.verify_sms_code_must_4);
    else {
      rc = true;
    }
    return rc;
  }

  class MyHandler extends Handler
  {
    MyHandler()
    {
    }

    public void handleMessage(Message msg)
    {
      // The wait dialog is closed for both network results before dispatch; timer messages leave
      // it untouched.
      if (msg.what == MSG_CHECK_SUCCESS || msg.what == MSG_CHECK_FAIL)
        RegisterStepTwo.this.mWaitDlg.dismiss();
      switch (msg.what)
      {
      case MSG_CHECK_SUCCESS:
        RegisterStepTwo.this.handleCheckSuccess();
        break;
      case MSG_CHECK_FAIL:
        RegisterStepTwo.this.handleCheckFail(msg.arg1);
        break;
      case MSG_UPDATE_TIME:
        RegisterStepTwo.this.updateTime(msg.arg1);
        break;
      case MSG_RESUME_NEXT_BUTTON:
        RegisterStepTwo.this.rusumeNextBtn();
        break;
      }
    }
  }

  private void showAbortDialog()
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage(getString(R.string.register_abort_dialog_content));
    builder.setTitle(getString(R.string.register_abort_dialog_title));
    builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int which)
      {
        // Dismissal is skipped once the activity is finishing.
        if (!RegisterStepTwo.this.isFinishing())
          dialog.dismiss();
        // Mode 0 is private; every entry in this preferences file is cleared and committed
        // synchronously before switching to login.
        SharedPreferences preferences = RegisterStepTwo.this.getSharedPreferences("videoGo", 0);
        preferences.edit().clear().commit();
        ActivityUtils.goToLogin(RegisterStepTwo.this);
      }
    });
    builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int which)
      {
        if (!RegisterStepTwo.this.isFinishing())
          dialog.dismiss();
      }
    });
    builder.create().show();
  }

  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Only the back key is consumed during the countdown; every other key, and Back afterwards,
    // goes to the superclass.
    if (this.mIscanNotBack)
    {
      switch (keyCode)
      {
      // Returning true consumes Back while the countdown runs.
      case KeyEvent.KEYCODE_BACK:
        return true;
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  protected void onDestroy()
  {
    super.onDestroy();
    // The receiver was registered in onCreate; cancelling the timer stops further ticks posting to
    // a destroyed screen.
    unregisterReceiver(this.mSmsReceiver);
    if (this.mTimer != null)
      this.mTimer.cancel();
  }

  @Override
  public void fill(String code)
  {
    // The code is only placed in the field; the user still has to press next to submit it.
    this.mSmsCodeEt.setText(code);
  }
}
