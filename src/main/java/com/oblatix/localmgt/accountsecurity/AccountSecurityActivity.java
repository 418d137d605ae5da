/*
 * Shows the account security page: on creation it binds the views, then sets up the fingerprint
 * login toggle and the click handlers. The toggle reads and writes a map of Boolean flags kept in
 * a global setting, keyed by the current real user name. Turning fingerprint login off happens at
 * once, while turning it on first needs a successful fingerprint check. Tapping the delete row
 * opens the permanent-deletion screen. The verify-code callbacks open the terminal verification
 * screen on success, or show an error toast on failure.
 */
package com.oblatix.localmgt.accountsecurity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblatix.R;
import com.oblatix.util.FingerprintUtils;
import com.videogo.common.FingerprintHelper;
import com.videogo.main.RootActivity;
import com.videogo.restful.bean.resp.SmsRespInfo;
import com.videogo.util.GlobalVariable;
import com.videogo.util.Utils;
import com.videogo.widget.GroupLayout;
import com.videogo.widget.TitleBar;

import java.util.Map;

import unnamed.AppSettings;

/**
 * 账号安全Activity
 */
public class AccountSecurityActivity extends RootActivity implements View.OnClickListener,
        GetVerifyCodeForFeatureCode.GetVerifyCodeForFeatureCodeListener {

    /**
     * Each annotated field is assigned by ButterKnife.bind in onCreate and must exist in
     * account_security_page, or binding fails.
     */
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.fingerprint_login_layout)
    GroupLayout mFingerprintLoginLayout;
    @BindView(R.id.fingerprint_login_btn)
    Button mFingerprintLoginBtn;
    @BindView(R.id.fingerprint_desc)
    TextView mFingerprintDesc;
    @BindView(R.id.user_terminal_layout)
    ViewGroup userTerminalLayout;
    @BindView(R.id.recent_login_layout)
    ViewGroup recentLoginLayout;
    @BindView(R.id.terminal_bind_btn)
    Button terminalBindBtn;
    @BindView(R.id.terminal_bind_pb)
    ProgressBar terminalBindPb;
    @BindView(R.id.terminal_bind_retry)
    TextView terminalBindRetry;
    @BindView(R.id.delete_layout)
    LinearLayout mPermanentlyDeleteLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The page key is set before super.onCreate, so it is already in place when the base
        // class's onCreate runs.
        super.setPageKey(30017);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_security_page);
        // Binding must follow setContentView, because views are looked up in the inflated layout;
        // initUi and initListener rely on the bound fields being non-null.
        ButterKnife.bind(this);
        initUi();
        initListener();
    }

    private void initListener() {
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The layout is made clickable explicitly so taps on it reach onClick, which routes by
        // view id.
        mPermanentlyDeleteLayout.setClickable(true);
        mPermanentlyDeleteLayout.setOnClickListener(this);
        mFingerprintLoginBtn.setOnClickListener(this);
    }

    private void initUi() {
        titleBar.setTitle(R.string.account_security);
        // Fingerprint login is offered only when the device supports it and no OAuth token is
        // stored; for example, a user signed in with an OAuth token sees a disabled, grey control.
        if (FingerprintHelper.isSupported() &&
                TextUtils.isEmpty(AppSettings.getInstance().oauthToken)) {
            mFingerprintLoginBtn.setEnabled(true);
            mFingerprintDesc.setTextColor(Color.BLACK);
            // A missing entry for the user yields null, which is treated the same as false and
            // shows the off image.
            Map<String, Boolean> enableMap =
                    GlobalVariable.FINGERPRINTS_ENABLE.get(Map.class);
            Boolean enable = enableMap.get(AppSettings.getInstance().realUserName);
            mFingerprintLoginBtn.setBackgroundResource(
                    (enable != null && enable) ? R.drawable.autologin_on
                            : R.drawable.autologin_off);
        } else {
            mFingerprintDesc.setTextColor(Color.GRAY);
            mFingerprintLoginBtn.setEnabled(false);
        }
    }

    /**
     * Opens the terminal verification screen with the SMS response and action value 0, the same
     * number as the task's bind SMS type.
     */
    @Override
    public void onGetVerifyCodeForFeatureCodeSuccess(SmsRespInfo smsRespInfo) {
        startActivity(new Intent(this, TerminalBindVerifyCodeActivity.class)
                .putExtra("smsinfo", smsRespInfo)
                .putExtra("TERMINAL_ACTION", 0));
    }

    @Override
    public void onGetVerifyCodeForFeatureCodeFail(int errorCode, String errorDes) {
        Utils.showErrorToast(this, R.string.register_get_verify_code_fail, errorCode);
    }


    @Override
    public void onClick(View view) {
        // Dispatches by view id, so each view registered in initListener must have an id matched
        // here.
        switch (view.getId()) {
            case R.id.fingerprint_login_btn:
                final Map<String, Boolean> enableMap =
                        GlobalVariable.FINGERPRINTS_ENABLE.get(Map.class);
                Boolean enable = enableMap.get(AppSettings.getInstance().realUserName);
                // Disabling needs no verification: the flag is set to false, saved back to the
                // global setting, and the button image switched at once.
                if (enable != null && enable) {
                    enableMap.put(AppSettings.getInstance().realUserName, false);
                    GlobalVariable.FINGERPRINTS_ENABLE.set(enableMap);
                    mFingerprintLoginBtn.setBackgroundResource(
                            R.drawable.autologin_off);
                    Utils.showToast(getApplicationContext(),
                            R.string.fingerprint_login_disabled);
                } else {
                    // Enabling waits for a fingerprint match; in this override the flag is stored
                    // as true and the button switched only inside onAuthenticationSucceeded.
                    FingerprintUtils.showFingerprintVerifyDialog(
                            new FingerprintUtils.SimpleCallback(AccountSecurityActivity.this, 2) {
                                @Override
                                public void onAuthenticationSucceeded(
                                        FingerprintManagerCompat.AuthenticationResult result) {
                                    // The superclass handling runs first, before the flag is
                                    // written.
                                    super.onAuthenticationSucceeded(result);
                                    // enableMap is the map read at the tap, captured as final so
                                    // the callback can update it and save it back later.
                                    enableMap.put(AppSettings.getInstance().realUserName, true);
                                    GlobalVariable.FINGERPRINTS_ENABLE.set(enableMap);
                                    mFingerprintLoginBtn.setBackgroundResource(
                                            R.drawable.autologin_on);
                                    Utils.showToast(AccountSecurityActivity.this.getApplicationContext(),
                                            R.string.fingerprint_login_enabled);
                                }
                            });
                }
                break;
            case R.id.delete_layout:
                startActivity(new Intent(this, PermanentlyDeleteAccountActivity.class));
                break;
            default:
                break;
        }
    }
}
