package com.oblatix.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.oblatix.R;
import com.oblatix.register.RegisterSelectUserType;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

/**
 * Reached from a Facebook or Google sign-in that no account is linked to yet (LoginFragment,
 * error 101013): register a new account or link one the user has (AccountBindActivity). Both
 * carry the third-party sign-in (the OAuth extra) on, so that RetrieveSuccessWelcomeActivity
 * links it before signing in.
 */
public class AccountConfirmActivity extends RootActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_confirm_page);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.bind_account);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.register_btn).setOnClickListener(this);
        findViewById(R.id.bind_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        if (v.getId() == R.id.register_btn) {
            intent = new Intent(this, RegisterSelectUserType.class);
        } else if (v.getId() == R.id.bind_btn) {
            intent = new Intent(this, AccountBindActivity.class);
        } else {
            return;
        }
        intent.putExtra("com.annkenova.EXTRA_LOGIN_OAUTH", getIntent().getStringExtra("com.annkenova.EXTRA_LOGIN_OAUTH"));
        startActivity(intent);
    }
}
