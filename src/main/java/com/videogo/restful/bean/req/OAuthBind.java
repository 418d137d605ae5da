/*
 * Pairs an existing account with a third-party login. It holds userName and password, plus the
 * OAuth provider value, its id and its access token. All five are strings with plain getters and
 * setters, so any field left unset reads back as null.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of OAuthBind; the wire keys are written by its request builder.
 */
public class OAuthBind extends BaseInfo {
    private String userName;
    private String OAuth;
    private String OAuthId;
    /**
     * Stored as given; this object neither checks nor refreshes the token. The same three OAuth
     * fields reappear in RegistInfo under the same names.
     */
    private String OAuthAccToken;
    private String password;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getOAuth() {
        return OAuth;
    }

    public void setOAuth(String OAuth) {
        this.OAuth = OAuth;
    }

    public String getOAuthId() {
        return OAuthId;
    }

    public void setOAuthId(String OAuthId) {
        this.OAuthId = OAuthId;
    }

    public String getOAuthAccToken() {
        return OAuthAccToken;
    }

    public void setOAuthAccToken(String OAuthAccToken) {
        this.OAuthAccToken = OAuthAccToken;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
