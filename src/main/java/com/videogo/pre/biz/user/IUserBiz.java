package com.videogo.pre.biz.user;

import unnamed.Observable;

public interface IUserBiz {

    Observable<String> getPhoneNumber(String userName);

}
