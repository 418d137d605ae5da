/*
 * Implements account registration against the user API on the domain Retrofit instance, turning
 * each reply into an Rx stream. The phone-code request, the phone-code check and the weak-account
 * setup drop their replies and emit null. registerUser adds the hardware code and name from
 * AppSettings to the request and sends an MD5 hash of the password. On each reply, registerUser
 * saves the phone, plain password and oauth id to AppSettings and passes the reply on unchanged.
 */
package com.videogo.pre.biz.user.impl;

import com.videogo.pre.biz.user.IRegisterBiz;
import com.videogo.pre.http.api.UserApi;
import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.user.GetVercodeResp;
import com.videogo.pre.http.bean.user.RegisterResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.util.MD5Util;

import unnamed.AppSettings;
import rx.functions.Func1;
import rx.Observable;
import rx.functions.Action1;

public class RegisterBiz implements IRegisterBiz {

    @Override
    public Observable<Void> getPhoneVerCodeForRegister(String areaCode, String phone, String scope) {
        return RetrofitFactory.getDomainRetrofit()
                .create(UserApi.class)
                .getPhoneVerCodeForRegister(areaCode, phone, scope)
                .map(new Func1<GetVercodeResp, Void>() {
                    @Override
                    public Void call(GetVercodeResp response) {
                        // The GetVercodeResp content is ignored; subscribers only learn that the
                        // request succeeded.
                        return null;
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
                    public Void call(BaseResp baseResp) {
                        // The BaseResp is dropped; an emitted null means the code was accepted by
                        // the server call.
                        return null;
                    }
                });
    }

    @Override
    public Observable<RegisterResp> registerUser(String userName,
                                                 final String password,
                                                 final int type,
                                                 String ext1,
                                                 final String phone,
                                                 String key,
                                                 int server,
                                                 final String oauthId,
                                                 String ext2,
                                                 String mac,
                                                 String payId) {

        UserApi userApi = RetrofitFactory.getDomainRetrofit()
                .create(UserApi.class);

        // Hardware code and name are read when registerUser is called, not when the request is
        // subscribed, so a later change in AppSettings is not seen by this observable.
        final String hardwareCode = AppSettings.getInstance().getHardwareCode();
        final String hardwareName = AppSettings.getInstance().getHardwareName();

        // Arguments go out in the API's order: the two hardware values sit between server and
        // oauthId. ext1, ext2, key, mac and payId are passed through untouched, and only the
        // password is hashed.
        return userApi.registerUser(
                userName, MD5Util.md5(password), type, ext1, phone, key, server, hardwareCode, hardwareName, oauthId, ext2
                , mac, payId)
                .doOnNext(new Action1<RegisterResp>() {
            @Override
            public void call(RegisterResp response) {
                // The phone number, not userName, is saved as the stored user name, together with
                // the plain password and the oauth id. A null oauthId leaves any saved oauth value
                // in place.
                saveUserData(phone, password, oauthId);
            }
        });
    }

    @Override
    public Observable<Void> weakAccountInit(String avatar, String gender, String email, String nickName, String verCode, String pwd) {
        return RetrofitFactory.getDomainRetrofit()
                .create(UserApi.class)
                .weakAccountInit(avatar, gender, email, nickName, verCode, MD5Util.md5(pwd))
                .map(new Func1<BaseResp, Void>() {
                    @Override
                    public Void call(BaseResp baseResp) {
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
        // If getInstance returns null, nothing is stored and the calling stream continues
        // normally.
        if (appSettings != null) {
            appSettings.setUserName(userName);
            appSettings.saveEncryptedPassword(password);
            if (oauth != null) {
                appSettings.setOauth(oauth);
            }
        }
    }
}
