/*
 * Declares a lookup that emits the phone number for a user name.
 */
package com.videogo.pre.biz.user;

import rx.Observable;

public interface IUserBiz {

    Observable<String> getPhoneNumber(String userName);

}
