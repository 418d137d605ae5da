/*
 * Implements the password reset flow by calling the user API on the domain Retrofit instance and
 * reshaping each Rx reply. The class has no fields, and each method builds a new UserApi proxy per
 * call, so nothing is shared between calls. The reset-code call emits only the phone number from
 * its reply, and the phone-code check emits null. A successful password reset also writes the user
 * name and the new plain password into AppSettings before it emits null.
 */
package com.videogo.pre.biz.user.impl;

import com.videogo.pre.biz.user.IPasswordBiz;
import com.videogo.pre.http.api.UserApi;
import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.user.GetVercodeForResetResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.util.MD5Util;

import unnamed.AppSettings;
import rx.functions.Func1;
import rx.Observable;

public class PasswordBiz implements IPasswordBiz {

    @Override
    public Observable<String> getVerCodeForReset(String areaCode, final String credential, String userId) {
        return RetrofitFactory.getDomainRetrofit()
                .create(UserApi.class)
                .getVerCodeForReset(areaCode, credential, userId)
                .map(new Func1<GetVercodeForResetResp, String>() {
                    @Override
                    public String call(GetVercodeForResetResp response) {
                        // Subscribers get only phoneNumber from the reply, not the reply object.
                        return response.phoneNumber;
                    }
                });
    }

    @Override
    public Observable<Void> validatePhoneCode(String phone, String verCode) {
        return RetrofitFactory.getDomainRetrofit()
                .create(UserApi.class)
                .validatePhoneCode(phone, verCode)
                .map(new Func1<BaseResp, Void>() {
                    @Override
                    public Void call(BaseResp response) {
                        // The reply is dropped; an emitted null only tells the subscriber that the
                        // server call succeeded.
                        return null;
                    }
                });
    }

    @Override
    public Observable<Void> resetPassword(final String userName, String verCode, final String newPassword) {
        return RetrofitFactory.getDomainRetrofit()
                .create(UserApi.class)
                .resetPassword(userName, verCode, MD5Util.md5(newPassword))
                .map(new Func1<BaseResp, Void>() {
                    @Override
                    public Void call(BaseResp response) {
                        // map runs only when the server emits a reply, so a failed reset leaves
                        // the stored credentials unchanged. Passing null for oauth leaves any
                        // saved oauth value in place.
                        saveUserData(userName, newPassword, null);
                        return null;
                    }
                });
    }

    /**
     * Stores the account data in the app settings.
     */
    private void saveUserData(String userName,
                              String password,
                              String oauth) {
        AppSettings appSettings = AppSettings.getInstance();
        // If getInstance returns null, nothing is saved and the reset stream still emits normally.
        if (appSettings != null) {
            appSettings.setUserName(userName);
            appSettings.saveEncryptedPassword(password);
            if (oauth != null) {
                appSettings.setOauth(oauth);
            }
        }
    }
}
