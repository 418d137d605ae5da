/*
 * Lets the user set a new login password. The complete button is enabled once the field holds more
 * than 5 characters. A click checks that the trimmed text is 6 to 16 characters long and then
 * starts SettingUpdateTask with the saved password, the new text and the handler. The handler gets
 * message 53 or 54 back. On 53 it stores the field's text through AppSettings and closes the
 * screen. On 54 it maps msg.arg1 to a toast. The back key is ignored.
 */
package com.oblatix.password;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.oblatix.R;
import com.oblatix.util.ActivityUtils;
import com.videogo.main.RootActivity;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import unnamed.AppSettings;
import unnamed.SettingUpdateTask;

/**
 * 重设登录密码界面
 * */
@SuppressLint("HandlerLeak") 
public class ResetPassWordActivity extends RootActivity {
	
	private TitleBar titleBar;
	
	private EditText resetPwdEdit;
	private Button pwdStatusBtn;
	private Button completeBtn;
	
	/**
	 * The Handler runs on the thread that creates the activity, so the results the task posts are
	 * handled there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 53:
					// The saved value is read from the field when the message arrives, not taken
					// from the string handed to the task.
					AppSettings.getInstance().saveEncryptedPassword(resetPwdEdit.getText().toString().trim());
					showToast(R.string.account_modify_update_success);
					finish();
					break;
				case 54:
					handleModifyPswFail(msg.arg1);
					break;
				default:
					break;
			}
		}
	};
	
	/**
	 * Each error code chooses a reaction. Codes 99997 and 106002 go to the ActivityUtils handlers,
	 * and the others show toasts. An unlisted code shows the server-exception text with the code
	 * as an argument.
	 */
	private void handleModifyPswFail(int errorCode) {
		switch (errorCode) {
			case 99997:
                ActivityUtils.handleSessionException(this);
                break;
			case 106002:		
                ActivityUtils.handleHardwareError(this, null);
                break;
            case 101014: // 旧密码错误
                showToast(R.string.old_password_error);
                break;
            case 101016:
		    case 101068:
		        Utils.showToast(this, R.string.account_frozen);
		        break;
		    case 101017:
		        Utils.showToast(this, R.string.account_logout_need_register);
		        break;
            case 99999: // 服务器异常    
                showToast(R.string.modify_password_fail_server_exception);
                break;                     
		    case 99991: 
		        showToast(R.string.modify_password_fail_network_exception);
		        break;
            default:
                showToast(R.string.modify_password_fail_server_exception,errorCode);             // 其他异常
                break;                    
        }
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset_password);
		initWidget();
		initListener();
	}

	private void initListener() {
		
		pwdStatusBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The selected state means the text is shown in plain form, and unselected means
				// masked. Each click flips the state and the transformation together.
				if(pwdStatusBtn.isSelected()) {
					pwdStatusBtn.setSelected(false);
					resetPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}else{
					pwdStatusBtn.setSelected(true);
					resetPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}
				pwdStatusBtn.invalidate();
				// Changing the transformation method resets the cursor, so it is moved back to the
				// end. The full text length is used, so the index stays valid.
				resetPwdEdit.setSelection(resetPwdEdit.getText().length());
			}
		});
		
		resetPwdEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// This counts the untrimmed text. "  abc  " has 7 characters, so it enables the
				// button, but completeEvent trims it to 3 and reports too short.
				if(s.toString().length() > 5) {
					completeBtn.setEnabled(true);
				}else{
					completeBtn.setEnabled(false);
				}
				completeBtn.invalidate();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				
			}
		});
		
		completeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				completeEvent();
			}
		});
	}
	
	private void completeEvent() {
		// Whitespace-only input passes this check and is caught by the trimmed-length check below.
		if(TextUtils.isEmpty(resetPwdEdit.getText())) {
			showToast(R.string.newpwd_not_empty);
			return;
		}
		
		if(resetPwdEdit.getText().toString().trim().length() < 6) {
			showToast(R.string.new_password_too_short);
			return;
		}
		if(resetPwdEdit.getText().toString().trim().length() > 16) {
			showToast(R.string.new_password_too_long);
			return;
		}
		
		// The current password comes from AppSettings, not from user input. The task reports back
		// through the handler.
		SettingUpdateTask task = new SettingUpdateTask(this,handler,
    			AppSettings.getInstance().getSavedPassword(),resetPwdEdit.getText()
    			.toString().trim());
        task.start();
	}
	
	private void initWidget() {
		titleBar = (TitleBar)findViewById(R.id.title_status);
		titleBar.setTitle(R.string.password_change_txt);
		
		resetPwdEdit = (EditText)findViewById(R.id.reset_pwd_edit);
		// The field starts masked, which matches the unselected toggle set just below.
		resetPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
		
		pwdStatusBtn = (Button)findViewById(R.id.pwd_status_btn);
		pwdStatusBtn.setSelected(false);
		
		completeBtn = (Button)findViewById(R.id.complete_btn);
		// This stays disabled until the TextWatcher sees more than 5 characters.
		completeBtn.setEnabled(false);
	}
	
	@Override
	public void onBackPressed() {
		// Back navigation is disabled on this screen.
	}
}
