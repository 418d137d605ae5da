/*
 * After login, offers the user a single prompt to bind or open the account's terminal and reacts
 * to the outcome. startTerminalTask posts a message to mHandler, whose handler chooses the bind
 * dialog, the open dialog or neither from flags in VideoGoApi and AppSettings. Confirming bind
 * requests a verify code and then opens TerminalBindVerifyCodeActivity; confirming open runs an
 * OpenTerminalTask that is given mHandler. AppSettings.pendingState and terminalTipShown are
 * shared state: a shown dialog sets pendingState to 2, and while it is still 0 a TerminalDoneEvent
 * is posted on the default EventBus.
 */
package com.oblatix.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.oblatix.R;
import com.oblatix.localmgt.accountsecurity.GetVerifyCodeForFeatureCode;
import com.oblatix.localmgt.accountsecurity.TerminalBindVerifyCodeActivity;
import com.videogo.accountmgt.UserInfo;
import com.videogo.eventbus.TerminalDoneEvent;
import com.videogo.restful.bean.resp.SmsRespInfo;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;

import org.greenrobot.eventbus.EventBus;

import unnamed.AppSettings;
import unnamed.OpenTerminalRetry;
import unnamed.OpenTerminalTask;
import unnamed.UserManager;
import unnamed.VideoGoApi;
import unnamed.WeakContextHandler;

/**
 * 登录后的操作
 */
public class LoginTask implements GetVerifyCodeForFeatureCode.GetVerifyCodeForFeatureCodeListener {
    private static final String TAG = LoginTask.class.getName();
    /**
     * Message code for the prompt; codes 101 and 102 are handled as opening success and failure.
     */
    private static final int TERMINAL = 3;
    private AppSettings mLocalInfo;
    private Activity mContext;

    /**
     * Only ordinal() is used, as a request code, and TerminalTask gives 0.
     */
    public enum EnumTask {
        TerminalTask,	// 绑定，开启设备
    }
    
	@Override
	public void onGetVerifyCodeForFeatureCodeSuccess(SmsRespInfo result) {
		Intent intent = new Intent(mContext, TerminalBindVerifyCodeActivity.class)
		.putExtra("smsinfo", result)
		.putExtra("TERMINAL_ACTION", 0);
		// The request code is TerminalTask.ordinal(), which is 0, so the launching activity can
		// match the result; TERMINAL_ACTION 0 goes along as an extra.
		mContext.startActivityForResult(intent, LoginTask.EnumTask.TerminalTask.ordinal());
		mContext.overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
	}

	@Override
	public void onGetVerifyCodeForFeatureCodeFail(int requestCode,
			String verifyCode) {
        // requestCode is passed to showErrorToast as the error code shown with the message.
        Utils.showErrorToast(mContext, R.string.register_get_verify_code_fail, requestCode);
	}
    
    public LoginTask(Activity context) {
    	mContext = context;
    	mLocalInfo = AppSettings.getInstance();
    }

    public void startTerminalTask() {
        // Runs only when pendingState is 0 and the user has a phone number or an email; otherwise
        // nothing is posted and no TerminalDoneEvent is sent.
        if (mLocalInfo.pendingState == 0) {
            UserInfo userinfo = UserManager.getInstance().getUserInfo();
            if (userinfo != null && (!TextUtils.isEmpty(userinfo.getPhone()) || !TextUtils.isEmpty(userinfo.getEmail()))) {
                // The flag checks and dialogs run later in handleMessage, on the handler's looper,
                // rather than inline.
                mHandler.sendEmptyMessage(TERMINAL);
            }
        }
    }

    /**
     * The same handler is given to OpenTerminalTask, so any messages it sends arrive here.
     */
    private Handler mHandler = new WeakContextHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive once isFinishing() is true are dropped, so no toast or dialog
            // appears for a closing screen.
            if (isFinishing()) {
            	return;
            }
            switch (msg.what) {
            	//终端相关
	            case 101:       // 开启成功
	                // Success records openTerminalFlag, so a later TERMINAL message skips the open
	                // dialog.
	                VideoGoApi.getInstance().openTerminalFlag = true;
	                Utils.showToast(mContext, R.string.terminal_open_success); //开启用户终端成功
	                break;
	            case 102:       // 开启失败
	                // arg1 carries the error code shown with the failure message.
	                Utils.showErrorToast(mContext, R.string.terminal_open_net_fail, msg.arg1); //开启用户终端失败
	                break;
                case TERMINAL:  // 提示绑定或者开启
                    // At most one dialog shows: binding is offered first, and opening only when
                    // already bound. Both need terminalTipShown to be false, and it is set before
                    // showing, so the tip appears once.
                    if (!VideoGoApi.getInstance().bindTerminalFlag && ! mLocalInfo.terminalTipShown) {
                    	// show binding tip
	                    mLocalInfo.markTerminalTipShown();
                        // The dialog cannot be dismissed by back or an outside touch, so one of
                        // its two buttons must be chosen.
                        new AlertDialog.Builder(mContext)
                        .setMessage(R.string.terminal_tip) //终端开启提示
                        .setPositiveButton(R.string.bind_immediately, //立即绑定
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                    HikStat.onEvent(HikAction.ACTION_HARDWARE_binding);
                                    new GetVerifyCodeForFeatureCode(
                                            mContext,
                                            mLocalInfo.userName,
                                            mLocalInfo.getSavedPassword(),
                                            0, LoginTask.this)
                                            .execute();
                                }
                            })
                        .setNegativeButton(R.string.withhold,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    HikStat.onEvent(HikAction.ACTION_HARDWARE_binding_cancel); //放弃绑定按钮的点击数
                                   
                                }
                            }).setCancelable(false).show();
                        // pendingState 2 marks a shown dialog; it stops the TerminalDoneEvent
                        // below and blocks later startTerminalTask calls until it is reset.
                        mLocalInfo.pendingState = 2;
                    }else if (!VideoGoApi.getInstance().openTerminalFlag && ! mLocalInfo.terminalTipShown) {
                    	// show open tip
	                    mLocalInfo.markTerminalTipShown();
                        new AlertDialog.Builder(mContext)
                        .setMessage(R.string.terminal_tip)
                        .setPositiveButton(R.string.open_immediately, //立即开启
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                    HikStat.onEvent(HikAction.ACTION_HARDWARE_open);
                                    if (!ConnectionDetector.isNetworkAvailable(mContext)) {
                                        Utils.showToast(mContext, R.string.terminal_open_net_fail); //开启用户终端失败
                                    } else {
                                        OpenTerminalTask task = new OpenTerminalTask(mContext, mHandler);
                                        // On devices flagged as single-thread, the task runs on
                                        // the serial pool inside OpenTerminalRetry; otherwise it
                                        // starts itself.
                                        if (mLocalInfo.isSingleThreadDevice()) {
                                            ThreadManager.getSerialPool().getExecutor().execute(new OpenTerminalRetry(task));
                                        } else {
                                            task.start();
                                        }
                                    }
                                }
                            })
                        .setNegativeButton(R.string.withhold,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    HikStat.onEvent(HikAction.ACTION_HARDWARE_cancel);
                                }
                            }).setCancelable(false).show();
                        mLocalInfo.pendingState = 2;
                    }
                    // For example, a user who is already bound and opened, or who has already seen
                    // the tip, leaves pendingState at 0, and TerminalDoneEvent is posted at once.
                    if (mLocalInfo.pendingState == 0) {
                    	EventBus.getDefault().post(new TerminalDoneEvent());
                    }
                    break;
            }
        }
    };

}
