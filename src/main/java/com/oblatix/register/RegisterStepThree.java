package com.oblatix.register;

import com.oblatix.register.onestep.RegisterSetPasswdStep;

/**
 * Last step of the older registration flow (after RegisterStepTwo): the same password step as
 * RegisterSetPasswdStep, for the account that RegisterStepTwo checked the code of, taken as it
 * came (an e-mail there, without an area code in front).
 */
public class RegisterStepThree extends RegisterSetPasswdStep {

    @Override
    protected String getAccount() {
        return mPhoneNo;
    }
}
