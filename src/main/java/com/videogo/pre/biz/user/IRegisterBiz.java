/*
 * Declares the registration flow as Rx observables: request and check a phone code, register an
 * account, and set up a weak account's profile and password. Every call except registerUser
 * completes with no value.
 */
package com.videogo.pre.biz.user;

import com.videogo.pre.http.bean.user.RegisterResp;

import rx.Observable;

public interface IRegisterBiz {

    Observable<Void> getPhoneVerCodeForRegister(String areaCode, String phone, String scope);

    Observable<Void> validatePhoneCode(String phone, String verCode);

    Observable<RegisterResp> registerUser(String userName, String password, int type, String ext1, String phone,
                                          String key, int initServer, String oauthId, String ext2, String mac,
                                          String payId);

    Observable<Void> weakAccountInit(
            String avatar,
            String gender,
            String email,
            String nickName,
            String verCode,
            String pwd);
}
