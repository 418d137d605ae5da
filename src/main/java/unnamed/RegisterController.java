/*
 * Sends account registration requests: an email verification code request posted as a form, a code
 * check, and the final user registration, using the shared VideoGoApi or RestfulUtils. The single
 * instance reads the hardware code and name from AppSettings once, when it is built, and
 * registUser sends them with every registration. Server errors come back as
 * VideoGoNetSDKException, so every boolean result is true whenever no exception is thrown, apart
 * from registUser's null case.
 */
package unnamed;

import com.videogo.register.RegistInfo;
import com.videogo.restful.SDKRegistInfo;
import com.videogo.restful.bean.req.GetEmailRegister;
import com.videogo.restful.bean.resp.SmsRespInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.other.GetEmailCodeForRegisterReq;
import com.videogo.restful.model.other.GetSmsCodeForRegisterResp;
import com.videogo.util.LogUtil;

/**
 * 注册相关请求
 */
public final class RegisterController {

    /**
     * Created on the first getInstance call and kept afterward.
     */
    private static RegisterController instance = null;

    public VideoGoApi accountManager = null;

    public String hardwareCode = null;
    public String hardwareName = null;

    private RegisterController() {

        // Hardware values are copied once here, so later changes in AppSettings are not seen by
        // this instance.
        accountManager = VideoGoApi.getInstance();
        hardwareCode = AppSettings.getInstance().getHardwareCode();
        LogUtil.debugLog("mHardwareCode =", hardwareCode);
        hardwareName = AppSettings.getInstance().getHardwareName();
        LogUtil.debugLog("mHardwareName =", hardwareName);
    }

    public static RegisterController getInstance() {
        if (instance == null) {
            instance = new RegisterController();
        }
        return instance;
    }
    
    /**
     * 获取邮箱注册验证码
     *
     * @param identifyCode 识别码
     * @param email        邮箱
     * @param imageCode    图片验证码
     * @param respInfo     返回信息
     */
    public final boolean requestEmailCode(String identifyCode, String email,
                                          String imageCode, SmsRespInfo respInfo) throws VideoGoNetSDKException {
        GetEmailRegister register = new GetEmailRegister();
        register.setIdentyCode(identifyCode);
        register.setEmail(email);
        register.setImageCode(imageCode);
        // The request model builds the form parameters from the register bean, and
        // GetSmsCodeForRegisterResp parses the response.
        GetEmailCodeForRegisterReq model = new GetEmailCodeForRegisterReq();

        // 发送接口请求
        SmsRespInfo result = (SmsRespInfo) RestfulUtils.postForm(
                        model.buidParams(register), "/api/other/email/regist", new GetSmsCodeForRegisterResp());

        // 解析返回结果
        if (respInfo != null && result != null) {
            // Only type and fuzzy contact are copied. The method returns true whenever postForm does
            // not throw, and failures surface as VideoGoNetSDKException.
            respInfo.setType(result.getType());
            respInfo.setFuzzyContact(result.getFuzzyContact());
        }
        return true;
    }


    /**
     * 验证邮箱
     *
     * @param email      String 邮箱号
     * @param verifyCode String 验证码
     */
    public final boolean submitVerify(String email, String verifyCode) throws VideoGoNetSDKException {
        // The email is passed as verifySmsCode's first argument, and a wrong code surfaces as an
        // exception rather than as false.
        this.accountManager.verifySmsCode(email, verifyCode);
        return true;
    }

    /**
     * 注册用户
     *
     * @param param 注册信息
     * @return 参数为空时返回false
     */
    public final boolean registUser(RegistInfo param) throws VideoGoNetSDKException {
        if (param == null) {
            LogUtil.errorLog("RegisterCtrl", "registUser->malloc param fail");
            return false;
        } else {
            String areaId;
            if (param.getUserType() == 0) {//普通用户取家庭区域，否则取企业区域
                areaId = param.getFamilyAreaId();
            } else {
                areaId = param.getCompanyareaId();
            }
            // The password fills both password fields, and the hardware code and name come from
            // the constructor.
            SDKRegistInfo info = new SDKRegistInfo(param.getUserName(), param.getPassword(),
                param.getPassword(), param.getUserType(), param.getContact(), areaId, param.getPhoneNum(),
                param.getVcode(), param.getCompanyAddress(), param.getmFixedPhone(), param.getEmail(),
                hardwareCode, hardwareName, param.getReferrals(), param.getmAreaId(), param.getRegType());
            accountManager.register(info);
        }
        return true;
    }

}
