// Stand-in for com.facebook.login.widget.LoginButton (social network sign-in button): a plain Button; a tap
// answers the platform user signed in on the phone (stubs/platform-users.json) with its token, "cancelled" for none.
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;
import com.google.gson.JsonObject;

import standin.StandInData;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LoginButton extends Button {
    private List<String> readPermissions = Collections.emptyList();
    private Object fragment;
    private FacebookCallback<LoginResult> callback;
    private OnClickListener externalListener;

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getText() == null || getText().length() == 0) {
            setText("Facebook");
        }
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (externalListener != null) {
                    externalListener.onClick(v);
                }
                JsonObject user = StandInData.platformUser("facebook", null);
                if (callback != null && user == null) {
                    callback.onCancel();
                } else if (callback != null) {
                    callback.onSuccess(new LoginResult(new AccessToken(user.get("token").getAsString(),
                            user.get("id").getAsString())));
                }
            }
        });
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        this.externalListener = listener;
    }

    public void setReadPermissions(String... permissions) {
        this.readPermissions = Arrays.asList(permissions);
    }

    public List<String> getReadPermissions() {
        return readPermissions;
    }

    public void setFragment(android.app.Fragment fragment) {
        this.fragment = fragment;
    }

    public void setFragment(android.support.v4.app.Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The callback manager is ignored and the callback runs straight from the tap, whereas the
     * Facebook SDK sends the login result through the callback manager's onActivityResult.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }
}
