/*
 * Runs the change-password screen, with fields for the old password, the new password and a
 * confirmation. Edits are capped at 16 characters, and leaving the old or new field checks it
 * locally. The modify button runs checkPwd, the LocalValidate checks, the confirmation match and a
 * network check, in that order. Only then does a pool thread call VideoGoApi.modifyPassword. Every
 * result, including local validation errors, goes back to the main thread as a Message to
 * MessageHandler, which shows toasts and moves focus. On success the new password is saved, the
 * device list is cleared and the screen closes.
 */
package com.oblatix.accountmgt;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.oblatix.R;
import com.oblatix.main.CustomApplication;
import com.oblatix.util.ActivityUtils;
import com.videogo.exception.ExtraException;
import com.videogo.main.RootActivity;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LocalValidate;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;
import com.videogo.util.ValidateUtil;

import unnamed.AppSettings;
import unnamed.DeviceManager;
import unnamed.VideoGoApi;
import unnamed.WaitDialog;

public class PswSecurityActivity extends RootActivity implements View.OnClickListener, View.OnFocusChangeListener {
    
    protected static final String TAG = "PswSecurityActivity";
    
    /**
     * Result codes posted by the background worker in modifyPassword; for a failure, arg1 carries
     * the server error code.
     */
    public static final int MSG_MODIFY_PSW_SUCCESS = 0;
    public static final int MSG_MODIFY_PSW_FAIL    = 1;
    
    /**
     * Posted by both the focus-loss and submit validations, with the ExtraException code in arg1
     * so one toast table serves both paths.
     */
    private static final int MSG_LOCAL_VALIDATE_PASSWORD_FAIL = 3;
    
    /**
     * Used only by checkPwd; for example, a five-character password such as "abc12" is rejected as
     * too short.
     */
    private static final int PWD_MIN_LENGTH = 6;
    
    private EditText mOldPswEt     = null;
    private EditText mNewPswEt     = null;
    private EditText mComfirmPswEt = null;
    
    private Button mCancelBtn       = null;
    private Button mModifyPswBtn    = null;
    
    private CustomApplication mAppObj = null;
    
    // 消息句柄
    private MessageHandler mMsgHandler = null;
    
    // 进度框
    private WaitDialog mWaitDlg = null;
    
    /**
     * Snapshot of the confirmation text taken in beforeTextChanged and passed with the new text to
     * LocalValidate.checkPasswordInput in afterTextChanged.
     */
    protected String mPreviousComfirmPsw = null;    // 之前的重复密码

    /**
     * Same before/after snapshot as mPreviousComfirmPsw, but for the new-password field.
     */
    protected String mPreviousNewPsw = null;    // 之前的新密码
    
    private LocalValidate mLocalValidate = null;
    
    // 消息句柄
    class MessageHandler extends Handler {
        
        @Override
        public void handleMessage(Message msg) {
            // Runs on the thread that created the handler, which is the UI thread in init, so UI
            // calls here are made from the UI thread even when the message came from the pool
            // thread.
            switch (msg.what) {
                case MSG_MODIFY_PSW_SUCCESS:
                	HikStat.onEvent(HikAction.AM_modPsd_confirm);
                    handleModifyPswSuccess();
                    break;
                case MSG_MODIFY_PSW_FAIL:
                    handleModifyPswFail(msg.arg1);
                    break;
                case MSG_LOCAL_VALIDATE_PASSWORD_FAIL:
                    handleLocalValidatePswFail(msg.arg1);
                    break;
                default:
                    break;
            }
        }
        
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setupWindow(getWindow());
        init();
        findViews();
    }
    
    private void init() {
    	// The handler must exist before any sendMessage call; both sendMessage overloads silently
    	// drop messages while it is null.
    	mMsgHandler = new MessageHandler();
        setContentView(R.layout.password_security_page);
    
        mAppObj = (CustomApplication)getApplication();
        mWaitDlg = new WaitDialog(this);
        // Cannot be cancelled by the user, so it stays up for the whole request; only
        // handleModifyPswSuccess and handleModifyPswFail dismiss it.
        mWaitDlg.setCancelable(false);  
        
        mLocalValidate = new LocalValidate();
    }

    @Override
    protected void onStart() {
        super.onStart();
        
    }

    @Override
    protected void onStop() {
        super.onStop();
        
    }
    private void findViews() {
        // 输入旧密码
        mOldPswEt = (EditText) findViewById(R.id.old_password_et);
        mOldPswEt.setOnFocusChangeListener(this);
        mOldPswEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A paste of 17 characters is cut to the first 16 and the cursor is put at the
                // end; setText fires this watcher again, but the second pass sees length 16 and
                // stops.
                String str = mOldPswEt.getText().toString();

                // 限制最大长度
                int maxLength = 16;
                if (str.length() > maxLength) {
                    String result = str.substring(0, maxLength);
                    mOldPswEt.setText(result);
                    mOldPswEt.setSelection(maxLength);
                }
            }
        });
        
        // 输入新密码
        mNewPswEt = (EditText) findViewById(R.id.new_password_et);
        mNewPswEt.setOnFocusChangeListener(this);
        mNewPswEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                // Captures the text before the change so afterTextChanged can hand both versions
                // to checkPasswordInput.
                mPreviousNewPsw = mNewPswEt.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                LocalValidate.checkPasswordInput(s,mPreviousNewPsw);
                String str = mNewPswEt.getText().toString();

                // 限制最大长度
                int maxLength = 16;
                if (str.length() > maxLength) {
                    String result = str.substring(0, maxLength);
                    mNewPswEt.setText(result);
                    mNewPswEt
                            .setSelection(maxLength);
                }
            }
        });
        
        // 重复新密码
        mComfirmPswEt = (EditText)findViewById(R.id.confirmpsw_et);
        // Gets no focus listener, unlike the other two fields, so the confirmation is checked only
        // when the modify button is pressed.
        mComfirmPswEt.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                mPreviousComfirmPsw = mComfirmPswEt.getText().toString();
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                LocalValidate.checkPasswordInput(s, mPreviousComfirmPsw);
                String str = mComfirmPswEt.getText().toString();

                // 限制最大长度
                int maxLength = 16;
                if (str.length() > maxLength) {
                    String result = str.substring(0, maxLength);
                    mComfirmPswEt.setText(result);
                    mComfirmPswEt
                            .setSelection(maxLength);
                }
            }
        });

        // 修改密码按钮
        mModifyPswBtn = (Button)findViewById(R.id.modify_password_btn);
        mModifyPswBtn.setOnClickListener(this);
        
        // 取消按钮
        mCancelBtn = (Button)findViewById(R.id.cancel_btn);
        mCancelBtn.setOnClickListener(this);
        
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Validation runs only when a field loses focus; gaining focus does nothing.
        if (v == mNewPswEt) {
            if (!hasFocus) {
                validatePassword();
            }
        } else if (v == mOldPswEt) {
            if (!hasFocus) {
                validateOldPassword();
            }
        }
    }
    
    private void validatePassword() {
        try {
            // Any failure is routed through the handler, so the toast comes from
            // handleLocalValidatePswFail rather than from this method.
            LocalValidate.validateNewPassword(mNewPswEt.getText().toString());
        }
        catch (ExtraException e) {
            LogUtil.errorLog(TAG, "validateUser-> local validate password fail, error code:"+e.getErrorCode());
            sendMessage(MSG_LOCAL_VALIDATE_PASSWORD_FAIL, e.getErrorCode());
        }
    }
    
    private void validateOldPassword() {
        try {
            LocalValidate.validateOldPassword(mOldPswEt.getText().toString());
        }
        catch (ExtraException e) {
            LogUtil.errorLog(TAG, "validateUser-> local validate password fail, error code:"+e.getErrorCode());
            sendMessage(MSG_LOCAL_VALIDATE_PASSWORD_FAIL, e.getErrorCode());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.modify_password_btn:
                modifyPassword();
                break;
            case R.id.cancel_btn:
                finish();
                break;
            default:
                break;
        }
    }
    
    /**
     * 修改密码
     */
    private void modifyPassword() {
        final String oldPsw     = mOldPswEt.getText().toString();
        final String newPsw     = mNewPswEt.getText().toString();
        String comfirmPsw = mComfirmPswEt.getText().toString();
        
        // checkPwd shows its own toast on failure, so returning here avoids a second message from
        // the LocalValidate checks below.
        if (!checkPwd(newPsw)) {
            newPwdReqFocus();
            return;
        }
        
        // The first check that throws wins: old password, then new password, then empty
        // confirmation (410017), then mismatch (410018). focusSel then moves the cursor to the
        // field that failed.
        try {
            LocalValidate.validateOldPassword(oldPsw);
            LocalValidate.validateNewPassword(newPsw);
            // getText().toString() does not return null here, so the empty-string test is the
            // effective check.
            if (comfirmPsw == null || comfirmPsw.equals("")) {
                LogUtil.errorLog("LocalValidate", "loaclValidateModifyPsw->comfirm password is null");
                throw new ExtraException("comfirm password is null", 410017);
            }
            if (!comfirmPsw.equals(newPsw)) {
                LogUtil.errorLog("LocalValidate", "loaclValidateModifyPsw->passwords not equals");
                throw new ExtraException("passwords not equals", 410018);
            }
        }
        catch (ExtraException e) {
            LogUtil.errorLog(TAG, "modifyPassword->local validate password fail, errCode:"+e.getErrorCode());
            sendMessage(MSG_LOCAL_VALIDATE_PASSWORD_FAIL, e.getErrorCode());
            focusSel(e.getErrorCode());
            return;
        }
        
        // 网络判断
        if(!ConnectionDetector.isNetworkAvailable(this)) {
            showToast(R.string.modify_password_fail_network_exception);
            return;
        }
        
        mWaitDlg.show();
        
        // oldPsw and newPsw are captured at click time. The worker only posts messages, and all UI
        // changes happen in the handler on the UI thread.
        ThreadManager.getThreadPool().execute(new Runnable(){

            @Override
            public void run() {
                try {
                    VideoGoApi.getInstance().modifyPassword(oldPsw, newPsw);
                    sendMessage(MSG_MODIFY_PSW_SUCCESS);
                }
                catch (VideoGoNetSDKException e) {
                    LogUtil.errorLog(TAG, "modifyPassword->modify password fail, errCode:"+e.getErrorCode());
                    sendMessage(MSG_MODIFY_PSW_FAIL, e.getErrorCode());
                }
            }
        });
        
    }
    
    /**
     * 密码提示框获取焦点
     * @param errCode
     */
    private void focusSel(int errCode) {
        // 根据错误码做相应的处理
        switch (errCode) {
            // Groups codes by field, using the same ranges as handleLocalValidatePswFail; any
            // other code leaves focus where it is.
            case 410007:
            case 410008:
            case 410009:
            case 410010:
                // 旧密码
                oldPwdReqFocus();
                break;
            case 410012:
            case 410013:
            case 410014:
            case 410015:
                // 设置新密码
                newPwdReqFocus();
                break;
            case 410017:
            case 410018:
                // 重复密码
                rePwdReqFocus();
                break;
            default:
                break;
        }
    }
    
    /**
     * 重复密码获取焦点
     */
    private void rePwdReqFocus() {
        mComfirmPswEt.requestFocus();
        // Collapses any selection to a plain cursor at its end after focusing; oldPwdReqFocus and
        // newPwdReqFocus do the same.
        mComfirmPswEt.setSelection(mComfirmPswEt.getSelectionEnd());
    }

    /**
     * 旧密码获取焦点
     */
    private void oldPwdReqFocus() {
        mOldPswEt.requestFocus();
        mOldPswEt.setSelection(mOldPswEt.getSelectionEnd());
    }
    
    /**
     * 新密码获取焦点
     */
    private void newPwdReqFocus() {
        mNewPswEt.requestFocus();
        mNewPswEt.setSelection(mNewPswEt.getSelectionEnd());
    }
    
    /**
     * 发消息给主线程
     * @param iMsgId    消息ID
     */
    private void sendMessage(int iMsgId) {
        if (mMsgHandler != null) {
            // Message.obtain takes a pooled instance instead of allocating a new one each time.
            Message msg = Message.obtain();
            msg.what = iMsgId;
            mMsgHandler.sendMessage(msg);
        }
    }
    
    /**
     * 发消息给主线程
     * @param iMsgId    消息ID
     * @param arg1    参数1
     */
    private void sendMessage(int iMsgId, int arg1) {
        if (mMsgHandler != null) {
            Message msg = Message.obtain();
            msg.what = iMsgId;
            msg.arg1 = arg1;
            mMsgHandler.sendMessage(msg);
        }
    }

    /**
     * 根据错误码弹出提示框
     * @param errorCode
     */
    private void handleLocalValidatePswFail(int errorCode) {
        // 根据错误码做相应的处理
        switch (errorCode) {
            // Codes 410007–410010 are for the old password, 410012–410015 for the new password,
            // and 410017–410018 for the confirmation; an unknown code is shown in the server-error
            // toast and logged.
            case 410007:
                // 旧密码为空
                showToast(R.string.old_password_is_null);
                break;
            case 410008:
                // 旧密码长度过短
                showToast(R.string.old_password_too_short);
                break;
            case 410009:
                // 旧密码长度过长
                showToast(R.string.old_password_too_long);
                break;
            case 410010:
                // 旧密码所有字母相同
                showToast(R.string.old_password_same_character);
                break;
            case 410012:
                // 新密码为空
                showToast(R.string.new_password_is_null);
                break;
            case 410013:
                // 新密码长度太短
                showToast(R.string.new_password_too_short);
                break;
            case 410014:
                // 新密码长度太长
                showToast(R.string.new_password_too_long);
                break;
            case 410015:
                // 新密码所有字母相同
                showToast(R.string.new_password_same_character);
                break;
            case 410017:
                // 确认密码为空
                showToast(R.string.confirm_password_is_null);
                break;
            case 410018:
                // 新密码与确认密码不匹配
                showToast(R.string.password_no_equals);
                break;
            default:
                // 未知的错误
                showToast(R.string.modify_password_fail_server_exception, errorCode);
                LogUtil.errorLog(TAG, "handleLoginFail->unknown error, errCode:"+errorCode);
                break;
        }
    }
    
    /**
     * 根据错误码做不同的处理
     * @param errorCode
     */
    private void handleModifyPswFail(int errorCode) {
        // Dismissing before the switch closes the dialog on every failure path, including the
        // session and device cases.
        mWaitDlg.dismiss();
        
        switch (errorCode) {
            case 101014:
                // 旧密码不匹配
                showToast(R.string.old_password_error);
                break;
            case 99997:
            	// 会话异常
            	ActivityUtils.handleSessionException(this);
                break;
            case 106002:
                // 与设备连接异常
                ActivityUtils.handleHardwareError(this, null);
                break;
            case 99991:
                // 网络异常
                showToast(R.string.modify_password_fail_network_exception);
                break;
            case 99999:
                // 服务器异常
                showToast(R.string.modify_password_fail_server_exception);
                break;
            default:
                // 未知的错误
                showToast(R.string.modify_password_fail_server_exception, errorCode);
                LogUtil.errorLog(TAG, "handleLoginFail->unknown error, errCode:"+errorCode);
                break;
        }
    }
    
    /**
     * Saves the password before dismissing the dialog and finishing. It reads the new-password
     * field again rather than using the newPsw captured in modifyPassword.
     */
    private void handleModifyPswSuccess() {
        // 缓存密码
        savePassword();
        DeviceManager.getInstance().clearDevices();
        // 关闭提示框
        mWaitDlg.dismiss();
        showToast(R.string.modify_password_success);
        finish();
    }
    
    /**
     * 保存密码
     */
    private void savePassword() {
        String psw = mNewPswEt.getText().toString();
        
        AppSettings settings = AppSettings.getInstance();
        // If no AppSettings instance is returned, the password is not cached and the success flow
        // still goes on.
        if (settings != null) {
        	settings.saveEncryptedPassword(psw);
        }
    }
    
    /**
     * 检测新密码合法性
     * @param pwd 新密码
     * @return true合法/false非法
     */
    private boolean checkPwd(String pwd) {
        // 密码为空
        if ("".equals(pwd)) {
            showToast(R.string.password_is_null);
            return false;
        }
        // 密码长度过短
        else if (pwd.length() < PWD_MIN_LENGTH) {
            showToast(R.string.password_too_short);
            return false;
        }
        // 密码所有字母相同
        else if (ValidateUtil.isAllSameCharacter(pwd)) {
            showToast(R.string.password_same_character);
            return false;
        }
        // 所有数字
        else if (ValidateUtil.isAllDigit(pwd)) {
            showToast(R.string.pwd_all_digit);
            return false;
        }
        // 所有字符
        else if (ValidateUtil.isAllLetter(pwd)) {
            showToast(R.string.pwd_all_letter);
            return false;
        }
        return true;
    }

	/**
	 * Every exit plays the fade_down animation, whether it comes from cancel, success or the
	 * session handling.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.fade_down);
	}
    
}
