/*
 * Edits one field of a user account record, chosen by the flag in the UserInfo passed in the
 * launch extras under "userInfo". onCreate reads that record, and initUI shows either the general
 * input box or the company-address box, with the title, hint and key rules for that flag. The save
 * button goes through handleCertainEvent or updateCompanyAddr. Each update path trims the input,
 * runs local checks, writes the value into mUserInfo and calls UserManager.modifyUserInfo on a
 * pool thread. Results come back as message codes through sendMessage to the main-thread Handler,
 * which dismisses the wait dialog and then either returns the record to AccountMgtActivity or
 * shows a toast.
 */
package com.oblatix.accountmgt;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.util.ActivityUtils;
import com.videogo.accountmgt.UserInfo;
import com.videogo.exception.ExtraException;
import com.videogo.main.RootActivity;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.LocalValidate;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;

import unnamed.UserManager;
import unnamed.WaitDialog;

/**
 * 账户信息修改界面
 */
public class AccountModifyActivity extends RootActivity implements TextWatcher, View.OnClickListener
{
    /**
     * 调试log
     */
    protected static final String TAG = "AccountModifyActivity";
    /**
     * 手机号修改失败
     */
    protected static final int MSG_UPDATE_PHONE_FAIL = 1;
    /**
     * 手机号修改成功
     */
    protected static final int MSG_UPDATE_PHONE_SUCCESS = 2;
    /**
     * 固定电话修改失败
     */
    protected static final int MSG_UPDATE_FIX_PHONE_FAIL = 3;
    /**
     * 固定电话修改成功
     */
    protected static final int MSG_UPDATE_FIX_PHONE_SUCCESS = 4;
    /**
     * 联系人/真实姓名修改失败
     */
    protected static final int MSG_UPDATE_CONTACT_FAIL = 5;
    /**
     * 联系人/真实姓名修改成功
     */
    protected static final int MSG_UPDATE_CONTACT_SUCCESS = 6;
    /**
     * 公司地址修改成功信息
     */
    protected static final int MSG_UPDATE_COMPANY_ADDR_SUCCESS = 7;
    /**
     * 公司地址修改失败信息
     */
    protected static final int MSG_UPDATE_COMPANY_ADDR_FAIL = 8;
    /**
     * 本地验证提示
     */
    private static final int MSG_LOCAL_VALIDATE_CONTACT_FAIL = 10;
    /**
     * 本地验证提示
     */
    private static final int MSG_LOCAL_VALIDATE_FIXPHONE_FAIL = 11;
    /**
     * 本地验证提示
     */
    private static final int MSG_LOCAL_VALIDATE_PHONE_FAIL = 12;
    /**
     * 本地验证邮件格式提示
     */
    private static final int MSG_LOCAL_VALIDATE_EMAIL_FAIL = 13;
    /**
     * Email results take codes 14 and 15, after the validation codes. The only rule is that every
     * what value stays distinct within the switch in createHandler.
     */
    private static final int MSG_UPDATE_EMAIL_FAIL = 14;
    private static final int MSG_UPDATE_EMAIL_SUCCESS = 15;
    
    // UI组件
    /**
     * 输入框布局
     */
    private RelativeLayout mInputDomainRyt = null;
    /**
     * 参数设置标题
     */
    private TextView mTiltle = null;
    /**
     * 输入框
     */
    private EditText mInputEt = null;
    /**
     * 输入提示
     */
    private TextView mInputHintTv = null;
    /**
     * 公司地址输入框布局
     */
    private RelativeLayout mCompanyAddrDomainRyt = null;
    /**
     * 公司地址输入框
     */
    private EditText mCompanyAddrEt = null;
    /**
     * 进度提示框
     */
    private WaitDialog mWaitDlg = null;
    
    // 变量定义
    private Handler mHandler = null;
    /**
     * 启动数据中携带的配置参数
     */
    private Bundle mBundle;
    /**
     * 本地数据验证
     */
    LocalValidate mLocalValidate = null;

    // 用户帐户信息
    private UserInfo mUserInfo = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout is inflated before any findViewById call, so findViews can resolve the child
        // views.
        setContentView(R.layout.account_modify_page);
        
        init();
        // When the extras hold no record, init calls finish, but finish does not end this method.
        // The early return keeps findViews, initUI and setListener from running with mUserInfo
        // null.
        if (mUserInfo == null)
        {
            return;
        }
        
        findViews();
        
        initUI();
        
        // Listeners are attached after initUI, so the setText calls made there do not pass through
        // afterTextChanged.
        setListener();
    }

    /**
     * Reads the record to edit from the launch extras and builds the objects that every update
     * path shares.
     */
    private void init()
    {
        mBundle = getIntent().getExtras();
        if (mBundle != null)
        {
            mUserInfo = (UserInfo)mBundle.getSerializable("userInfo");
        }
        if (mUserInfo == null)
        {
            // Execution continues after finish, so the handler and dialog are still created;
            // onCreate then returns before touching any view.
            finish();
        }
        // The Handler is created here, on the main thread, so messages posted from pool threads
        // are handled on that thread.
        mHandler = createHandler();
        mWaitDlg = new WaitDialog(this);
        // The dialog cannot be cancelled, so it stays up until a result message or a local
        // validation failure dismisses it.
        mWaitDlg.setCancelable(false);
        mLocalValidate = new LocalValidate();
    }
    
    /**
     * Both input areas are looked up here; initUI later hides whichever one the current flag does
     * not use.
     */
    private void findViews()
    {
        mInputDomainRyt = (RelativeLayout)findViewById(R.id.inputDomainRyt);
        mTiltle = (TextView)findViewById(R.id.title_tv);
        mInputEt = (EditText)findViewById(R.id.inputEt);
        mInputHintTv = (TextView)findViewById(R.id.inputHintTv);
        mCompanyAddrDomainRyt = (RelativeLayout)findViewById(R.id.companyAddrDomainRyt);
        mCompanyAddrEt = (EditText)findViewById(R.id.companyAddrEt);
    }

    private void setListener()
    {
        // One watcher instance serves both boxes; afterTextChanged chooses its action by the flag,
        // not by which box changed.
        mCompanyAddrEt.addTextChangedListener(this);
        
        mInputEt.addTextChangedListener(this);
    }
    
    private void initUI()
    {
        // The flag selects the field: 10 contact or real name, 21 nickname, 11 mobile, 13 company
        // address, 12 fixed phone, 17 email. Any other flag leaves the layout as inflated. Each
        // branch loads the current value and puts the cursor at its end.
        switch (mUserInfo.getFlag())
        {
            // 根据用户信息中的typeFlag对不同的信息进行不同的修改
            case 10: // 联系人
            {
                mCompanyAddrDomainRyt.setVisibility(View.GONE);
                mInputDomainRyt.setVisibility(View.VISIBLE);
                mInputHintTv.setVisibility(View.VISIBLE);
                
                String title = "";
                // User type 1 gets the contact title and any other value gets the real-name title.
                // The hint and the loaded value are the same for both.
                if (mUserInfo.getUserType() == 1) // 企业用户
                {
                    title = getString(R.string.account_modify_contact_title_text);
                }
                else
                // 个人用户
                {
                    title = getString(R.string.account_family_true_name);
                }
                mTiltle.setText(title);
                mInputHintTv.setText(R.string.account_modify_contact_hint_text);
                mInputEt.setText(mUserInfo.getContact());
                // The filter caps later typing or pasting at 50 characters. It is set after
                // setText, so it does not shorten the value already loaded from the record.
                mInputEt.setFilters(new InputFilter[] {new InputFilter.LengthFilter(50)});
                
                // The cursor goes to the end of the loaded text; for example, a 9-character
                // contact puts it at index 9.
                mInputEt.setSelection(mUserInfo.getContact().length());
                break;
            }
            case 21: // 昵称
            {
                mCompanyAddrDomainRyt.setVisibility(View.GONE);
                mInputDomainRyt.setVisibility(View.VISIBLE);
                mInputHintTv.setVisibility(View.VISIBLE);
                
                String title = getString(R.string.account_nickname);
                mTiltle.setText(title);
                mInputHintTv.setText(R.string.account_modify_contact_hint_text);
                mInputEt.setText(mUserInfo.getNickName());
                mInputEt.setFilters(new InputFilter[] {new InputFilter.LengthFilter(50)});
                
                // The nickname uses the same 50-character filter and hint text as the contact;
                // afterTextChanged applies no extra cap for flag 21.
                mInputEt.setSelection(mUserInfo.getNickName().length());
                break;
            }
            case 11: // 手机
            {
                mCompanyAddrDomainRyt.setVisibility(View.GONE);
                mInputDomainRyt.setVisibility(View.VISIBLE);
                // Mobile editing shows no hint, so the hint view is hidden and its text is
                // cleared.
                mInputHintTv.setVisibility(View.GONE);
                
                String title = getString(R.string.account_company_phone_title_text);
                mTiltle.setText(title);
                mInputHintTv.setText("");
                mInputEt.setText(mUserInfo.getPhone());
                
                mInputEt.setSelection(mUserInfo.getPhone().length());
                // Keys are limited to digits and '+', and the input type is phone. The
                // 20-character cap for this flag is applied in afterTextChanged, not by a filter.
                mInputEt.setKeyListener(new NumberKeyListener()
                {
                    @Override
                    protected char[] getAcceptedChars()
                    {
                        char[] pointPhoneChar = new char[] {'1', '2', '3', '4', '5', '6', '7', '8', '9', '0', '+'};
                        
                        return pointPhoneChar;
                    }
                    
                    @Override
                    public int getInputType()
                    {
                        return InputType.TYPE_CLASS_PHONE;
                    }
                });
                
                break;
            }
            case 13: // 公司地址
            {
                // Only the address area is visible for this flag; its box gets no key listener or
                // filter here, and the 200-character cap comes from afterTextChanged.
                mCompanyAddrDomainRyt.setVisibility(View.VISIBLE);
                mInputDomainRyt.setVisibility(View.GONE);
                
                String title = getString(R.string.account_modify_addr_title_text);
                mTiltle.setText(title);
                
                mCompanyAddrEt.setText(mUserInfo.getCompanyAddress());
                // The cursor is placed after the last character of the loaded address.
                mCompanyAddrEt.setSelection(mUserInfo.getCompanyAddress().length());
                
                break;
            }
            case 12: // 固定电话
            {
                mCompanyAddrDomainRyt.setVisibility(View.GONE);
                mInputDomainRyt.setVisibility(View.VISIBLE);
                mInputHintTv.setVisibility(View.VISIBLE);
                
                String title = getString(R.string.account_company_fix_phone_title_text);
                mTiltle.setText(title);
                mInputHintTv.setText(R.string.account_company_fix_phone_hint_text);
                mInputEt.setText(mUserInfo.getFixedPhone());
                
                mInputEt.setSelection(mUserInfo.getFixedPhone().length());
                // Fixed-line entry accepts digits and '-', so an area code and number can be
                // separated by a dash. The input type is plain text, not phone.
                mInputEt.setKeyListener(new NumberKeyListener()
                {
                    @Override
                    protected char[] getAcceptedChars()
                    {
                        return new char[] {'1', '2', '3', '4', '5', '6', '7', '8', '9', '0', '-'};
                    }
                    
                    @Override
                    public int getInputType()
                    {
                        return InputType.TYPE_CLASS_TEXT;
                    }
                });
                
                break;
            }
            case 17: // 邮箱
            {
                mCompanyAddrDomainRyt.setVisibility(View.GONE);
                mInputDomainRyt.setVisibility(View.VISIBLE);
                mInputHintTv.setVisibility(View.VISIBLE);
                
                String title = getString(R.string.account_family_email_title);
                mTiltle.setText(title);
                // For email the hint view stays visible but empty, and no key listener or length
                // filter is set. Any characters can be typed; only LocalValidate.validateEmail
                // checks the value on save.
                mInputHintTv.setText(null);
                mInputEt.setText(mUserInfo.getEmail());
                
                mInputEt.setSelection(mUserInfo.getEmail().length());
                break;
            }
            default:
                break;
        }
    }
    
    @Override
    public void onClick(final View v)
    {
        // Only the cancel and save ids are acted on; clicks from any other view fall through to
        // default.
        switch (v.getId())
        {
            case R.id.cancel_btn:
            {
                finish();
                break;
            }
            case R.id.save_btn:
            {
                // Company address (flag 13) bypasses handleCertainEvent, because it reads its own
                // box and uses only checkAddr as its local check.
                if (mUserInfo.getFlag() == 13) // 公司地址
                {
                    updateCompanyAddr();
                    break;
                }
                handleCertainEvent();
                break;
            }
                
            default:
                break;
        }
    }
    
    /**
     * 保存参数
     */
    private void handleCertainEvent()
    {
        // Routes each flag that uses the general input box to its update method. Flag 13 never
        // reaches here, and unknown flags do nothing.
        switch (mUserInfo.getFlag())
        {
            case 10: // 联系人/真实姓名
            {
                updateContact();
                break;
            }
            case 21: // 昵称
            {
                updataNickName();
                break;
            }
            case 12: // 固定电话
            {
                updateFixPhone();
                break;
            }
            case 11: // 手机号码
            {
                updatePhone();
                break;
            }
            case 17: // 邮箱
            {
                updateEmail();
                break;
            }
            default:
                break;
        }
        
    }
    
    private void updateContact()
    {
        // Surrounding spaces are removed, so "  Li  " is both checked and saved as "Li".
        final String contact = mInputEt.getText().toString().trim();

        // checkAddr runs first. A rejected value shows a toast and returns before mUserInfo is
        // written, the dialog is shown or any request is made.
        if(checkAddr(contact))
        { 
        	showToast(R.string.localmgt_set_illegal); 
        }  
        else
        {
        mUserInfo.setContact(contact);
        mWaitDlg.show();
        try
        {
            // A local failure throws ExtraException. Its code is posted as message 10, and the
            // dialog is dismissed right away because no request follows.
            LocalValidate.validateContact(contact);
        }
        catch (ExtraException e)
        {
            e.printStackTrace();
            sendMessage(MSG_LOCAL_VALIDATE_CONTACT_FAIL, e.getErrorCode(), 0);
            mWaitDlg.dismiss();
            return;
        }
        // modifyUserInfo is called on a pool thread, and its outcome comes back only through
        // sendMessage. Views are therefore touched only from the Handler on the main thread.
        ThreadManager.getTaskPool().execute(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // The whole record object is passed, not only the edited field.
                    UserManager.getInstance().modifyUserInfo(mUserInfo);
                    
                    sendMessage(MSG_UPDATE_CONTACT_SUCCESS, 0, 0);
                }
                catch (VideoGoNetSDKException e)
                {
                    // The exception's error code travels in arg1 and selects the toast in
                    // handleUpdateContactFail.
                    sendMessage(MSG_UPDATE_CONTACT_FAIL, e.getErrorCode(), 0);
                }
            }
        });
        }
    }
    
    private void updataNickName()
    {
        // The nickname follows the same steps as the contact: checkAddr, store, local validation,
        // then the background request.
        final String nicknName = mInputEt.getText().toString().trim();
        
        if(checkAddr(nicknName))
        { 
        	showToast(R.string.localmgt_set_illegal); 
        }  
        else
        {
        	mUserInfo.setNickName(nicknName);
        	mWaitDlg.show();
        	try
        	{
        		LocalValidate.validateNickName(nicknName);
        	}
        	catch (ExtraException e)
        	{
        		e.printStackTrace();
        		// The nickname reuses the contact message codes. Its failures are shown by
        		// handleLocalValidateContactFail and handleUpdateContactFail, and a server success
        		// goes through handleUpdateSuccess.
        		sendMessage(MSG_LOCAL_VALIDATE_CONTACT_FAIL, e.getErrorCode(), 0);
        		mWaitDlg.dismiss();
        		return;
        	}
        	ThreadManager.getTaskPool().execute(new Runnable()
        	{
        		@Override
        		public void run()
        		{
        			try
        			{
        				UserManager.getInstance().modifyUserInfo(mUserInfo);
        				
        				sendMessage(MSG_UPDATE_CONTACT_SUCCESS, 0, 0);
        			}
        			catch (VideoGoNetSDKException e)
        			{
        				sendMessage(MSG_UPDATE_CONTACT_FAIL, e.getErrorCode(), 0);
        			}
        		}
        	});
        }
    }
    
    private void updateFixPhone()
    {
        // Unlike the contact path, this path has no checkAddr step. The trimmed text is stored
        // first, then read and trimmed again for validation, which gives the same string.
        mUserInfo.setFixedPhone(mInputEt.getText().toString().trim());
        mWaitDlg.show();
        try
        {
            LocalValidate.validateFixedPhone(mInputEt.getText().toString().trim());
        }
        catch (ExtraException e)
        {
            e.printStackTrace();
            // This posts code 11, and the dialog is dismissed here, so the Handler method only
            // chooses a toast.
            sendMessage(MSG_LOCAL_VALIDATE_FIXPHONE_FAIL, e.getErrorCode(), 0);
            mWaitDlg.dismiss();
            return;
        }
        ThreadManager.getTaskPool().execute(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    UserManager.getInstance().modifyUserInfo(mUserInfo);
                    
                    // A server success posts code 4 and a server failure posts code 3, with the
                    // server's error code in arg1.
                    sendMessage(MSG_UPDATE_FIX_PHONE_SUCCESS, 0, 0);
                }
                catch (VideoGoNetSDKException e)
                {
                    sendMessage(MSG_UPDATE_FIX_PHONE_FAIL, e.getErrorCode(), 0);
                }
            }
        });
    }
    
    /**
     * 更新手机号
     */
    private void updatePhone()
    {
        // The mobile number goes through the same store, validate and send sequence as the fixed
        // phone.
        mUserInfo.setPhone(mInputEt.getText().toString().trim());
        mWaitDlg.show();
        try
        {
            LocalValidate.validatePhone(mInputEt.getText().toString().trim());
        }
        catch (ExtraException e)
        {
            // A validation failure is logged with its error code instead of printing a stack
            // trace; the user-facing toast comes from code 12.
            LogUtil.errorLog(TAG, "getVerifyCode->local validate phone number fail, error code:" + e.getErrorCode());
            sendMessage(MSG_LOCAL_VALIDATE_PHONE_FAIL, e.getErrorCode(), 0);
            mWaitDlg.dismiss();
            return;
        }
        ThreadManager.getTaskPool().execute(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    UserManager.getInstance().modifyUserInfo(mUserInfo);
                    
                    sendMessage(MSG_UPDATE_PHONE_SUCCESS, 0, 0);
                }
                catch (VideoGoNetSDKException e)
                {
                    sendMessage(MSG_UPDATE_PHONE_FAIL, e.getErrorCode(), 0);
                }
            }
        });
    }
    
    /**
     * 更新邮件
     */
    private void updateEmail()
    {
        // Email reports through code 13 for a local failure and through codes 14 or 15 for the
        // server result.
        mUserInfo.setEmail(mInputEt.getText().toString().trim());
        mWaitDlg.show();
        try
        {
            LocalValidate.validateEmail(mInputEt.getText().toString().trim());
        }
        catch (ExtraException e)
        {
            LogUtil.errorLog(TAG, "getVerifyCode->local validate phone number fail, error code:" + e.getErrorCode());
            sendMessage(MSG_LOCAL_VALIDATE_EMAIL_FAIL, e.getErrorCode(), 0);
            mWaitDlg.dismiss();
            return;
        }
        ThreadManager.getTaskPool().execute(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    UserManager.getInstance().modifyUserInfo(mUserInfo);
                    
                    sendMessage(MSG_UPDATE_EMAIL_SUCCESS, 0, 0);
                }
                catch (VideoGoNetSDKException e)
                {
                    sendMessage(MSG_UPDATE_EMAIL_FAIL, e.getErrorCode(), 0);
                }
            }
        });
    }
    
    /**
     * 地址过滤
     * 
     * @param addr
     */
    private boolean checkAddr(String addr)
    {
        // Returns true when the text holds any of 23 characters: regular-expression
        // metacharacters, slashes, brackets, quotes, angle brackets and '%'. For example, "Rm 5.2"
        // is rejected because of '.', while "Rm 5-2" passes. Empty text passes.
        return addr.contains("^") || addr.contains("$") || addr.contains(".") || addr.contains("*")
            || addr.contains("+") || addr.contains("?") || addr.contains("=") || addr.contains("!")
            || addr.contains(":") || addr.contains("|") || addr.contains("\\") || addr.contains("/")
            || addr.contains("(") || addr.contains(")") || addr.contains("[") || addr.contains("]")
            || addr.contains("{") || addr.contains("}") || addr.contains("%") || addr.contains("'")
            || addr.contains("\"") || addr.contains("<") || addr.contains(">");
    }
    
    private void updateCompanyAddr()
    {
        // The trimmed address is written into the record and then read again from the box for
        // checking.
        mUserInfo.setCompanyAddress(mCompanyAddrEt.getText().toString().trim());
        // checkAddr is the only local check for the address; no LocalValidate call is made on this
        // path.
        if(checkAddr(mCompanyAddrEt.getText().toString().trim()))
        { 
        	// A rejected address shows its own toast, not the shared illegal-setting toast used
        	// for contact and nickname.
        	showToast(R.string.localmgt_set_comaddr_illegal); 
        }  
        else
        {
        // The dialog is shown only on the accepted path, right before the background request.
        mWaitDlg.show();
        ThreadManager.getTaskPool().execute(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    UserManager.getInstance().modifyUserInfo(mUserInfo);
                    
                    sendMessage(MSG_UPDATE_COMPANY_ADDR_SUCCESS, 0, 0);
                }
                catch (VideoGoNetSDKException e)
                {
                    sendMessage(MSG_UPDATE_COMPANY_ADDR_FAIL, e.getErrorCode(), 0);
                }
            }
        });
        }
    }
    
    /**
     * 向界面Handler发送消息
     */
    private void sendMessage(int what, int arg1, int arg2)
    {
        // Messages are dropped only while mHandler is null, that is, before init has run.
        if (mHandler != null)
        {
            // Message.obtain takes a recycled instance from the global pool. arg1 carries the
            // error code (0 on success), and every caller passes 0 for arg2.
            Message cloudListMsg = Message.obtain();
            
            cloudListMsg.what = what;
            cloudListMsg.arg1 = arg1;
            cloudListMsg.arg2 = arg2;
            
            mHandler.sendMessage(cloudListMsg);
        }
    }
    
    private Handler createHandler() 
    {
        // The no-argument Handler binds to the looper of the thread that runs init, which is the
        // main thread. That lets the methods below dismiss dialogs, show toasts and start
        // activities.
        return new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                // Every result code goes to one of the methods below; codes not listed are
                // ignored.
                switch (msg.what)
                {
                    case MSG_UPDATE_CONTACT_SUCCESS:
                    {
                        handleUpdateSuccess();
                        break;
                    }
                    case MSG_UPDATE_COMPANY_ADDR_SUCCESS:
                    {
                        handleUpdateSuccess();
                        break;
                    }
                    case MSG_UPDATE_CONTACT_FAIL:
                    {
                        handleUpdateContactFail(msg.arg1);
                        break;
                    }
                    case MSG_UPDATE_COMPANY_ADDR_FAIL:
                    {
                        handleUpdateCompanyAddrFail(msg.arg1);
                        break;
                    }
                    case MSG_UPDATE_FIX_PHONE_FAIL:
                    {
                        handleUpdateFixPhoneFail(msg.arg1);
                        break;
                    }
                    case MSG_UPDATE_PHONE_FAIL:
                    {
                        handleUpdatePhoneFail(msg.arg1);
                        break;
                    }
                    case MSG_UPDATE_FIX_PHONE_SUCCESS:
                    {
                        handleUpdateSuccess();
                        break;
                    }
                    case MSG_UPDATE_PHONE_SUCCESS:
                    {
                        handleUpdateSuccess();
                        break;
                    }
                    case MSG_UPDATE_EMAIL_FAIL:
                    {
                        handleUpdateEmailFail(msg.arg1);
                        break;
                    }
                    case MSG_UPDATE_EMAIL_SUCCESS:
                    {
                        handleUpdateSuccess();
                        break;
                    }
                    case MSG_LOCAL_VALIDATE_CONTACT_FAIL:
                    {
                        handleLocalValidateContactFail(msg.arg1);
                        break;
                    }
                    case MSG_LOCAL_VALIDATE_FIXPHONE_FAIL:
                    {
                        handleLocalValidateFixphoneFail(msg.arg1);
                        break;
                    }
                    case MSG_LOCAL_VALIDATE_PHONE_FAIL:
                    {
                        handleLocalValidateMobilePhoneFail(msg.arg1);
                        break;
                    }
                    case MSG_LOCAL_VALIDATE_EMAIL_FAIL:
                    {
                        handleLocalValidateEmailFail(msg.arg1);
                        break;
                    }
                    default:
                        break;
                }
            }
            
            // Shared by all five success codes. It dismisses the dialog, confirms with a toast,
            // and sends the edited record back to AccountMgtActivity in a "userInfo" extra.
            private void handleUpdateSuccess()
            {
                mWaitDlg.dismiss();
                
                showToast(R.string.account_modify_update_success);
                
                Bundle bd2Acc = new Bundle();
                bd2Acc.putSerializable("userInfo", mUserInfo);
                Intent intent2Acc = new Intent(AccountModifyActivity.this, AccountMgtActivity.class);
                intent2Acc.putExtras(bd2Acc);
                // FLAG_ACTIVITY_CLEAR_TOP brings an AccountMgtActivity that is already in the task
                // to the front and removes the activities above it. This screen then finishes.
                intent2Acc.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent2Acc);
                
                finish();
            }
            
            // Maps server error codes from the contact and nickname updates to feedback. Network
            // and server failures get their own toasts, 99997 goes to handleSessionException, and
            // 106002 goes to handleHardwareError. Any other unlisted code appears in the generic
            // failure text and is logged.
            private void handleUpdateContactFail(int errorCode)
            {
                mWaitDlg.dismiss();
                switch (errorCode)
                {
                    case 99991: // 网络异常
                    {
                        showToast(R.string.account_modify_update_contact_fail_network_exception);
                        break;
                    }
                    case 99997: // 会话异常
                    {
                        ActivityUtils.handleSessionException(AccountModifyActivity.this);
                        break;
                    }
                    case 99999: // 服务器异常
                    {
                        showToast(R.string.account_modify_update_contact_fail_server_exception);
                        break;
                    }
                    // Code 101021 reuses the illegal-setting toast that checkAddr shows for
                    // contact and nickname.
                    case 101021:
                    {
                    	showToast(R.string.localmgt_set_illegal);
                    	break;
                    }	
                    case 106002:
                    {
                        ActivityUtils.handleHardwareError(AccountModifyActivity.this, null);
                        break;
                    }
                    default:
                    {
                        showToast(R.string.account_modify_fail, errorCode);
                        LogUtil.errorLog(TAG, "addUnaddedCameraFail-> unkown error, errCode:" + errorCode);
                        break;
                    }
                }
            }
            
            // Uses the same pattern for fixed-phone results, with 101018 mapped to the
            // illegal-fixed-phone toast.
            private void handleUpdateFixPhoneFail(int errorCode)
            {
                mWaitDlg.dismiss();
                switch (errorCode)
                {
                    case 99991: // 网络异常
                    {
                        showToast(R.string.account_modify_update_fix_phone_fail_network_exception);
                        break;
                    }
                    case 99997: // 会话异常
                    {
                        ActivityUtils.handleSessionException(AccountModifyActivity.this);
                        break;
                    }
                    case 99999: // 服务器异常
                    {
                        showToast(R.string.account_modify_update_fix_phone_fail_server_exception);
                        break;
                    }
                    case 101018:
                    {
                        showToast(R.string.account_modify_update_fix_phone_fail_fixphone_illegal_exception);
                        break;
                    }
                    case 106002:
                    {
                        ActivityUtils.handleHardwareError(AccountModifyActivity.this, null);
                        break;
                    }
                    default:
                    {
                        showToast(R.string.account_modify_fail, errorCode);
                        LogUtil.errorLog(TAG, "addUnaddedCameraFail-> unkown error, errCode:" + errorCode);
                        break;
                    }
                }
            }
            
            // Uses the same pattern for mobile results, with 101006 mapped to the toast for a
            // number that already exists.
            private void handleUpdatePhoneFail(int errorCode)
            {
                mWaitDlg.dismiss();
                switch (errorCode)
                {
                    case 99991: // 网络异常
                    {
                        showToast(R.string.account_modify_update_phone_fail_network_exception);
                        break;
                    }
                    case 99997: // 会话异常
                    {
                        ActivityUtils.handleSessionException(AccountModifyActivity.this);
                        break;
                    }
                    case 99999: // 服务器异常
                    {
                        showToast(R.string.account_modify_update_phone_fail_server_exception);
                        break;
                    }
                    case 101006:
                    {
                        showToast(R.string.account_modify_update_phone_fail_for_exist);
                        break;
                    }
                    case 106002:
                    {
                        ActivityUtils.handleHardwareError(AccountModifyActivity.this, null);
                        break;
                    }
                    default:
                    {
                        showToast(R.string.account_modify_fail, errorCode);
                        LogUtil.errorLog(TAG, "addUnaddedCameraFail-> unkown error, errCode:" + errorCode);
                        break;
                    }
                }
            }
            
            // Uses the same pattern for email results, with 101026 mapped to the repeated-email
            // toast.
            private void handleUpdateEmailFail(int errorCode)
            {
                mWaitDlg.dismiss();
                switch (errorCode)
                {
                    case 99991: // 网络异常
                    {
                        showToast(R.string.account_modify_update_email_fail_network_exception);
                        break;
                    }
                    case 99997: // 会话异常
                    {
                        ActivityUtils.handleSessionException(AccountModifyActivity.this);
                        break;
                    }
                    case 99999: // 服务器异常
                    {
                        showToast(R.string.account_modify_update_email_fail_server_exception);
                        break;
                    }
                    case 101026:
                    {
                        showToast(R.string.account_modify_update_email_fail_repeat_exception);
                        break;
                    }
                    case 106002:
                    {
                        ActivityUtils.handleHardwareError(AccountModifyActivity.this, null);
                        break;
                    }
                    default:
                    {
                        showToast(R.string.account_modify_fail, errorCode);
                        LogUtil.errorLog(TAG, "addUnaddedCameraFail-> unkown error, errCode:" + errorCode);
                        break;
                    }
                }
            }
            
            // Handles company address results. 101021 shares the illegal-setting toast with the
            // contact path.
            private void handleUpdateCompanyAddrFail(int errorCode)
            {
                mWaitDlg.dismiss();
                switch (errorCode)
                {
                    case 99991: // 网络异常
                    {
                        showToast(R.string.account_modify_update_company_addr_fail_network_exception);
                        break;
                    }
                    case 99997: // 会话异常
                    {
                        ActivityUtils.handleSessionException(AccountModifyActivity.this);
                        break;
                    }
                    case 99999: // 服务器异常
                    {
                        showToast(R.string.account_modify_update_company_addr_fail_server_exception);
                        break;
                    }
                    case 101021:
                    {
                    	showToast(R.string.localmgt_set_illegal);
                    	break;
                    }	    
                    case 106002:
                    {
                        ActivityUtils.handleHardwareError(AccountModifyActivity.this, null);
                        break;
                    }
                    default:
                    {
                        showToast(R.string.account_modify_fail, errorCode);
                        LogUtil.errorLog(TAG, "addUnaddedCameraFail-> unkown error, errCode:" + errorCode);
                        break;
                    }
                }
            }
            
            // Turns a contact or nickname validation code into a toast. The caller has already
            // dismissed the dialog, and codes not listed show nothing.
            private void handleLocalValidateContactFail(int errorCode)
            {
                switch (errorCode)
                {
                    case 410032:
                    {
                        showToast(R.string.company_addr_is_empty);
                        break;
                    }
                    case 410033:
                    {
                        // Code 410033 chooses the contact or real-name text by user type, using
                        // the same test initUI uses for the title.
                        if (mUserInfo.getUserType() == 1) // 企业用户
                        {
                            showToast(R.string.contact_info_is_validate);
                        }
                        else
                        // 个人用户
                        {
                            showToast(R.string.true_name_info_is_validate);
                        }
                        break;
                    }
                    case 410034:
                    {
                        showToast(R.string.contact_info_is_too_short);
                        break;
                    }
                    default:
                        break;
                }
            }
            
            // For fixed-phone validation, codes 410019 and 410020 each get a toast; any other code
            // is silent.
            private void handleLocalValidateFixphoneFail(int errorCode)
            {
                switch (errorCode)
                {
                    case 410019:
                    {
                        showToast(R.string.company_addr_is_empty);
                        break;
                    }
                    case 410020:
                    {
                        showToast(R.string.fixphone_info_is_invalidate);
                        break;
                    }
                    default:
                        break;
                }
            }
            
            // For mobile validation, 410021 selects the null-number toast and 410022 selects the
            // invalid-number toast.
            private void handleLocalValidateMobilePhoneFail(int errorCode)
            {
                switch (errorCode)
                {
                    case 410021:
                    {
                        showToast(R.string.mobilephone_info_is_null);
                        break;
                    }
                    case 410022:
                    {
                        showToast(R.string.mobilephone_info_is_invalidate);
                        break;
                    }
                    default:
                        break;
                }
            }
            
            // For email validation, 410035 selects the invalid toast and 410036 selects the empty
            // toast.
            private void handleLocalValidateEmailFail(int errorCode)
            {
                switch (errorCode)
                {
                    case 410035:
                    {
                        showToast(R.string.email_info_is_invalidate);
                        break;
                    }
                    case 410036:
                    {
                        showToast(R.string.email_info_is_null);
                        break;
                    }
                    default:
                        break;
                }
            }
        };
    }
    
    @Override
    protected void onNewIntent(Intent intent)
    {
        // The record is replaced only when the new intent carries extras; otherwise the current
        // one stays.
        Bundle bd = intent.getExtras();
        if (bd != null)
        {
            // initUI is not called again here, so the boxes keep the text they already show.
            mUserInfo = (UserInfo)bd.getSerializable("userInfo");
        }
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        mUserInfo.getFlag();
    }
    
    @Override
    public void afterTextChanged(Editable s)
    {
        
        // Only when the trimmed text goes over the limit for the flag is the box reset to the
        // first characters of it: 20 for mobile, 50 for contact, 200 for address. Other flags are
        // not capped here.
        switch (mUserInfo.getFlag())
        {
            case 11: // 手机
            {
                String phoneNo = mInputEt.getText().toString().trim();
                if (phoneNo.length() > 20)
                {
                    // For example, 23 digits in the mobile box become the first 20, with the
                    // cursor at 20. This setText fires the watcher again, but the text is now
                    // within the limit, so it stops after one pass.
                    mInputEt.setText(phoneNo.substring(0, 20));
                    mInputEt.setSelection(20);
                }
                break;
            }
            case 10: // 联系人
            {
                String contact = mInputEt.getText().toString().trim();
                if (contact.length() > 50)
                {
                    mInputEt.setText(contact.substring(0, 50));
                    mInputEt.setSelection(50);
                }
                break;
            }
            case 13: // 公司地址
            {
                // The address branch reads the address box, because the shared watcher also fires
                // for that box when flag 13 is active.
                String addrText = mCompanyAddrEt.getText().toString().trim();
                if (addrText.length() > 200)
                {
                    mCompanyAddrEt.setText(addrText.substring(0, 200));
                    mCompanyAddrEt.setSelection(200);
                }
                break;
            }
            default:
                break;
        }
        
    }
    
    @Override
    public void finish()
    {
        super.finish();
        // Every finish, including the one from init and the one after a successful save, plays
        // fade_down as the exit animation with no enter animation.
        overridePendingTransition(0, R.anim.fade_down);
    }
}
