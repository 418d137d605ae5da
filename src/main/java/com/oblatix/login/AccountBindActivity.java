/*
 * Takes the name and password of an account the user already has and passes them on to
 * RetrieveSuccessWelcomeActivity. The OAuth extra this screen was started with goes along with
 * them. Only the bind button is handled, and it checks the fields before leaving. The screen then
 * finishes, so pressing back from the next step does not return to this form.
 */
package com.oblatix.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.oblatix.R;
import com.oblatix.password.RetrieveSuccessWelcomeActivity;
import com.oblatix.util.ConstantLogin;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

/**
 * Links a Facebook or Google sign-in (the OAuth extra) to an account the user has: its name and
 * password go to RetrieveSuccessWelcomeActivity, which binds (LoginController.bindOAuth) and then
 * signs in. Reached from AccountConfirmActivity and, after a failed bind, from VerifyCodeActivity
 * and RetrieveSuccessWelcomeActivity.
 */
public class AccountBindActivity extends RootActivity implements View.OnClickListener {

    private EditText mUserNameEt;
    private EditText mPasswordEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_bind_page);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.bind_account);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mUserNameEt = (EditText) findViewById(R.id.user_name_et);
        mPasswordEt = (EditText) findViewById(R.id.password_et);
        findViewById(R.id.bind_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.bind_btn) {
            return;
        }
        String userName = mUserNameEt.getText().toString().trim();
        // The user name is trimmed but the password is not, so spaces typed in the password are
        // kept.
        String password = mPasswordEt.getText().toString();
        // The name is checked first, so with both fields empty only the user-name toast shows.
        if (TextUtils.isEmpty(userName)) {
            showToast(R.string.register_user_name_is_null);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToast(R.string.password_is_null);
            return;
        }
        Intent intent = new Intent(this, RetrieveSuccessWelcomeActivity.class);
        intent.putExtra(ConstantLogin.KEY_USERNAME, userName);
        intent.putExtra(ConstantLogin.KEY_PASSWORD, password);
        // The OAuth extra is copied as it arrived. If this screen was started without it, the next
        // screen gets a null value.
        intent.putExtra("com.annkenova.EXTRA_LOGIN_OAUTH", getIntent().getStringExtra("com.annkenova.EXTRA_LOGIN_OAUTH"));
        startActivity(intent);
        finish();
    }
}
