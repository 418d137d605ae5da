/*
 * Asks for the current safe-mode password of one device before it can be changed. onCreate reads
 * the device serial from the intent, looks the device up in DeviceManager, then wires the views.
 * The next button stays unclickable until at least six characters are typed. A matching password
 * opens SetNewSafeModeActivity with the serial and the typed password, and a RESULT_OK from it
 * closes this screen too.
 */
package com.oblatix.devicemgt.safemode;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.oblatix.R;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootActivity;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.LogUtil;
import com.videogo.util.MD5Util;

import unnamed.ActivityStack;
import unnamed.DeviceManager;

public class CheckOldSafeModeActivity extends RootActivity implements View.OnClickListener {
    private final static String TAG = "CheckOldSafeModeActivity";
    private String mDeviceSerial = null;
    private DeviceInfoEx mDeviceInfoEx;

    private Button cancelButton;
    private Button nextButton;
    private EditText oldSafeModePasswdEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_check_old_safe_mode);
        ActivityStack.getInstance().putNamedActivity(getLocalClassName(), this);
        
        // getData runs first so the device is known. When the lookup fails, it calls finish, which
        // only schedules closing, so the remaining setup still runs.
        getData();
        findViews();
        setListeners();
        initUI();
    }

    @Override
    public void finish() {
        super.finish();
        // Every way this screen closes uses the fade_down exit animation instead of the default
        // one.
        overridePendingTransition(0, R.anim.fade_down);
    }

    private void getData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without extras, the serial stays null and the lookup below is made with null.
            mDeviceSerial = bundle.getString("com.annkenova.EXTRA_DEVICE_ID");
        }
        
        mDeviceInfoEx = DeviceManager.getInstance().getDeviceBySerial(mDeviceSerial);
        if (mDeviceInfoEx == null) {
            LogUtil.errorLog(TAG, "mDeviceInfoEx null");
            showToast(R.string.device_have_not_added);
            finish();
        }
    }
    
    private void findViews() {
        cancelButton = (Button) findViewById(R.id.cancel_btn);
        nextButton = (Button) findViewById(R.id.next_btn);
        oldSafeModePasswdEt = (EditText) findViewById(R.id.old_safemode_passwd_et);
    }
    
    private void setListeners() {
        cancelButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        
        oldSafeModePasswdEt.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String passwd = s.toString();
                // Runs on each edit with six characters as the minimum: "12345" keeps the button
                // gray and unclickable, while "123456" makes it clickable with black text.
                if (TextUtils.isEmpty(passwd) || passwd.length() < 6) {
                    nextButton.setClickable(false);
                    nextButton.setTextColor(getResources().getColor(R.color.gray_text));
                } else {
                    nextButton.setClickable(true);
                    nextButton.setTextColor(getResources().getColor(R.color.black_text));
                }
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    
    private void initUI() {
        // Starts unclickable because onTextChanged has not yet fired for the empty field.
        nextButton.setClickable(false);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        
        case R.id.cancel_btn:
            onBackPressed();
            break;
            
        case R.id.next_btn:
            onNextButtonPressed();
            break;
            
        default:
            break;
        }
        
    }
    
    private void onNextButtonPressed() {
        String oldSafeModePwd = oldSafeModePasswdEt.getText().toString();
        
        // The comparison below ignores case, so the stored hash may use either letter case.
        String devicePwdFromServer = mDeviceInfoEx.getEncryptPassword();
        
        // The stored value is the double MD5 hash of the safe-mode password
        if (MD5Util.md5(MD5Util.md5(oldSafeModePwd)).equalsIgnoreCase(devicePwdFromServer)) {
            Intent nextIntent = new Intent(this, SetNewSafeModeActivity.class);
            nextIntent.putExtra("com.annkenova.EXTRA_DEVICE_ID", mDeviceSerial);
            // The typed password is passed on as EXTRA_OLD_SAFE_PWD alongside the serial.
            nextIntent.putExtra("com.annkenova.EXTRA_OLD_SAFE_PWD", oldSafeModePwd);
            startActivityForResult(nextIntent, 0);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            // A wrong password records a stat event, shows an error toast and clears the field.
            // Clearing the field also makes the next button unclickable again through the text
            // watcher.
            HikStat.onEvent(HikAction.ACTION_EncryptPassword_inputWrong);
            showToast(R.string.common_passwd_error);
            oldSafeModePasswdEt.setText("");
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as the user backing out of the next screen, leaves this screen
        // open to try again.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }
}
