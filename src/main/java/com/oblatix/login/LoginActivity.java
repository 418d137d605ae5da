/*
 * Hosts the login screen: it registers itself in ActivityStack, shows the login_main layout and
 * changes what Back does.
 */
package com.oblatix.login;

import android.os.Bundle;
import android.view.KeyEvent;

import com.oblatix.R;
import com.oblatix.util.ActivityUtils;
import com.videogo.main.RootActivity;

import unnamed.ActivityStack;

/**
 * 登录页面主Activity
 */
public class LoginActivity extends RootActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityStack.getInstance().putNamedActivity(getLocalClassName(), this);

        this.setContentView(R.layout.login_main);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes this screen when handleLG returns true; otherwise the whole task moves to
        // the background. Either way the event is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ActivityUtils.handleLG(this)){
                this.finish();
            } else {
                moveTaskToBack(true);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
