package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of UserNameEableInfo; the wire keys are written by its request builder.
 */
public class UserNameEableInfo extends BaseInfo {
    private String userName;

    public String getUserName() {
        return userName;
    }
}
