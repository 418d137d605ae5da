/*
 * Base screen for entering a verification code, with a 60-second countdown before a new code can
 * be requested. Subclasses supply what back, next and re-request do through three abstract
 * methods, and call startTimer once a code has been sent. The countdown runs on a java.util.Timer
 * thread and does not touch views directly. Each tick posts a message to mMsgHandler, which
 * updates the re-request label on the thread that created the handler in onCreate. The next button
 * becomes usable once at least four characters are typed, and onDestroy cancels any running timer.
 */
package com.oblatix.accountmgt;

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
import com.videogo.ui.BaseActivity;
import com.videogo.util.ConnectionDetector;
import com.videogo.widget.TitleBar;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseVerifyV3Activity extends BaseActivity<VerifyCodeContract.Presenter> implements
        View.OnClickListener, SMSReceiver.CodeListener {

    /**
     * Message codes for mMsgHandler: MSG_UPDATE_TIME carries the seconds left in arg1, and
     * MSG_RESUME_NEXT_BUTTON ends the countdown and re-enables the re-request label.
     */
    private static final int MSG_UPDATE_TIME = 5;
    private static final int MSG_RESUME_NEXT_BUTTON = 6;

    // 验证码编辑框
    private EditText verifyCodeEditText;
    // 验证码输入框清空按钮
    private Button delVerifyButton;
    // 重新获取验证码按钮
    private TextView regetVerifyCodeTextView;
    // 下一步按钮
    private Button verifyNextButton;
    /**
     * Timer of the running countdown, or null; kept so a restart or onDestroy can cancel it.
     */
    private Timer regetVerifyCodetimer;
    private Handler mMsgHandler;
    private TextView tipTextView;
    private TextView mSubTipView;
    private TextView titleView;
    private TitleBar mTitleBar;
    private TextView help;

    protected TitleBar getTitleBar() {
        return mTitleBar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_verifycode_page);
        // Created before anything can start the timer, so sendMessage finds a handler; because
        // onCreate runs on the main thread, handleMessage runs there too.
        mMsgHandler = new Handler(){
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_UPDATE_TIME:
                        updateTime(msg.arg1);
                        break;
                    case MSG_RESUME_NEXT_BUTTON:
                        enableRegetVerifyCode();
                        break;
                }
            }

        };
        // Order matters: the title bar and views must be found before setListeners and initUI use
        // them.
        initTitleBar();
        findViews();
        setListeners();
        initUI();
    }

    protected void startTimer() {
        // The re-request label stays unclickable until the countdown finishes.
        regetVerifyCodeTextView.setClickable(false);
        if (regetVerifyCodetimer != null) {
            // Cancelling the previous timer keeps two countdowns from posting interleaved values.
            regetVerifyCodetimer.cancel();
        }
        final Timer timer = new Timer();
        regetVerifyCodetimer = timer;
        timer.schedule(new TimerTask() {
            // Trace: the first tick comes after one second and shows 59, and the ticks count down
            // to 0. The 61st tick takes count to -1, posts the resume message and stops both the
            // task and its timer.
            int count = 60;

            @Override
            public void run() {
                count--;
                if (count != -1) {
                    sendMessage(MSG_UPDATE_TIME, count);
                } else {
                    sendMessage(MSG_RESUME_NEXT_BUTTON);
                    this.cancel();
                    // The captured local timer is cancelled, which stays correct even after the
                    // field has been replaced by a newer timer.
                    timer.cancel();
                }
            }
        }, 1000L, 1000L);
    }

    /**
     * 初始化界面
     */
    private void initUI() {
        // 默认不可点击
        verifyNextButton.setClickable(false);

        // 获取输入法管理器
        InputMethodManager inputMethodManager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // 开启键盘
        inputMethodManager.showSoftInput(verifyCodeEditText, 0);
    }

    /**
     * 设置监听器
     */
    private void setListeners() {
        // 设置验证码提交编辑框输入事件侦听
        verifyCodeEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Four or more characters make the next button clickable and red; fewer leave it
                // grey and unclickable. The clear button shows whenever there is any text.
                if (!TextUtils.isEmpty(s)) {
                    delVerifyButton.setVisibility(View.VISIBLE);
                    if (s.length() >= 4) {
                        verifyNextButton.setClickable(true);
                        verifyNextButton
                                .setBackgroundResource(R.drawable.redbtn_register);
                        verifyNextButton.setTextColor(getResources().getColor(
                                R.color.white));
                    }else{
                        verifyNextButton.setBackgroundResource(R.drawable.button_dis);
                        verifyNextButton.setTextColor(getResources().getColor(
                                R.color.gray));
                        verifyNextButton.setClickable(false);
                    }
                } else {
                    delVerifyButton.setVisibility(View.GONE);

                    verifyNextButton.setBackgroundResource(R.drawable.button_dis);
                    verifyNextButton.setTextColor(getResources().getColor(
                            R.color.gray));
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

    private void initTitleBar() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        // setTitle returns the title text view, kept in titleView so setTitleText can change it
        // later.
        titleView = mTitleBar.setTitle(R.string.register_input_verify_code);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTitlteBackClick();
            }
        });
    }

    /**
     * 绑定组件
     */
    private void findViews() {
        tipTextView = (TextView) findViewById(R.id.verify_code_tip_tv);
        verifyCodeEditText = (EditText) findViewById(R.id.verify_code_et);
        delVerifyButton = (Button) findViewById(R.id.del_verify_bt);
        verifyNextButton = (Button) findViewById(R.id.next_btn);
        regetVerifyCodeTextView = (TextView) findViewById(R.id.reget_verify_code_tv);
        mSubTipView = (TextView) findViewById(R.id.verify_code_tip2_tv);
        help = (TextView) findViewById(R.id.help);
    }

    @Override
    public void fill(String verifyCode) {
        verifyCodeEditText.setText(verifyCode);
        // Callback from SMSReceiver.CodeListener that places the received code and puts the cursor
        // after it; a null code would throw on length().
        verifyCodeEditText.setSelection(verifyCode.length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_btn:
                // 点击下一步
                verifyNextButtonPressed();
                break;
            case R.id.del_verify_bt:
                // 删除验证码
                delVerifyButtonPressed();
                break;
            case R.id.reget_verify_code_tv:
                // 重新获取验证码
                onRegetVerifyCodePressed();
                break;
            default:
                break;
        }
    }

    /**
     * 删除验证码
     */
    private void delVerifyButtonPressed() {
        verifyCodeEditText.setText("");
    }

    /**
     * 点击下一步
     */
    private void verifyNextButtonPressed() {
        // Codes shorter than four characters get a toast instead of reaching onNextClick.
        if (verifyCodeEditText.getText().toString().length() < 4) {
            showToast(R.string.verify_sms_code_must_4);
        } else {
            onNextClick();
        }
    }

    /**
     * 重新获取验证码
     */
    private void onRegetVerifyCodePressed() {
        // The positive button, labelled wait, only closes the dialog; the negative one, labelled
        // reacquire, closes it and asks the subclass for a new code.
        AlertDialog.Builder ensurePwdInputDialog = new AlertDialog.Builder(this);
        ensurePwdInputDialog.setMessage(getString(R.string.register_reget_sms_dialog_content));
        ensurePwdInputDialog.setPositiveButton(getString(R.string.wait),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!isFinishing()) {
                            dialog.dismiss();
                        }
                    }
                });
        ensurePwdInputDialog.setNegativeButton(getString(R.string.reacquire),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!isFinishing()) {
                            dialog.dismiss();
                        }
                        // Without a network only a toast is shown, and regetVerifyCode is not
                        // called.
                        if (!ConnectionDetector.isNetworkAvailable(BaseVerifyV3Activity.this)) {
                            showToast(R.string.hardware_fail_network_exception);
                            return;
                        }
                        regetVerifyCode();
                    }
                });
        ensurePwdInputDialog.create().show();
    }

    /**
     * Called from the re-request dialog after the network check; the subclass requests the new
     * code.
     */
    public abstract void regetVerifyCode();

    private void sendMessage(int tag) {
        // A null handler drops the message; the handler is assigned at the start of onCreate.
        if (mMsgHandler != null) {
            Message msg = mMsgHandler.obtainMessage();
            msg.what = tag;
            mMsgHandler.sendMessage(msg);
        }
    }

    private void sendMessage(int tag, int arg1) {
        if (mMsgHandler != null) {
            Message msg = mMsgHandler.obtainMessage();
            msg.what = tag;
            msg.arg1 = arg1;
            mMsgHandler.sendMessage(msg);
        }
    }

    protected void setTip(CharSequence tip){
        tipTextView.setText(tip);
    }

    protected void setSubTip(CharSequence subTip){
        // An empty or null sub-tip hides the view and clears its text, so it takes no space in the
        // layout.
        if(TextUtils.isEmpty(subTip)){
            mSubTipView.setVisibility(View.GONE);
            mSubTipView.setText("");
        }else{
            mSubTipView.setVisibility(View.VISIBLE);
            mSubTipView.setText(subTip);
        }
    }

    protected void setTitleText(String text){
        titleView.setText(text);
    }
    protected void setTitleText(int text){
        titleView.setText(text);
    }
    protected void setNext(int text){
        verifyNextButton.setText(text);
    }

    protected String getVerifyCode(){
        return verifyCodeEditText.getText().toString();
    }

    @Override
    protected void onDestroy() {
        // Stopping the timer here keeps its thread from posting countdown messages to a destroyed
        // activity.
        if(regetVerifyCodetimer != null) {
            regetVerifyCodetimer.cancel();
            regetVerifyCodetimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    private void updateTime(int time) {
        regetVerifyCodeTextView.setTextColor(Color.GRAY);
        // With 59 seconds left, the label reads the re-request text followed by （59） in full-width
        // parentheses.
        regetVerifyCodeTextView.setText(getString(R.string.register_reget_verify_code) + "（" + time + "）");
    }

    /**
     * Runs when the countdown ends: the label becomes clickable again and takes colour c1 instead
     * of grey.
     */
    public void enableRegetVerifyCode() {
        regetVerifyCodeTextView.setClickable(true);
        regetVerifyCodeTextView.setTextColor(getResources().getColor(R.color.c1));
        regetVerifyCodeTextView.setText(getString(R.string.register_reget_verify_code));
    }

    /**
     * Called from the title bar's back button.
     */
    protected abstract void onTitlteBackClick();

    /**
     * Called only from the next button, and only when the typed code has at least four characters.
     */
    public abstract void onNextClick();

}
