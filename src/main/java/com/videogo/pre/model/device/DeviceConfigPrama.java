/*
 * Carries one add-device session between screens: Parceler writes every field directly, and a
 * screen rebuilds its own copy from the launching Intent through the Intent constructor. The other
 * two constructors start empty or start from the device serial, verify code, MAC address, type and
 * QR-code flag. Three support getters prefer the attached DeviceConfigInfo over the stored flags.
 * So the stored supportSoudWave, supportApMode and supportQrAdd only count while
 * deviceConfigration is null. Most other members are plain accessors with no checks.
 */
package com.videogo.pre.model.device;

import android.content.Intent;
import org.parceler.Parcel;
import org.parceler.Parcels;

/**
 * What the add-device screens pass along: the device, its verify code, the Wi-Fi to join and what the device supports.
 */
@Parcel(Parcel.Serialization.FIELD)
public class DeviceConfigPrama {
    public boolean addFromQRcode;
    public boolean manualVerifyCode;
    public String wifiMac;
    public String wiwiSSid;
    public String wifiPassword;
    public int configMode;
    public String verifycode;
    public boolean foceLineConnect;
    public String deviceId;
    public String deviceType;
    /**
     * When non-null this overrides supportSoudWave, supportApMode and supportQrAdd in their
     * getters; the Intent constructor shares this same object with the copied-from instance rather
     * than duplicating it.
     */
    public DeviceConfigInfo deviceConfigration;
    public boolean fromDeviceSetting;
    public boolean supportAp;
    public boolean supportWifi;
    public boolean supportLine;
    public int fromPage;
    public int chimeType;
    public boolean debugSendSadp;
    public String deviceVersion;
    /**
     * Fallback only: isSupportSoudWave reads it just when deviceConfigration is null; with no
     * setter it is filled by direct writes, Parceler or the Intent copy.
     */
    public boolean supportSoudWave;
    public int supportApMode;
    public int supportQrAdd;
    public int mWifiSpeed;
    public int mWifiStrength;
    public String macAddress;

    public boolean isAddFromQRcode() {
        return addFromQRcode;
    }

    public void setAddFromQRcode(boolean addFromQRcode) {
        this.addFromQRcode = addFromQRcode;
    }

    public boolean isManualVerifyCode() {
        return manualVerifyCode;
    }

    public void setManualVerifyCode(boolean manualVerifyCode) {
        this.manualVerifyCode = manualVerifyCode;
    }

    public String getWifiMac() {
        return wifiMac;
    }

    public void setWifiMac(String wifiMac) {
        this.wifiMac = wifiMac;
    }

    public String getWiwiSSid() {
        return wiwiSSid;
    }

    public void setWiwiSSid(String wiwiSSid) {
        this.wiwiSSid = wiwiSSid;
    }

    public String getWifiPassword() {
        return wifiPassword;
    }

    public void setWifiPassword(String wifiPassword) {
        this.wifiPassword = wifiPassword;
    }

    public int getConfigMode() {
        return configMode;
    }

    public void setConfigMode(int configMode) {
        this.configMode = configMode;
    }

    public String getVerifycode() {
        return verifycode;
    }

    public void setVerifycode(String verifycode) {
        this.verifycode = verifycode;
    }

    public boolean isFoceLineConnect() {
        return foceLineConnect;
    }

    public void setFoceLineConnect(boolean foceLineConnect) {
        this.foceLineConnect = foceLineConnect;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public DeviceConfigInfo getDeviceConfigration() {
        return deviceConfigration;
    }

    public void setDeviceConfigration(DeviceConfigInfo deviceConfigration) {
        this.deviceConfigration = deviceConfigration;
    }

    public boolean isFromDeviceSetting() {
        return fromDeviceSetting;
    }

    public void setFromDeviceSetting(boolean fromDeviceSetting) {
        this.fromDeviceSetting = fromDeviceSetting;
    }

    public boolean isSupportAp() {
        return supportAp;
    }

    public void setSupportAp(boolean supportAp) {
        this.supportAp = supportAp;
    }

    public boolean isSupportWifi() {
        return supportWifi;
    }

    public void setSupportWifi(boolean supportWifi) {
        this.supportWifi = supportWifi;
    }

    public boolean isSupportLine() {
        return supportLine;
    }

    public void setSupportLine(boolean supportLine) {
        this.supportLine = supportLine;
    }

    public int getFromPage() {
        return fromPage;
    }

    public void setFromPage(int fromPage) {
        this.fromPage = fromPage;
    }

    public int getChimeType() {
        return chimeType;
    }

    public void setChimeType(int chimeType) {
        this.chimeType = chimeType;
    }

    public boolean isDebugSendSadp() {
        return debugSendSadp;
    }

    public void setDebugSendSadp(boolean debugSendSadp) {
        this.debugSendSadp = debugSendSadp;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    /** The device configuration's sound-wave support when the configuration is known. */
    public boolean isSupportSoudWave() {
        // Example: supportSoudWave true but a configuration whose isSupportNewSoundWave is false
        // gives false; with deviceConfigration null the stored true is returned.
        return deviceConfigration != null ? deviceConfigration.isSupportNewSoundWave() : supportSoudWave;
    }

    /** The device configuration's support_ap_mode when the configuration is known. */
    public int getSupportApMode() {
        // Falls back to the stored supportApMode, which is 0 unless written, when no configuration
        // is attached; writing supportApMode has no visible effect while one is.
        return deviceConfigration != null ? deviceConfigration.getSupportApMode() : supportApMode;
    }

    /** The device configuration's support_qr_add when the configuration is known. */
    public int getSupportQrAdd() {
        // Same rule as getSupportApMode: the stored supportQrAdd shows only while
        // deviceConfigration is null.
        return deviceConfigration != null ? deviceConfigration.getSupportQrAdd() : supportQrAdd;
    }

    public int getmWifiSpeed() {
        return mWifiSpeed;
    }

    public void setmWifiSpeed(int mWifiSpeed) {
        this.mWifiSpeed = mWifiSpeed;
    }

    public int getmWifiStrength() {
        return mWifiStrength;
    }

    public void setmWifiStrength(int mWifiStrength) {
        this.mWifiStrength = mWifiStrength;
    }

    /**
     * Has no setter; macAddress comes from the five-argument constructor, the Intent copy or a
     * direct field write.
     */
    public String getMacAddress() {
        return macAddress;
    }

    /**
     * Every field starts at its Java default (false, 0, null), so the three support getters return
     * false or 0 until something is set.
     */
    public DeviceConfigPrama() {
    }

    /**
     * deviceSerial is stored as deviceId; everything not passed in keeps its default, including a
     * null deviceConfigration.
     */
    public DeviceConfigPrama(String deviceSerial, String verifyCode, String macAddress, String deviceType,
                             boolean addFromQRcode) {
        this.deviceId = deviceSerial;
        this.verifycode = verifyCode;
        this.macAddress = macAddress;
        this.deviceType = deviceType;
        this.addFromQRcode = addFromQRcode;
    }

    /**
     * A copy of the one an add-device screen was started with (extra
     * com.annkenova.EXTRA_DEVICECONFIGPRAMA); empty when it has none.
     */
    public DeviceConfigPrama(Intent intent) {
        // A null Intent or a missing extra yields null here; the extra is read with
        // Parcels.unwrap, so it has to be one that Parcels.wrap produced for this class.
        android.os.Parcelable wrapped = intent == null ? null : intent.getParcelableExtra("com.annkenova.EXTRA_DEVICECONFIGPRAMA");
        DeviceConfigPrama from = wrapped == null ? null : Parcels.<DeviceConfigPrama>unwrap(wrapped);
        // With nothing to copy, the object stays as the no-argument constructor leaves it.
        if (from != null) {
            this.addFromQRcode = from.addFromQRcode;
            this.manualVerifyCode = from.manualVerifyCode;
            this.wifiMac = from.wifiMac;
            this.wiwiSSid = from.wiwiSSid;
            this.wifiPassword = from.wifiPassword;
            this.configMode = from.configMode;
            this.verifycode = from.verifycode;
            this.foceLineConnect = from.foceLineConnect;
            this.deviceId = from.deviceId;
            this.deviceType = from.deviceType;
            // Reference copy: both instances now point at one DeviceConfigInfo, so a change made
            // through either is seen by the other.
            this.deviceConfigration = from.deviceConfigration;
            this.fromDeviceSetting = from.fromDeviceSetting;
            this.supportAp = from.supportAp;
            this.supportWifi = from.supportWifi;
            this.supportLine = from.supportLine;
            this.fromPage = from.fromPage;
            this.chimeType = from.chimeType;
            this.debugSendSadp = from.debugSendSadp;
            this.deviceVersion = from.deviceVersion;
            // The raw fallback fields are copied, not the getter results, so the copy keeps the
            // same configuration-first behaviour.
            this.supportSoudWave = from.supportSoudWave;
            this.supportApMode = from.supportApMode;
            this.supportQrAdd = from.supportQrAdd;
            this.mWifiSpeed = from.mWifiSpeed;
            this.mWifiStrength = from.mWifiStrength;
            // Each field is listed by hand; a field added to the class but not here arrives at its
            // default in every copied instance.
            this.macAddress = from.macAddress;
        }
    }
}
