package com.oblatix.localmgt.landevice;

import com.hikvision.sadp.DeviceFindCallBack;
import com.hikvision.sadp.SADP_DEVICE_INFO;
import com.hikvision.sadp.Sadp;

/**
 * The LAN search and activation of devices, over the SADP SDK: startSadp / inquiry / stopSadp
 * report found devices to the OnFullDeviceFoundListener; activate sets the first password of a
 * not yet activated device.
 */
public class ActivateManager {

    /** Error of the last activation when the device refuses a weak password. */
    public static final int ERROR_PASSWORD_TOO_WEAK = 2020;
    /** Error of the last activation when the device was already active. */
    public static final int ERROR_DEVICE_ACTIVATED = Sadp.SADP_DEVICE_ACTIVATED;

    private static ActivateManager instance;

    private final Sadp mSadp = new Sadp();
    private volatile OnFullDeviceFoundListener mListener;
    private boolean mStarted;
    private int mLastErrorCode;

    public interface OnFullDeviceFoundListener {
        void onDeviceFound(SADP_DEVICE_INFO deviceInfo);
    }

    private ActivateManager() {
    }

    public static synchronized ActivateManager getInstance() {
        if (instance == null) {
            instance = new ActivateManager();
        }
        return instance;
    }

    public void setOnFullDeviceFoundListener(OnFullDeviceFoundListener listener) {
        mListener = listener;
    }

    public synchronized boolean startSadp() {
        if (!mStarted) {
            mStarted = mSadp.SADP_Start_V30(new DeviceFindCallBack() {
                @Override
                public void fDeviceFindCallBack(SADP_DEVICE_INFO deviceInfo) {
                    OnFullDeviceFoundListener listener = mListener;
                    if (listener != null) {
                        listener.onDeviceFound(deviceInfo);
                    }
                }
            });
        }
        return mStarted;
    }

    /** Asks the devices on the LAN to answer; they come back through the listener. */
    public boolean inquiry() {
        return mSadp.SADP_SendInquiry();
    }

    public synchronized void stopSadp() {
        if (mStarted) {
            mSadp.SADP_Stop();
            mSadp.SADP_Clearup();
            mStarted = false;
        }
    }

    /**
     * True when the password may NOT be used for activation: it must be 8 to 16 characters of
     * at least two kinds (digits, letters, other characters).
     */
    public boolean isValidatePassword(String password) {
        if (password == null || password.length() < 8 || password.length() > 16) {
            return true;
        }
        boolean digit = false, letter = false, other = false;
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            if (c >= '0' && c <= '9') {
                digit = true;
            } else if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                letter = true;
            } else {
                other = true;
            }
        }
        int kinds = (digit ? 1 : 0) + (letter ? 1 : 0) + (other ? 1 : 0);
        return kinds < 2;
    }

    /** 1 when activated; otherwise the reason is in getLastErrorCode / getLastErrorName. */
    public int activate(String serial, String password) {
        int result = mSadp.SADP_ActivateDevice(serial, password);
        mLastErrorCode = result == 1 ? Sadp.SADP_NOERROR : mSadp.SADP_GetLastError();
        return result;
    }

    public int getLastErrorCode() {
        return mLastErrorCode;
    }

    public String getLastErrorName() {
        switch (mLastErrorCode) {
            case Sadp.SADP_NOERROR:
                return "";
            case Sadp.SADP_NOT_START:
                return "SADP_NOT_START";
            case Sadp.SADP_PARAMETER_ERROR:
                return "SADP_PARAMETER_ERROR";
            case Sadp.SADP_DEVICE_NOT_FOUND:
                return "SADP_DEVICE_NOT_FOUND";
            case ERROR_PASSWORD_TOO_WEAK:
                return "SADP_PASSWORD_TOO_WEAK";
            case ERROR_DEVICE_ACTIVATED:
                return "SADP_DEVICE_ACTIVATED";
            default:
                return "SADP_ERROR_" + mLastErrorCode;
        }
    }
}
