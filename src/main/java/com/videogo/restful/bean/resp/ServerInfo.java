/*
 * Lists the server endpoints given to the client: an auth address, a push address with separate
 * HTTP and HTTPS ports, two STUN address and port pairs, a PMS address and port, a device picture
 * domain, and a log address and port. Each address is a String and each port an int, kept in
 * separate fields, so a host and its port are set independently. An unset int field holds 0, so a
 * port of 0 cannot be told apart from a missing one.
 */
package com.videogo.restful.bean.resp;

import unnamed.Alias;

/**
 * Response item filled from JSON by ReflectionUtils.populateFromJson; each @Alias names its JSON key.
 */
public class ServerInfo {
    @Alias("authAddr") private String authAddr;
    @Alias("pushAddr") private String pushAddr;
    /**
     * The HTTP and HTTPS push ports both belong to the one pushAddr.
     */
    @Alias("pushHttpPort") private int pushHttpPort;
    @Alias("pushHttpsPort") private int pushHttpsPort;
    @Alias("stun1Addr") private String stun1Addr;
    @Alias("stun1Port") private int stun1Port;
    /**
     * The second STUN pair mirrors the first with its own address and port; the two pairs are not
     * linked.
     */
    @Alias("stun2Addr") private String stun2Addr;
    @Alias("stun2Port") private int stun2Port;
    @Alias("pmsAddr") private String pmsAddr;
    @Alias("pmsPort") private int pmsPort;
    @Alias("devicePicDomain") private String devicePicDomain;
    /**
     * dcLogAddr and dcLogPort belong together; a caller building this endpoint needs both values.
     */
    @Alias("dcLogAddr") private String dcLogAddr;
    @Alias("dcLogPort") private int dcLogPort;

    public void setAuthAddr(String authAddr) {
        this.authAddr = authAddr;
    }

    public void setPushAddr(String pushAddr) {
        this.pushAddr = pushAddr;
    }

    public void setPushHttpPort(int pushHttpPort) {
        this.pushHttpPort = pushHttpPort;
    }

    public void setPushHttpsPort(int pushHttpsPort) {
        this.pushHttpsPort = pushHttpsPort;
    }

    public String getStun1Addr() {
        return stun1Addr;
    }

    public void setStun1Addr(String stun1Addr) {
        this.stun1Addr = stun1Addr;
    }

    public int getStun1Port() {
        return stun1Port;
    }

    public void setStun1Port(int stun1Port) {
        this.stun1Port = stun1Port;
    }

    public void setStun2Addr(String stun2Addr) {
        this.stun2Addr = stun2Addr;
    }

    public void setStun2Port(int stun2Port) {
        this.stun2Port = stun2Port;
    }

    public String getPmsAddr() {
        return pmsAddr;
    }

    public void setPmsAddr(String pmsAddr) {
        this.pmsAddr = pmsAddr;
    }

    public int getPmsPort() {
        return pmsPort;
    }

    public void setPmsPort(int pmsPort) {
        this.pmsPort = pmsPort;
    }

    public void setDevicePicDomain(String devicePicDomain) {
        this.devicePicDomain = devicePicDomain;
    }

    public String getDcLogAddr() {
        return dcLogAddr;
    }

    public void setDcLogAddr(String dcLogAddr) {
        this.dcLogAddr = dcLogAddr;
    }

    public int getDcLogPort() {
        return dcLogPort;
    }

    public void setDcLogPort(int dcLogPort) {
        this.dcLogPort = dcLogPort;
    }
}
