/*
 * Hands the phone's Wi-Fi name and password to a device through OneStepWifiConfigurationManager,
 * then waits for that device's serial to appear in the SadpManager search. A tap on the next
 * button does the following: it disables the button, takes a multicast lock, runs UdpSendTask on a
 * pool thread, registers as the manager's listener and starts a 60 s countdown that restarts the
 * search every 3 s. An attempt ends in one of three ways. A matching device is reported to
 * ConfigResultListener. A timeout turns the button into a retry button. onStop tears the attempt
 * down and flags onStart to repeat it. stopConfig is called on all three paths.
 */
package com.videogo.add.device;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.hikvision.wifi.configuration.BaseUtil;
import com.hikvision.wifi.configuration.OneStepWifiConfigurationManager;
import com.videogo.add.R;
import com.videogo.main.RootFragment;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;

import unnamed.SadpManager;

public class SmartConfigSadpFragment extends RootFragment implements SadpManager.DeviceFindListener {

    /**
     * The only view bound by ButterKnife. The other views are looked up with findViewById.
     */
    @BindView(R.id.pwd_status_btn)
    Button pwdStatusBtn;
    Unbinder unbinder;
    private TextView ssidText;
    private EditText passwordEdit;
    private Button nextButton;
    private String serialNo;
    private ConfigResultListener listener;
    private CountDownTimer timer;
    /**
     * Window per attempt. With 60000 and 3000 the search is restarted about every 3 s.
     */
    private long timeoutMillis = 60 * 1000;
    private long intervalMillis = 3000;

    private WifiManager.MulticastLock multicastLock;
    /**
     * These fields are package-private because UdpSendTask reads and writes them from a pool
     * thread. stopConfig nulls the manager so that the next task builds a fresh one.
     */
    OneStepWifiConfigurationManager configManager;
    String deviceIp, wifiSsid, wifiPassword;

    private TextView tipsText;
    /**
     * Set by onStop when an attempt was still waiting for a device, and consumed by onStart.
     */
    private boolean resumeConfig = false;

    public static SmartConfigSadpFragment newInstance(String serialNo) {
        SmartConfigSadpFragment fragment = new SmartConfigSadpFragment();
        Bundle arguments = new Bundle();
        arguments.putString("serialNo", serialNo);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_smartconfig_sadp, null);
        unbinder = ButterKnife.bind(this, root);
        tipsText = (TextView) root.findViewById(R.id.tips);
        // Only the last four characters become a link, coloured c1, that opens the system Wi-Fi
        // settings. The offsets therefore depend on the string ending with the link text.
        SpannableString spannable = new SpannableString(getResourcesEx().getString(R.string.device_unsupport_5g_wifi));
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResourcesEx().getColor(R.color.c1));
            }

            @Override
            public void onClick(View widget) {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        }, spannable.length()-4, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        tipsText.setMovementMethod(LinkMovementMethod.getInstance());
        tipsText.setText(spannable);
        ssidText = (TextView) root.findViewById(R.id.tvSSID);
        passwordEdit = ((EditText) root.findViewById(R.id.edtPassword));
        nextButton = ((Button) root.findViewById(R.id.btnNext));
        nextButton.setOnClickListener(nextClickListener);
        LogUtil.debugLog("smartConfigSadpFragment", "smarConfigSadpFragment onCreateView");
        pwdStatusBtn.setSelected(true);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This check runs on every resume, so the label follows a network change made in settings.
        // The label text is exactly what the next tap sends as the SSID.
        if (ConnectionDetector.getConnectionType(getActivity()) != ConnectionDetector.WIFI) {
            // 不是WIFI
            ssidText.setText(R.string.unknow_ssid);
        } else {
            ssidText.setText(BaseUtil.getWifiSSID(getActivity()));
        }
    }

    private View.OnClickListener nextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Removing the listener is how the button is disabled for the attempt. The timer's
            // onFinish puts it back.
            nextButton.setOnClickListener(null);
            nextButton.setText(R.string.sadp_wifi_connecting);
            nextButton.setBackgroundResource(R.drawable.btn_dis);
            WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(
                    Context.WIFI_SERVICE);
            multicastLock = wifiManager.createMulticastLock("videogo_multicate_lock");
            // The lock is reference counted. Every tap acquires a new one, and stopConfig releases it.
            multicastLock.setReferenceCounted(true);
            multicastLock.acquire();
            // The SSID comes from the label rather than a fresh query, so the send uses whatever
            // onResume last displayed.
            wifiSsid = ssidText.getText().toString();
            wifiPassword = passwordEdit.getText().toString();
            // The send runs off the UI thread. Registration and the timer start right away,
            // without waiting for its result.
            ThreadManager.getDefaultPool().execute(new UdpSendTask(SmartConfigSadpFragment.this));
            SadpManager.getInstance().listener = SmartConfigSadpFragment.this;
            // The timer is only cancelled on onStop. start() on a finished timer runs the full
            // 60 s again.
            if (timer != null) {
                timer.start();
            }

        }
    };


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.debugLog("smartConfigSadpFragment", "smarConfigSadpFragment onActivityCreated");
        if (getActivity() instanceof ConfigResultListener) {
            listener = (ConfigResultListener) getActivity();
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            serialNo = arguments.getString("serialNo");
        }
        // Built once here and restarted with start() by each tap. A tap that comes before this
        // runs finds timer null and starts no countdown.
        timer = new CountDownTimer(timeoutMillis, intervalMillis) {
            @Override
            public void onTick(long l) {
                LogUtil.debugLog("smartConfigSadpFragment", "CountDownTimer onTick()");
                SadpManager.getInstance().restartSearch();
            }

            @Override
            public void onFinish() {
                LogUtil.debugLog("smartConfigSadpFragment", "CountDownTimer onFinish()");
                // Unregistering first also means an onStop after a timeout does not set
                // resumeConfig.
                SadpManager.getInstance().listener = null;

                stopConfig();

                // The button is re-armed only while the host is alive. Tapping it again runs the
                // whole sequence, including a new lock and a new send.
                if (!isActivityFinishing()) {
                    if (nextButton != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                nextButton.setText(R.string.sadp_wifi_connect_fail_retry);
                                nextButton.setOnClickListener(nextClickListener);
                                nextButton.setBackgroundResource(R.drawable.login_btn_selector);
                            }
                        });
                    }
                }
            }
        };
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() instanceof ConfigResultListener) {
            listener = (ConfigResultListener) getActivity();
        }
        // A send that onStop broke off starts again, with a fresh 60 s window.
        if (resumeConfig) {
            resumeConfig = false;
            // The click handler ignores its view argument. The button is passed only to satisfy
            // the signature.
            nextClickListener.onClick(nextButton);
        }
    }

    @Override
    public void onStop() {
        LogUtil.debugLog("smartConfigSadpFragment", "smarConfigSadpFragment onStop");
        // Called on every stop. stopConfig does nothing when no lock or manager is held.
        stopConfig();

        listener = null;
        // A listener that is still registered means the attempt had neither matched nor timed out.
        if (SadpManager.getInstance().listener == this) {
            SadpManager.getInstance().listener = null;
            resumeConfig = true;
        }
        if (timer != null) {
            timer.cancel();
        }
        super.onStop();
    }

    /**
     * Stops sending, releases the multicast lock and drops the manager so UdpSendTask creates a new
     * one next time. Does nothing when none is running.
     */
    private synchronized void stopConfig() {
        // For a reference-counted lock, releasing more often than it was acquired throws, so the
        // lock is released only while it is held.
        if (multicastLock != null) {
            if (multicastLock.isHeld()) {
                multicastLock.release();
            }
            multicastLock = null;
        }
        if (configManager != null) {
            configManager.stopConfig();
            configManager = null;
            LogUtil.debugLog("smartConfigSadpFragment", "stopConfigAndBonjour is invoked...");
        }
    }

    @Override
    public void onDeviceFound(String serialNo, boolean isActivated) {
        LogUtil.debugLog("smartConfigSadpFragment", "isActivated " + isActivated + ",serino:" + serialNo);
        // Same substring match as the search fragment. The timer, lock and sender are torn down
        // before the host is told, so nothing keeps running after the result.
        if (serialNo.contains(this.serialNo)) {
            SadpManager.getInstance().listener = null;
            if (timer != null) {
                timer.cancel();
            }
            stopConfig();
            if (listener != null) {
                listener.onConfigResult(serialNo, isActivated);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears pwdStatusBtn and removes its click listener.
        unbinder.unbind();
    }

    @OnClick(value = R.id.pwd_status_btn)
    public void onViewClicked() {
        // Selected means the password is shown in plain text. onCreateView starts the button
        // selected, so the password is visible at first.
        if(pwdStatusBtn.isSelected()){
            pwdStatusBtn.setSelected(false);
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }else{
            pwdStatusBtn.setSelected(true);
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        Editable ett = passwordEdit.getText();
        // Changing the transformation resets the caret, so it is put back at the end of the text.
        Selection.setSelection(ett, ett.length());
    }

    public interface ConfigResultListener {
        void onConfigResult(String serialNo, boolean isActivated);
    }
}
