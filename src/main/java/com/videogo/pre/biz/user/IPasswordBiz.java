/*
 * Declares a password reset flow as Rx observables: request a reset code, check a phone code, then
 * set a new password.
 */
package com.videogo.pre.biz.user;

import rx.Observable;

/**
 * Functions about password changed
 */

public interface IPasswordBiz {

    Observable<String> getVerCodeForReset(String areaCode, String credential, String userId);

    Observable<Void> validatePhoneCode(String phone, String verCode);

    Observable<Void> resetPassword(String account, String code, String newPwd);
}
