// Stand-in for com.facebook.FacebookCallback (social network SDK result callback).
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
