/*
 * A table of the permissions the app requests. Each entry holds a request code, whether the
 * permission is forced, a settings-page type, a hint string, a custom rationale string and the
 * Android permission name. PermissionHelper reads entries directly and also finds them by code or
 * by permission string through the static finders, which scan in declaration order and return the
 * first match. The setters change the shared enum constants, so a change affects every later
 * lookup in the process.
 */
package com.videogo.permission;

import android.Manifest;
import android.text.TextUtils;

import com.videogo.util.RomUtils;
import com.videogosdk.R;

public enum PermissionsRequest {
    /**
     * As declared, the codes are unique, from 1 to 11, with write storage taking 11. Only the two
     * storage entries are forced, and every stored page type is 0. The two SMS entries share the
     * same string resources.
     */
    READ_EXTERNAL_STORAGE(1, true, 0, R.string.storage_permission_hint, R.string.storage_permission_custom_ationale, Manifest.permission.READ_EXTERNAL_STORAGE),
    WRITE_EXTERNAL_STORAGE(11, true, 0, R.string.storage_permission_hint, R.string.storage_permission_custom_ationale, Manifest.permission.WRITE_EXTERNAL_STORAGE),
    LOCATION(2, false, 0, R.string.location_permission_hint, R.string.location_permission_custom_ationale, Manifest.permission.ACCESS_FINE_LOCATION),
    CAMERA(3, false, 0, R.string.camera_permission_hint, R.string.camera_permission_custom_ationale, Manifest.permission.CAMERA),
    READ_CONTACTS(4, false, 0, R.string.contact_permission_hint, R.string.contact_permission_custom_ationale, Manifest.permission.READ_CONTACTS),
    READ_SMS(5, false, 0, R.string.sms_permission_hint, R.string.sms_permission_custom_ationale, Manifest.permission.READ_SMS),
    SEND_SMS(6, false, 0, R.string.sms_permission_hint, R.string.sms_permission_custom_ationale, Manifest.permission.SEND_SMS),
    CALL_PHONE(7, false, 0, R.string.phone_permission_hint, R.string.phone_permission_custom_ationale, Manifest.permission.CALL_PHONE),
    RECORD_AUDIO(8, false, 0, R.string.audio_permission_hint, R.string.audio_permission_custom_ationale, Manifest.permission.RECORD_AUDIO),
    REQUEST_INSTALL_PACKAGES(9, false, 0, R.string.install_permission_hint, R.string.install_permission_custom_ationale, Manifest.permission.REQUEST_INSTALL_PACKAGES),
    ACCESS_WIFI_STATE(10, false, 0, R.string.wifi_permission_hint, R.string.wifi_permission_custom_ationale, Manifest.permission.ACCESS_WIFI_STATE);

    private int requestCode;
    private boolean isForce;
    private int pageType;
    private int pageResId;
    private int customRationaleResId;
    private String permission;

    PermissionsRequest(int requestCode, boolean isForce, int pageType, int pageResId, int customRationaleResId, String permission) {
        this.requestCode = requestCode;
        this.isForce = isForce;
        this.pageType = pageType;
        this.pageResId = pageResId;
        this.customRationaleResId = customRationaleResId;
        this.permission = permission;
    }

    public int getRequestCode() {
        return requestCode;
    }

    /**
     * Changing a code also changes what the static finders resolve, since they compare against the
     * current value. A duplicated code would resolve to the entry declared first.
     */
    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public boolean isForce() {
        return isForce;
    }

    public void setForce(boolean force) {
        isForce = force;
    }

    /**
     * Returns 1 whenever RomUtils.isRom() is true and ignores the stored value. Otherwise it
     * returns the stored type, which is 0 for every declared entry.
     */
    public int getPageType() {
        if (RomUtils.isRom()) {
            return 1;
        } else {
            return pageType;
        }
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public int getPageResId() {
        return pageResId;
    }

    public void setPageResId(int pageResId) {
        this.pageResId = pageResId;
    }

    public int getCustomRationaleResId() {
        return customRationaleResId;
    }

    public void setCustomRationaleResId(int customRationaleResId) {
        this.customRationaleResId = customRationaleResId;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    /**
     * An unknown or null permission gives -1, and PermissionHelper.toRequestCodes passes that
     * value on unchanged.
     */
    public static int getRequestCode(String permission) {
        for (PermissionsRequest permissionsRequest : PermissionsRequest.values()) {
            if (TextUtils.equals(permission, permissionsRequest.getPermission())) {
                return permissionsRequest.getRequestCode();
            }
        }
        return -1;
    }

    /**
     * Returns null for a code with no entry, for example 0 or 12 with the codes as declared.
     */
    public static String getRequestPermission(int requestCode) {
        for (PermissionsRequest permissionsRequest : PermissionsRequest.values()) {
            if (requestCode == permissionsRequest.getRequestCode()) {
                return permissionsRequest.getPermission();
            }
        }
        return null;
    }

    /**
     * Runs the same scan as getRequestPermission but returns the whole entry. PermissionHelper's
     * page callback treats a null result as a cancel.
     */
    public static PermissionsRequest getPermissionsRequest(int requestCode) {
        for (PermissionsRequest permissionsRequest : PermissionsRequest.values()) {
            if (requestCode == permissionsRequest.getRequestCode()) {
                return permissionsRequest;
            }
        }
        return null;
    }
}
