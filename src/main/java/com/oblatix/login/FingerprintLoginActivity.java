/*
 * Fingerprint login screen: shows the stored user name and avatar, opens the fingerprint prompt
 * each time it comes to the foreground and cancels it when it leaves. A successful match starts
 * LoadingActivity and closes this screen. The password link switches to the regular login flow.
 */
package com.oblatix.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.RequestOptions;
import com.oblatix.R;
import com.oblatix.util.ActivityUtils;
import com.oblatix.util.FingerprintUtils;
import com.videogo.accountmgt.UserInfo;
import com.videogo.main.RootActivity;

import unnamed.ActivityStack;
import unnamed.AppSettings;
import com.bumptech.glide.Glide;
import unnamed.UserManager;

/**
 * Description: 指纹登录页
 */
public class FingerprintLoginActivity extends RootActivity{
    @BindView(R.id.avatar)
    ImageView mAvatarView;
    @BindView(R.id.user_name)
    TextView mUserNameView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen in the shared activity stack under its local class name.
        ActivityStack.getInstance().putNamedActivity(getLocalClassName(), this);
        setContentView(R.layout.fingerprints_login_page);
        // Fills the two annotated view fields and wires the click handler; it must follow
        // setContentView so the views exist.
        ButterKnife.bind(this);
        initData();
        initView();
    }

    private void initData() {

    }

    private void initView() {
        mUserNameView.setText(AppSettings.getInstance().userName);
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        // Shows the head-shot placeholder while loading. With no user info a null model is passed,
        // so no remote avatar is fetched.
        Glide.with(this).asDrawable()
                .apply(new RequestOptions().placeholder(R.drawable.head_shot))
                .load((userInfo == null) ? null : userInfo.getFullAvaterPath())
                .into(mAvatarView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the cancel in onPause, so a prompt is only active while the screen is in
        // front, and each return starts a new one.
        startFingerprintVerify();
    }

    @Override
    protected void onPause() {
        super.onPause();
        FingerprintUtils.cancelFingerprintVerify();
    }

    @OnClick({ R.id.fingerprint_image, R.id.fingerprints_login_tip, R.id.login_by_password })
    public void onClick(View view) {
        // Tapping the fingerprint image or its tip restarts the prompt; the password link opens
        // the login screen.
        switch (view.getId()) {
            case R.id.fingerprint_image:
            case R.id.fingerprints_login_tip:
                startFingerprintVerify();
                break;
            case  R.id.login_by_password:
                ActivityUtils.goToLogin(this, 1);
        }
    }

    private void startFingerprintVerify() {
        FingerprintUtils.showFingerprintVerifyDialog(new FingerprintUtils.SimpleCallback(this, 1) {
            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                startActivity(new Intent(FingerprintLoginActivity.this, LoadingActivity.class));
                finish();
            }
        });
    }
}
