/*
 * Binds an oauth id to a phone through the user API and emits null once the server replies.
 */
package com.videogo.pre.biz.user.impl;

import com.videogo.pre.biz.user.ISocialBiz;
import com.videogo.pre.http.api.UserApi;
import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.util.MD5Util;

import rx.functions.Func1;
import rx.Observable;

public class SocialBiz implements ISocialBiz {

    @Override
    public Observable<Void> oAuthBind(String oauthId, String phone, String vercode, String token, String type) {
        return RetrofitFactory.getDomainRetrofit()
                .create(UserApi.class)
                .oAuthBind(oauthId, MD5Util.md5(phone), vercode, token, type)
                .map(new Func1<BaseResp, Void>() {
                    @Override
                    public Void call(BaseResp baseResp) {
                        return null;
                    }
                });
    }
}
