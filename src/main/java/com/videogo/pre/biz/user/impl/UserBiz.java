/*
 * Looks up the phone number for a user name through one UserApi proxy that the package-private
 * constructor creates and every call reuses.
 */
package com.videogo.pre.biz.user.impl;

import com.videogo.pre.biz.user.IUserBiz;
import com.videogo.pre.http.api.UserApi;
import com.videogo.pre.http.bean.user.PhoneResp;
import com.videogo.pre.http.core.RetrofitFactory;

import rx.functions.Func1;
import rx.Observable;

class UserBiz implements IUserBiz {

    private UserApi mUserApi;

    UserBiz() {
        // The proxy is built once, so an instance keeps the domain Retrofit that existed when it
        // was constructed.
        mUserApi = RetrofitFactory.getDomainRetrofit()
                .create(UserApi.class);
    }

    @Override
    public Observable<String> getPhoneNumber(String userName) {
        return mUserApi.queryPhone(userName)
                .map(new Func1<PhoneResp, String>() {
                    @Override
                    public String call(PhoneResp response) {
                        // Emits only the phone field of the reply.
                        return response.phone;
                    }
                });
    }
}
