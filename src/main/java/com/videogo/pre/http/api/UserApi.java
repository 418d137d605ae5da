/*
 * Retrofit interface for account operations: registration, third-party account binding, password
 * reset, SMS and image-code verification, user config, cloud tokens, and the v3 cloud-account
 * calls for changing phone or email and deleting the account. The v3 paths return BaseRespV3,
 * while the api/ paths use BaseResp or their own response beans. All methods except
 * fetchUserConfig return RxJava Observables; fetchUserConfig returns SyncResponseCall instead.
 * Several flows take more than one step: one call requests a code, and a later check, reset or
 * modify call submits it.
 */
package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.http.bean.user.GetVercodeForResetResp;
import com.videogo.pre.http.bean.user.GetVercodeResp;
import com.videogo.pre.http.bean.user.PhoneResp;
import com.videogo.pre.http.bean.user.RegisterResp;
import com.videogo.pre.http.bean.user.TokenListResp;
import com.videogo.pre.http.bean.user.UserConfigResp;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

import unnamed.SyncResponseCall;
import rx.Observable;

public interface UserApi {

    /**
     * Int fields are always sent. Retrofit leaves a null String argument out of the form, so a
     * caller can omit email, phone or the oAuth fields by passing null.
     */
    @FormUrlEncoded
    @POST("api/user/regist")
    Observable<RegisterResp> registerUser(@Field("userName") String userName,
                                          @Field("password") String password,
                                          @Field("userType") int userType,
                                          @Field("email") String email,
                                          @Field("phoneNumber") String phone,
                                          @Field("smsCode") String smsCode,
                                          @Field("enableFeatureCode") int enableEcode,
                                          @Field("featureCode") String eCode,
                                          @Field("cuName") String cuName,
                                          @Field("oAuth") String oAuth,
                                          @Field("oAuthId") String oAuthId,
                                          @Field("oAuthAccToken") String oAuthToken,
                                          @Field("referrals") String referrals);
    /**
     * Sends the account credentials together with oAuth, oAuthId and oAuthAccToken, the same three
     * oAuth fields that registerUser accepts.
     */
    @FormUrlEncoded
    @POST("api/social/oauth/bind")
    Observable<BaseResp> oAuthBind(@Field("userName") String userName,
                                       @Field("password") String password,
                                       @Field("oAuth") String oAuth,
                                       @Field("oAuthId") String oAuthId,
                                       @Field("oAuthAccToken") String oAuthAccToken);
    /**
     * Sends that same oAuth triple plus a phone, a checkCode and a password, all in one form.
     */
    @FormUrlEncoded
    @POST("api/user/weakAccountInit")
    Observable<BaseResp> weakAccountInit(@Field("oAuth") String oAuth,
                                        @Field("oAuthId") String oAuthId,
                                        @Field("oAuthAccToken") String oAuthAccToken,
                                        @Field("phone") String phone,
                                        @Field("checkCode") String checkCode,
                                        @Field("password") String password
    );
    /**
     * The SMS code and the new password go out in one request, so the code check and the password
     * change happen in a single call.
     */
    @FormUrlEncoded
    @POST("api/user/password/reset")
    Observable<BaseResp> resetPassword(@Field("account") String account, @Field("smsCode") String smsCode, @Field("newPassword") String newPassword);

    /**
     * identyCode and imageCode are sent alongside the phone number. The spelling identyCode is
     * what goes on the wire and must match exactly.
     */
    @FormUrlEncoded
    @POST("api/other/smsCode/regist")
    Observable<GetVercodeResp> getPhoneVerCodeForRegister(@Field("phoneNumber") String phone, @Field("identyCode") String identyCode, @Field("imageCode") String imageCode);

    /**
     * The Java parameter is named phone, but it is sent under the form field account.
     */
    @FormUrlEncoded
    @POST("api/other/smsCode/reset")
    Observable<GetVercodeForResetResp> getVerCodeForReset(@Field("account") String phone, @Field("identyCode") String identyCode, @Field("imageCode") String imageCode);

    @FormUrlEncoded
    @POST("api/user/queryPhone")
    Observable<PhoneResp> queryPhone(@Field("userName") String userName);

    @FormUrlEncoded
    @POST("api/user/sms/check")
    Observable<BaseResp> validatePhoneCode(@Field("account") String account, @Field("smsCode") String smsCode);

    /**
     * Returns SyncResponseCall instead of an Observable, so it is not consumed through an RxJava
     * subscription like the other methods. The Java parameter field is sent as grayType.
     */
    @FormUrlEncoded
    @POST("api/user/fetchConfig")
    SyncResponseCall<UserConfigResp> fetchUserConfig(@Field("grayType") int field);

    /**
     * count is sent as the int given, with no bound checked here.
     */
    @FormUrlEncoded
    @POST("api/cloud/files/get")
    Observable<TokenListResp> getTokenList(@Field("featureCode") String featureCode,
                                           @Field("count") int count);



    /*****************************************
     * 云账号相关接口
     ****************************************/
    /**
     * 获取发送验证码的凭证
     */
    @FormUrlEncoded
    @POST("v3/sms/nologin/checkcode")
    Observable<BaseRespV3> getServiceCheckCode(@Field("from")String from, @Field("bizType")String bizType);

    /**
     * 校验发送验证码的凭证
     */
    @FormUrlEncoded
    @PUT("v3/sms/nologin/checkcode")
    Observable<BaseRespV3> checkServiceCheckCode(@Field("account") String account, @Field("checkcode")String checkcode,
                                               @Field("bizType")String bizType);

    /**
     * Unlike getServiceCheckCode, this login-path variant sends only bizType and no from field. It
     * shares its path with checkVerifyCode, which uses PUT, so the HTTP method alone tells the two
     * requests apart.
     */
    @FormUrlEncoded
    @POST("v3/sms/login/checkcode")
    Observable<BaseRespV3> getVerifyCode(@Field("bizType")String bizType);

    /**
     * 校验验证码
     */
    @FormUrlEncoded
    @PUT("v3/sms/login/checkcode")
    Observable<BaseRespV3> checkVerifyCode(@Field("checkcode")String checkcode, @Field("bizType")String bizType);

    /**
     * 修改手机号
     * @param newPhone 需要设置的手机号
     * @param oldBizType 修改前验证码的业务类型
     * @param oldCheckcode 修改前验证码
     * @param newPhoneCheckcode 新手机的验证码
     * */
    @FormUrlEncoded
    @PUT("v3/users/info/phone")
    Observable<BaseRespV3> modeifyUserPhone(@Field("newPhone")String newPhone,
                                            @Field("oldBizType")String oldBizType,
                                            @Field("oldCheckcode")String oldCheckcode,
                                            @Field("newPhoneCheckcode") String newPhoneCheckcode);

    /**
     * 修改邮箱
     * @param newEmail 需要设置的邮箱
     * @param oldBizType 修改前验证码的业务类型
     * @param oldCheckcode 修改前验证码
     * @param newEmailCheckcode 新邮箱的验证码
     * */
    @FormUrlEncoded
    @PUT("v3/users/info/email")
    Observable<BaseRespV3> modeifyUserEmail(@Field("newEmail")String newEmail,
                                            @Field("oldBizType")String oldBizType,
                                            @Field("oldCheckcode")String oldCheckcode,
                                            @Field("newEmailCheckcode") String newEmailCheckcode);
    /**
     * 删除云账号
     * */
    @DELETE("v3/users")
    Observable<BaseRespV3> deleteUsers(@Query("checkcode")String checkcode);

    /**
     * 检查云账号是否可以删除
     * */
    @GET("v3/userdevices/v1/users/annul")
    Observable<BaseRespV3> checkUserCanDelete();
}
