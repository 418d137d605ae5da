package com.oblatix.open.common;

import android.app.Activity;
import android.content.Intent;

import com.videogo.device.DeviceInfo;

/**
 * Stand-in for the third-party platforms' account services (Facebook, Google), which can't be had
 * here: their sign-in answers through the LoginButton and GoogleAuthUtil stand-ins, so no activity
 * result carries anything for this service, and a device bind is refused.
 */
class PlatformAccountService extends OpenService implements IOpenDevice {

    PlatformAccountService(Activity activity, OAuthType type) {
        super(activity, type);
    }

    @Override
    public void loadOnActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public boolean bindDevice(DeviceInfo device) {
        return false;
    }
}
