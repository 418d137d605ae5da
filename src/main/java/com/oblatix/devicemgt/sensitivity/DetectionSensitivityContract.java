/*
 * Defines the presenter call that sends a sensitivity for a device serial and the view callbacks
 * that report success with a value, or failure.
 */
package com.oblatix.devicemgt.sensitivity;

import unnamed.ViewContract;

public class DetectionSensitivityContract {
    interface Presenter extends ViewContract.Releasable {
        void setCatEyeSensitivity(String serialNo, int type);
    }

    interface View extends ViewContract.WaitingDialogView<Presenter> {
        void OnSetCatEyeSensitivitySuccess(int sensitivity);

        void OnSetCatEyeSensitivityFailed();
    }
}
