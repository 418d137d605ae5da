/*
 * Holds FTP server settings: address, domain, path, port, and the user name and password used to
 * log in.
 */
package com.videogo.restful.bean.resp;

import unnamed.Alias;

/**
 * Response item filled from JSON by ReflectionUtils.populateFromJson; each @Alias names its JSON key.
 */
public class FtpInfo {
    @Alias("addr") private String addr;
    @Alias("domain") private String domain;
    @Alias("password") private String password;
    @Alias("path") private String path;
    /**
     * port is a plain int stored without a range check, so an out-of-range value such as 70000 is
     * kept as given.
     */
    @Alias("port") private int port;
    @Alias("userName") private String userName;

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
