/*
 * First step of phone registration. The user picks an area code through AreaSelectActivity and
 * types a phone number; the verify button becomes clickable only while the number normalizes to
 * something non-empty. Pressing it runs GetSmsVerifyCodeTask, which asks the account manager for
 * an SMS code for the area code plus number and fills the shared smsInfo. On success
 * RegisterVerifyStep is started with the phone text, area item and SMS info; on failure an
 * error-specific toast is shown. The area passed in also decides, in getData, which domain address
 * is stored in the app settings.
 */
package com.oblatix.register.onestep;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.accountmgt.AreaSelectActivity;
import com.videogo.common.HikAsyncTask;
import com.videogo.main.RootActivity;
import com.videogo.register.onestep.PhoneNoUtil;
import com.videogo.restful.bean.resp.AreaItem;
import com.videogo.restful.bean.resp.SmsRespInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.LogUtil;

import unnamed.ActivityStack;
import unnamed.AppSettings;
import unnamed.HardwareInfo;
import unnamed.UrlConfig;

public class RegisterPhoneStep extends RootActivity
  implements View.OnClickListener
{
  private static final String TAG = "RegisterPhoneStep";
  /**
   * Request code matched in onActivityResult for the area picker.
   */
  private static final int REQUEST_CODE_AREA = 1;
  private EditText mPhoneEt;
  private TextView mCodeBtn;
  private EditText mCodeEt;
  private Button delPhoneButton;
  private Button verifyButton;
  /**
   * Read from the intent in getData; its telephone code is overwritten both when an area is picked
   * and right before the SMS request.
   */
  private AreaItem areaItem = null;
  /**
   * Filled by getRegisterSmsCode on the background thread, then passed to the next step.
   */
  private SmsRespInfo smsInfo = new SmsRespInfo();

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.register_new_phone);

    ActivityStack.getInstance().putNamedActivity(getLocalClassName(), this);

    // getData must run before findViews, because findViews prefills the code field from areaItem.
    getData();
    findViews();
    setListeners();
    initUI();
  }

  public void finish()
  {
    super.finish();
    // After finishing, the soft keyboard is hidden using the phone field's window token, and the
    // exit animation becomes fade_down.
    InputMethodManager inputManager = (InputMethodManager)getSystemService("input_method");
    inputManager.hideSoftInputFromWindow(this.mPhoneEt.getWindowToken(), 0);
    overridePendingTransition(0, R.anim.fade_down);
  }

  private void getData()
  {
    this.areaItem = ((AreaItem)getIntent().getSerializableExtra("areaItem"));
    // An area whose name equals "Russia" sets the fixed server base URL from UrlConfig; every
    // other area sets the settings' own base URL.
    if (this.areaItem.getName().equals("Russia"))
      AppSettings.getInstance().setDomainAddress(UrlConfig.serverBaseUrl);
    else
      AppSettings.getInstance().setDomainAddress(AppSettings.getInstance().getBaseUrl(true));
  }

  private void findViews()
  {
    this.mPhoneEt = ((EditText)findViewById(R.id.tel_no_et));
    this.delPhoneButton = ((Button)findViewById(R.id.del_phone_bt));
    this.verifyButton = ((Button)findViewById(R.id.register_verify_btn));
    this.mCodeEt = ((EditText)findViewById(R.id.tel_code_et));
    if (this.areaItem != null)
    {
      // The telephone code is prefilled with the cursor at its end; for example, a three-character
      // code puts the selection at 3.
      this.mCodeEt.setText(this.areaItem.getTelephoneCode());
      if (this.areaItem.getTelephoneCode() != null)
        this.mCodeEt.setSelection(this.areaItem.getTelephoneCode().length());
    }
    this.mCodeBtn = ((TextView)findViewById(R.id.tel_code_btn));
  }

  private void setListeners()
  {
    this.mPhoneEt.addTextChangedListener(new TextWatcher()
    {
      public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3)
      {
        String phone = s.toString();
        // The verify button is clickable only while PhoneNoUtil yields a non-empty number from the text.
        if (!TextUtils.isEmpty(phone))
        {
          RegisterPhoneStep.this.delPhoneButton.setVisibility(View.VISIBLE);
          String realPhoneNo = PhoneNoUtil.getRealPhoneNo(phone);
          LogUtil.debugLog("RegisterPhoneStep", "real:" + realPhoneNo + " len:" + realPhoneNo.length());
          if (!TextUtils.isEmpty(realPhoneNo))
          {
              RegisterPhoneStep.this.verifyButton.setClickable(true);
              RegisterPhoneStep.this.verifyButton.setBackgroundResource(R.drawable.redbtn_register);
              RegisterPhoneStep.this.verifyButton.setTextColor(RegisterPhoneStep.this.getResources().getColor(R.color.white));
          }
          else
          {
              RegisterPhoneStep.this.verifyButton.setBackgroundResource(R.drawable.button_dis);
              RegisterPhoneStep.this.verifyButton.setTextColor(RegisterPhoneStep.this.getResources().getColor(R.color.gray_text));
              RegisterPhoneStep.this.verifyButton.setClickable(false);
          }
        }
        else
        {
            RegisterPhoneStep.this.delPhoneButton.setVisibility(View.GONE);
            RegisterPhoneStep.this.verifyButton.setBackgroundResource(R.drawable.button_dis);
            RegisterPhoneStep.this.verifyButton.setTextColor(RegisterPhoneStep.this.getResources().getColor(R.color.gray_text));
            RegisterPhoneStep.this.verifyButton.setClickable(false);
        }
      }

      public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
      {
      }

      public void afterTextChanged(Editable arg0)
      {
      }
    });
    this.delPhoneButton.setOnClickListener(this);
    this.verifyButton.setOnClickListener(this);
    this.mCodeBtn.setOnClickListener(this);
  }

  private void initUI()
  {
    // The button starts non-clickable; only the text watcher makes it clickable.
    this.verifyButton.setClickable(false);
  }

  public void onClick(View v)
  {
    switch (v.getId())
    {
    case R.id.back_btn:
      onBackPressed();
      break;
    case R.id.del_phone_bt:
      onDelPhonePressed();
      break;
    case R.id.register_verify_btn:
      onVerifyPressed();
      break;
    case R.id.tel_code_btn:
              // Opens the area picker in its region-number mode; the chosen item comes back
              // through onActivityResult.
              Intent intent = new Intent(this, AreaSelectActivity.class);
              intent.putExtra("requestCode", AreaSelectActivity.REGIONNUM_REQUEST);
              startActivityForResult(intent, REQUEST_CODE_AREA);
      break;
    }
  }

  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
      switch (requestCode) {
          case REQUEST_CODE_AREA:
              // Only RESULT_OK with a non-null areaItem updates the field and areaItem's code;
              // cancelling the picker leaves both unchanged.
              if (resultCode == RESULT_OK) {
                  AreaItem areaItemRes = (AreaItem) data.getSerializableExtra("areaItem");
                  if (areaItemRes != null) {
                      this.mCodeEt.setText(areaItemRes.getTelephoneCode());
                      this.mCodeEt.setSelection(areaItemRes.getTelephoneCode().length());
                      this.areaItem.setTelephoneCode(areaItemRes.getTelephoneCode());
                  }
              }
              break;
          default:
              break;
      }
  }

  private void onDelPhonePressed()
  {
    this.mPhoneEt.setText("");
  }

  private void onVerifyPressed()
  {
    getSmsVerifyCode();
  }

  private void getSmsVerifyCode()
  {
    // The typed number is normalized by PhoneNoUtil. The area text, possibly edited by hand,
    // overwrites areaItem's telephone code so the next step receives the same code that was sent.
    String realNo = PhoneNoUtil.getRealPhoneNo(this.mPhoneEt.getText().toString());
    String area = this.mCodeEt.getText().toString();
    this.areaItem.setTelephoneCode(area);
    new GetSmsVerifyCodeTask(area, realNo).execute(new Void[0]);
  }

  private void phoneEditReq()
  {
    this.mPhoneEt.requestFocus();
    // Focuses the phone field and collapses the selection to its current end, so the user can
    // correct the number straight away.
    this.mPhoneEt.setSelection(this.mPhoneEt.getSelectionEnd());
  }

  public void onBackPressed()
  {
    super.onBackPressed();
  }

  class GetSmsVerifyCodeTask extends HikAsyncTask<Void, Void, Boolean>
  {
    private String area;
    private String phoneNum;
    /**
     * Set in doInBackground when the request throws, and read in onPostExecute on the main thread.
     */
    private int errCode;

    public GetSmsVerifyCodeTask(String area, String phoneNum)
    {
      this.area = area;
      this.phoneNum = phoneNum;
    }

    protected void onPreExecute()
    {
      super.onPreExecute();
      RegisterPhoneStep.this.showWaitDialog();
    }

    protected Boolean doInBackground(Void[] params)
    {
      boolean rc = true;
      try
      {
          // The number sent is a plain concatenation. For example, area "86" and number "1234567"
          // give "861234567". The response is written into the activity's smsInfo.
          HardwareInfo.getInstance().accountManager.getRegisterSmsCode(area + phoneNum, RegisterPhoneStep.this.smsInfo);
      }
      catch (VideoGoNetSDKException e)
      {
        this.errCode = e.getErrorCode();
        rc = false;
      }

      return Boolean.valueOf(rc);
    }

    protected void onPostExecute(Boolean result)
    {
      super.onPostExecute(result);
      // The wait dialog shown in onPreExecute is dismissed before either outcome is handled.
      RegisterPhoneStep.this.dismissWaitDialog();
      if (result.booleanValue())
        handleObtainVerifyCodeSuccess(RegisterPhoneStep.this.smsInfo);
      else
        handleObtainVerifyCodeFail(this.errCode);
    }

    private void handleObtainVerifyCodeSuccess(SmsRespInfo respInfo)
    {
      Intent intent = new Intent(RegisterPhoneStep.this, RegisterVerifyStep.class);
      // The next step receives the raw text of the phone field, not the normalized number used for
      // the request.
      intent.putExtra("phone_no_key", RegisterPhoneStep.this.mPhoneEt.getText().toString());
      intent.putExtra("com.annkenova.EXTRA_LOGIN_OAUTH", RegisterPhoneStep.this.getIntent().getStringExtra("com.annkenova.EXTRA_LOGIN_OAUTH"));
      intent.putExtra("areaItem", RegisterPhoneStep.this.areaItem);
      intent.putExtra("com.annkenova.EXTRA_SMSINFO", respInfo);
      RegisterPhoneStep.this.startActivity(intent);
      RegisterPhoneStep.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void handleObtainVerifyCodeFail(int errorCode)
    {
      // Codes 101006, 101020 and 101008 also return focus to the phone field. Other known codes
      // only show a toast, and unknown codes show a generic message with the code.
      switch (errorCode)
      {
      case 101006:
        RegisterPhoneStep.this.showToast(R.string.register_phone_used);
        RegisterPhoneStep.this.phoneEditReq();
        break;
      case 101020:
        RegisterPhoneStep.this.showToast(R.string.register_get_only_once);
        RegisterPhoneStep.this.phoneEditReq();
        break;
      case 101008:
        RegisterPhoneStep.this.showToast(R.string.register_phone_illeagel);
        RegisterPhoneStep.this.phoneEditReq();
        break;
      case 101009:
        RegisterPhoneStep.this.showToast(R.string.phone_number_not_match_user_name);
        break;
        case 101011:
            RegisterPhoneStep.this.showToast(R.string.verify_code_error_sms);
            break;
      case 101019:
        RegisterPhoneStep.this.showToast(R.string.register_user_name_exist);
        break;
      case 101021:
        RegisterPhoneStep.this.showToast(R.string.register_para_exception);
        break;
      default:
        RegisterPhoneStep.this.showToast(R.string.register_get_verify_code_fail, errorCode);
        break;
      }
    }
  }
}
