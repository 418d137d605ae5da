/*
 * Takes a password and activates the device over SADP on a background thread, then counts down
 * before telling the host to go on. A tap with a weak password only shows a toast. Otherwise the
 * button and field are locked and ActivateTask makes up to maxRetries attempts, then posts the
 * result to the UI thread. Success starts the countdown, and its end calls CountdownListener;
 * failure turns the button into a retry. The stopped, activating and counting flags carry state
 * across onStop and onStart: stopping cancels the timer and ends the task early, and starting
 * reruns an interrupted task with the same password or restarts the countdown.
 */
package com.videogo.add.device;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.videogo.add.R;
import com.videogo.main.RootFragment;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

import unnamed.SadpManager;

/**
 * 输入密码激活设备界面
 */
public class ActivateFragment extends RootFragment{

    private Button activateButton;
    private EditText passwordEditText;
    /**
     * Static, so every instance shares it. It is the number of activation attempts per task.
     */
    private static int maxRetries = 3;
    /**
     * Countdown length and tick interval. Each tick shows whole seconds left, so 9500 ms shows 9.
     */
    private int timeoutMillis = 10000;
    private int intervalMillis = 1000;
    private CountDownTimer countDownTimer;
    /**
     * Set in onStop and cleared in onStart. The task checks it before each attempt and before
     * posting its result, so a stopped fragment gets no UI update.
     */
    private boolean stopped = false;
    /**
     * From a tap until its result is shown, and while the countdown after a success runs. onStart
     * starts again what onStop cut off.
     */
    private boolean activating = false;
    /**
     * True from a successful result until onFinish. onStart restarts the timer while it is set.
     */
    private boolean counting = false;
    private CountdownListener listener;
    /**
     * Kept so onStart can reuse the password of a task that stopped early.
     */
    private ActivateTask activateTask;
    private String serialNo;

    /**
     * 创建实例
     * @param serialNo 设备序列号
     * @return 返回ActivateFragment实例
     */
    public static ActivateFragment newInstance(String serialNo){
        ActivateFragment fragment = new ActivateFragment();
        Bundle args = new Bundle();
        args.putString("serialNo", serialNo);
        // The serial travels as an argument so it survives recreation; onActivityCreated reads it
        // back.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View rootView = inflater.inflate(R.layout.fragment_activate_password, null);
        activateButton = (Button) rootView.findViewById(R.id.activateBtn);
        passwordEditText = (EditText) rootView.findViewById(R.id.passwordETV);

        activateButton.setOnClickListener(clickListener);
        return rootView;
    }

    /**
     * 激活按钮点击监听：开始激活
     */
    private View.OnClickListener clickListener = new View.OnClickListener(){
        @Override
        public void onClick(View view){
            if(SadpManager.getInstance().isWeakPassword(passwordEditText.getText().toString())){
                Utils.showToast(getActivity(), R.string.sadp_password_toast);
            }else{
                activateButton.setText(R.string.sadp_activating);
                activateButton.setBackgroundResource(R.drawable.btn_dis);
                // Removing the listener blocks repeat taps while the task runs; a failed result
                // puts it back.
                activateButton.setOnClickListener(null);
                passwordEditText.setEnabled(false);
                // 执行激活任务
                String passwordString = passwordEditText.getText().toString();
                // Set before the thread starts, so an onStop during the attempt leaves it true and
                // onStart reruns the task.
                activating = true;
                activateTask = new ActivateTask(serialNo, passwordString);
                activateTask.start();
            }
        }
    };

    /**
     * 激活任务
     */
    final class ActivateTask extends Thread{
        /**
         * A value of 1 means success, whether SADP_ActivateDevice returned it or the 2021 case
         * below set it.
         */
        private int result = 0;
        private String serialNo;
        private String password;
        private String errorMessage;
        private int errorCode;

        public ActivateTask(String serialNo, String password){
            this.serialNo = serialNo;
            this.password = password;
        }

        @Override
        public final void run()
        {
            result = 0;
            for (int i = 0; i < maxRetries; i++)
            {
                // Once stopped, the task ends without posting anything.
                if (stopped){
                    return;
                }

                LogUtil.errorLog("ActivateManager", "doInBackground aaa i=" + i);

                // 激活设备
                result = SadpManager.getInstance().sadp.SADP_ActivateDevice(serialNo, password);
                // Error name and code are read right after the call, before another SADP call can
                // replace them.
                errorMessage = SadpManager.getInstance().getLastErrorName();
                errorCode = SadpManager.getInstance().sadp.SADP_GetLastError();
                LogUtil.errorLog("ActivateManager", "doInBackground aaa i=" + i);
                if (result != 1)
                {
                    // Error 2021 counts as success. For example, a first attempt that fails with
                    // another code and a second that fails with 2021 leave result at 1.
                    if (errorCode == 2021)
                    {
                        result = 1;
                        break;
                    }

                    // Other failures retry at once with no delay. After maxRetries failures,
                    // result holds the last return value.
                    continue;
                }

                break;
            }

            // Checked again so a fragment stopped during the last attempt gets no UI update.
            if (!stopped)
            {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.errorLog("ActivateManager", "onPostExecute 激活结果 1111 " + result);
                        activating = false;
                        if (result == 1) {
                            // Clears the shared SadpManager listener before the countdown starts.
                            SadpManager.getInstance().listener = null;
                            counting = true;
                            countDownTimer.start();
                        } else {
                            // 2020 shows the too-weak toast and other errors are only logged; both
                            // end with the retry button.
                            if (errorCode == 2020) {
                                Utils.showToast(getActivity(), R.string.sadp_password_too_weak);
                            } else if (!TextUtils.isEmpty(errorMessage)) {
                                LogUtil.errorLog("ActivateFragment", "激活失败原因" + errorMessage);
                            }
                            activateButton.setText(R.string.sadp_activate_fail_retry);
                            // 注册点击事件
                            activateButton.setOnClickListener(clickListener);
                            // 初始化按钮背景
                            activateButton.setBackgroundResource(R.drawable.login_btn_selector);
                            // 激活失败时，重新激活、编辑密码输入框
                            passwordEditText.setEnabled(true);
                        }
                        LogUtil.errorLog("ActivateManager", "线程结束" + result);

                    }
                });
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        if(getActivity() instanceof CountdownListener){
            listener = (CountdownListener) getActivity();
        }
        if(getArguments() != null){
            serialNo = getArguments().getString("serialNo");
        }

        // The timer is created after the views exist, so its callbacks can update activateButton.
        countDownTimer = new CountDownTimer(timeoutMillis, intervalMillis) {
            @Override
            public void onTick(final long millisUntilFinished) {
                if (!isActivityFinishing() && activateButton != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activateButton.setText(getString(R.string.registering_oblatix_platform, millisUntilFinished / 1000));
                        }
                    });
                }
            }

            @Override
            public void onFinish() {
                // Cleared before notifying, so a later onStart will not restart a finished
                // countdown.
                counting = false;
                if (!isActivityFinishing()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activateButton.setText(getString(R.string.registering_oblatix_platform, 0));
                        }
                    });
                }

                if (listener != null) {
                    listener.onCountdownFinished();
                }
            }
        };
    }

    @Override
    public void onStart(){
        super.onStart();
        stopped = false;
        if(getActivity() instanceof CountdownListener){
            listener = (CountdownListener) getActivity();
        }
        // Relaunches only when the earlier thread has ended; a thread that is still alive keeps
        // running.
        if(activating && activateTask != null && !activateTask.isAlive()){
            activateTask = new ActivateTask(serialNo, activateTask.password);
            activateTask.start();
        }
        if(counting && countDownTimer != null){
            // start() runs the full 10000 ms again, not the time that was left.
            countDownTimer.start();
        }
    }

    @Override
    public void onStop(){
        // Set before the timer is cancelled, so the task quits before its next attempt or skips
        // posting.
        stopped = true;
        listener = null;
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
        super.onStop();
    }

    /**
     * Picked up in onActivityCreated and onStart only when the host activity implements it.
     */
    public interface CountdownListener{
        void onCountdownFinished();
    }
}
