/*
 * Declares an OAuth bind call that links an oauth id to a phone and emits no value.
 */
package com.videogo.pre.biz.user;

import rx.Observable;

public interface ISocialBiz {

    Observable<Void> oAuthBind(
            String oauthId,
            String phone,
            String vercode,
            String token,
            String type);
}
