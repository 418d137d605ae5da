/*
 * Waits for a device with a given serial number to appear in the local-network search run by
 * SadpManager, and reports what it finds to the host activity. startSearching registers this
 * fragment as the manager's single listener and runs a countdown whose ticks restart the search. A
 * match cancels the countdown and passes the serial and activation state to SadpListener. A
 * timeout switches to a failure view with retry, smart-config and back controls. The manager's
 * listener slot also tells onStop whether a search was still running, which decides if onStart
 * should search again.
 */
package com.videogo.add.device;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.videogo.add.R;
import com.videogo.main.RootFragment;
import com.videogo.util.LogUtil;

import unnamed.SadpManager;

public class SadpFragment extends RootFragment implements SadpManager.DeviceFindListener {

    /**
     * Bundle key written by both factory methods and read back in onActivityCreated.
     */
    private static final String ARGUMENT_SERIAL_NO = "serialNo";
    private TextView progressText;
    private View backView;
    private Button retryButton;
    private SadpListener listener;
    private CountDownTimer countDownTimer;
    private String serialNo;
    /**
     * Search window in milliseconds. Each retry tap doubles it in place and nothing resets it, so
     * successive windows run 6 s, 12 s, 24 s and so on for the life of the fragment.
     */
    private long timeoutMillis = 6 * 1000;
    /**
     * Gap between onTick calls, and each tick restarts the manager's search.
     */
    private long intervalMillis = 2000;
    private Button gotoSmartConfigButton;
    private boolean errorPage = false;
    /**
     * Set by onStop only while a search is still registered, and cleared by onStart when it opens
     * a fresh window.
     */
    private boolean resumeSearch = false;

    public static SadpFragment newInstance(String serialNo) {
        SadpFragment fragment = new SadpFragment();
        Bundle arguments = new Bundle();
        arguments.putString(ARGUMENT_SERIAL_NO, serialNo);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Same as newInstance, but flagged so that onActivityCreated opens on the failure view instead
     * of starting a search.
     */
    public static SadpFragment newErrorInstance(String serialNo) {
        SadpFragment fragment = new SadpFragment();
        Bundle arguments = new Bundle();
        arguments.putString(ARGUMENT_SERIAL_NO, serialNo);
        arguments.putBoolean("errorPage", true);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_sadp, null);
        progressText = (TextView) root.findViewById(R.id.sadpProgress);
        retryButton = (Button) root.findViewById(R.id.retryBtn);
        gotoSmartConfigButton = (Button) root.findViewById(R.id.gotoSmartConfigBtn);
        backView =  root.findViewById(R.id.back_research);
        // The cast means this control only works while the host is an ActivateActivity.
        backView.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                ((ActivateActivity)getActivity()).finish();
            }
        });
        LogUtil.debugLog("xx", "sadpFragment onCreateView");
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.debugLog("xx", "sadpFragment onActivityCreated");
        // The listener is taken here and again in onStart because onStop clears it. If the host
        // does not implement SadpListener, results are not forwarded anywhere.
        if (getActivity() instanceof SadpListener) {
            listener = (SadpListener) getActivity();
        }
        Bundle args = getArguments();
        if (args != null) {
            serialNo = args.getString(ARGUMENT_SERIAL_NO);
            errorPage = args.getBoolean("errorPage");
        }
        // Without a serial there is nothing to match found devices against, so the host is
        // finished.
        if (TextUtils.isEmpty(serialNo)) {
            getActivity().finish();
        }

        if (errorPage) {
            onRetry();
        } else {
            startSearching();
        }
    }

    /**
     * Failure state. The smart-config button hands the next step to the host through
     * listener.onRetry, while the retry button restarts the search here.
     */
    private void onRetry() {
        progressText.setText(R.string.sadp_fail_assure_network);
        retryButton.setVisibility(View.VISIBLE);
        retryButton.setOnClickListener(retryClickListener);
        gotoSmartConfigButton.setVisibility(View.VISIBLE);
        backView.setVisibility(View.VISIBLE);
        gotoSmartConfigButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRetry();
                }
            }
        });
    }

    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The listener is detached first so that a second tap before the view changes cannot
            // start a second countdown.
            retryButton.setOnClickListener(null);
            // 重试时超时时间加倍
            timeoutMillis = timeoutMillis + timeoutMillis;
            startSearching();
        }
    };

    private void startSearching() {
        // The manager keeps one listener, so this registration replaces any earlier one and is
        // what makes onDeviceFound fire.
        SadpManager.getInstance().listener = this;

        countDownTimer = new CountDownTimer(timeoutMillis, intervalMillis) {
            @Override
            public void onTick(long millisUntilFinished) {
                // With 6000 and 2000 the search is restarted about every 2 s until the window
                // closes.
                SadpManager.getInstance().restartSearch();
            }

            @Override
            public void onFinish() {
                // Unregistering on timeout also keeps a later onStop from scheduling a resume.
                SadpManager.getInstance().listener = null;
                if (!isActivityFinishing()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onRetry();
                        }
                    });
                }
            }
        };
        countDownTimer.start();
        progressText.setText(R.string.sadp_trying);
        retryButton.setVisibility(View.GONE);
        gotoSmartConfigButton.setVisibility(View.GONE);
        backView.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() instanceof SadpListener) {
            listener = (SadpListener) getActivity();
        }
        if (resumeSearch) {
            resumeSearch = false;
            startSearching();
        }
    }

    @Override
    public void onStop() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // If a device was found or the window timed out, the slot is already null, so only an
        // unfinished search is resumed.
        if (SadpManager.getInstance().listener == this) {
            SadpManager.getInstance().listener = null;
            resumeSearch = true;
        }
        listener = null;
        super.onStop();
    }

    @Override
    public void onDeviceFound(String serialNo, boolean isActivated) {
        // Matching is by substring, so a requested "123" also matches a reported "ABC123".
        if (serialNo.contains(this.serialNo)) {
            // Unregistering before reporting stops further matches and keeps onStop from
            // scheduling a resume.
            SadpManager.getInstance().listener = null;
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            if (listener != null) {
                listener.onDeviceFound(serialNo, isActivated);
            }
        }
    }


    public interface SadpListener {

        void onDeviceFound(String serialNo, boolean isActivated);

        void onRetry();
    }
}
