package com.oblatix.open.common;

import android.app.Activity;
import android.content.Intent;

import com.videogo.device.DeviceInfo;

/**
 * Stand-in for the third-party platforms' account services (Facebook, Google), which can't be had
 * here: nothing is signed in on the platform, so no activity result carries an account and a device
 * bind is refused.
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
