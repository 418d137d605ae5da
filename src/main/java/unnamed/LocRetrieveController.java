package unnamed;

import com.videogo.restful.bean.req.GetSmsResetPwd;
import com.videogo.restful.bean.req.ResetPwdInfo;
import com.videogo.restful.bean.resp.RetrievePwdRespInfo;
import com.videogo.restful.bean.resp.SmsRespInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.accountmgr.ResetPwdReq;
import com.videogo.restful.model.accountmgr.ResetPwdResp;
import com.videogo.restful.model.other.GetSmsCodeForResetPwdReq;
import com.videogo.restful.model.other.GetSmsCodeForResetPwdResp;
import com.videogo.util.MD5Util;

/**
 * Requests of the forgotten-password screens (RetrievePwdStepOne, RetrievePwdStepTwo): the reset
 * code sent to the account's phone or e-mail, and the new password set with that code. Errors
 * come as VideoGoNetSDKException with the server's code.
 */
public final class LocRetrieveController {

    private static LocRetrieveController instance;

    private LocRetrieveController() {
    }

    public static synchronized LocRetrieveController getInstance() {
        if (instance == null) {
            instance = new LocRetrieveController();
        }
        return instance;
    }

    /**
     * Asks the server to send a reset code to the account (as RetrievePwdStepOne does).
     *
     * @return where the code went (type and masked contact), never null
     */
    public final SmsRespInfo getResetCode(String account) throws VideoGoNetSDKException {
        GetSmsResetPwd req = new GetSmsResetPwd();
        req.setAccount(account);
        req.setIdentyCode(null);
        req.setImageCode("");
        RetrievePwdRespInfo respInfo = (RetrievePwdRespInfo) RestfulUtils.request(
                new GetSmsCodeForResetPwdReq().buidParams(req), GetSmsCodeForResetPwdReq.URL,
                new GetSmsCodeForResetPwdResp());
        SmsRespInfo smsInfo = new SmsRespInfo();
        if (respInfo != null) {
            smsInfo.setType(respInfo.getType());
            smsInfo.setFuzzyContact(respInfo.getFuzzyContact());
        }
        return smsInfo;
    }

    /**
     * Sets the account's new password with the reset code it was sent. The password goes as its
     * MD5, as sign-in, registration and password change send it.
     */
    public final boolean resetPassword(String account, String code, String newPassword) throws VideoGoNetSDKException {
        RestfulUtils.postForm(new ResetPwdReq().buidParams(new ResetRequest(account, code, MD5Util.md5(newPassword))),
                ResetPwdReq.URL, new ResetPwdResp());
        return true;
    }

    /** The fields ResetPwdReq sends (ResetPwdInfo has only its getters). */
    private static final class ResetRequest extends ResetPwdInfo {
        private final String account;
        private final String code;
        private final String newPassword;

        ResetRequest(String account, String code, String newPassword) {
            this.account = account;
            this.code = code;
            this.newPassword = newPassword;
        }

        @Override
        public String getAccount() {
            return account;
        }

        @Override
        public String getSmsCode() {
            return code;
        }

        @Override
        public String getNewPassword() {
            return newPassword;
        }
    }
}
