/*
 * Parses a login response into a LoginRespData, which is returned even when paserCode rejects the
 * result. On success it reads session, switch and user fields from loginResp, from its nested
 * userDto and from an optional hikCloudUser. Separately from the code check, an optional top-level
 * terminalObject supplies the terminal limit, the phone, the user ID and the bound terminals.
 * optBindTerminalList builds those terminals and is also used by GetUserTerminalListResp. The
 * constructor sets mobileStatKey to 4103.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.BindTerminal;
import com.videogo.restful.bean.resp.HikCloudUser;
import com.videogo.restful.bean.resp.LoginRespData;
import com.videogo.restful.bean.resp.UserDto;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;
import com.videogo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录响应体
 */
public class LoginResp extends BaseResponse {
    /**
     * Log tag for the debug messages written when an optional object is missing.
     */
    private static final String TAG                   = "LoginResp";
    /**
     * Key names used at the top level and inside loginResp, userDto and terminalObject; AREADOMAIN
     * is read from userDto but stored on LoginRespData.
     */
    public static final  String LOGINRESP             = "loginResp";        //登录响应
    public static final  String SESSIONID             = "sessionId";        //会话ID
    public static final  String TERMINAL_LIST         = "terminalList";     //终端列表
    public static final  String TERMINAL_OBJECT       = "terminalObject";   //终端信息
    public static final  String LIMIT                 = "limit";
    public static final  String USERDTO               = "userDto";          //用户dto
    public static final  String HIKCLOUDUSER          = "hikCloudUser";     //云用户
    public static final  String HTTPS                 = "https";            //https开关
    public static final  String ENABLEP2P             = "enableP2P";        //p2p开关
    /**
     * ENABLEP2PNEW is the key whose value goes into setEnableP2P.
     */
    public static final  String ENABLEP2PNEW          = "enableP2PNew";     //p2p开关(新)
    public static final  String TRANSFERRING          = "transferring";     //转发开关
    public static final  String MINUTE                = "minute";           //分钟
    public static final  String SECOND                = "second";           //秒
    public static final  String USER_CODE             = "userCode";         //用户唯一码
    public static final  String USER_ID               = "userId";           //用户ID
    public static final  String IS_BIND_TERMINAL      = "isBindTerminal";   //终端绑定开关
    public static final  String USER_BIND_TYPE        = "userBindType";     //绑定类型
    public static final  String AUTH_TYPE             = "authType";         //授权类型
    public static final  String IS_OPEN_TERMINAL      = "isOpenTerminal";   //终端启用开关
    public static final  String SSP                   = "ssp";
    public static final  String ENABLEUSERCLOUD       = "enableUserCloud";  //userCloud开关
    public static final  String AREADOMAIN            = "areaDomain";       //区域域名
    private static final String CLOUD_SERVICE_SHIELD  = "cloudserviceShield";

    /**
     * Fields of the userDto object, copied into a UserDto the same way GetUserInfoResp does,
     * except that indexCode uses optString here.
     */
    public static final  String AVATARPATH            = "avatarPath";       //头像链接
    public static final  String CATEGORY              = "category";         //类型
    public static final  String COMPANYADDRESS        = "companyAddress";   //公司地址
    public static final  String CONTACT               = "contact";          //昵称
    public static final  String EMAIL                 = "email";            //邮箱
    public static final  String FIXEDPHONE            = "fixedPhone";       //固定电话
    public static final  String HOMETITLE             = "homeTitle";        //家庭名称
    public static final  String INDEXCODE             = "indexCode";
    public static final  String LASTLOGINDEVICE       = "lastLoginDevice";  //最后登陆设备
    public static final  String LOCATION              = "location";         //地址
    public static final  String PHONE                 = "phone";            //手机号
    public static final  String REGISTERTIME          = "registerTime";     //注册时间
    public static final  String SCORE                 = "score";            //积分
    public static final  String USERTYPE              = "userType";        //用户类型
    public static final  String LASTLOGINTIME         = "lastLoginTime";  //最后登陆时间
    public static final  String AREA_ID               = "areaId";                 //区域ID
    public static final  String AREA_INFO             = "areaName";               //区域信息

    /**
     * Fields of the optional hikCloudUser object.
     */
    public static final  String COVERTYPE            = "coverType";            //覆盖类型
    public static final  String CREATETIME           = "createTime";
    public static final  String EXPIRETIME           = "expireTime";     //过期时间
    public static final  String TOTALDAYS            = "totalDays";
    public static final  String TOTALSIZE            = "totalSize";            //总共云存储
    public static final  String UPDATETIME           = "updateTime";
    public static final  String USEDSIZE             = "usedSize";             //已使用云存储
    public static final  String USERENABLE           = "userEnable";           //用户可用
    public static final  String USERID               = "userId";               //用户ID
    public static final  String USERNAME             = "userName";             //用户姓名

    public LoginResp() {
        super();
        mobileStatKey = 4103;
    }

    @Override
    public Object paser(String result) throws VideoGoNetSDKException, JSONException {
        // Created before the code check, so a LoginRespData is returned even on failure, possibly
        // with no fields set.
        LoginRespData loginRespData = new LoginRespData();
        HikCloudUser hikCloudUser;
        List<BindTerminal> bindTerminalList = null;
        // The JSON is parsed before the code check, so malformed text throws JSONException
        // whatever paserCode would report, and obj is needed later for terminalObject.
        JSONObject obj = new JSONObject(result);
        if (paserCode(result)) {
            // getJSONObject makes loginResp required on success, and its absence throws
            // JSONException.
            JSONObject loginObj = obj.getJSONObject(LOGINRESP);
            UserDto userDto = new UserDto();
            hikCloudUser = new HikCloudUser();
            // SSP and https default to 1 when absent, and the other ints default to 0; for
            // example, a loginResp with no minute key gives setMinute(0) and no https key gives
            // setHttps(1).
            loginRespData.setSSP(loginObj.optInt(SSP, 1));
            loginRespData.setBindTerminal(loginObj.optInt(IS_BIND_TERMINAL));
            loginRespData.setOpenTerminal(loginObj.optInt(IS_OPEN_TERMINAL));
            // sessionId, userId, userCode and authType become an empty string when absent.
            loginRespData.setSessionId(loginObj.optString(SESSIONID));
            loginRespData.setUserId(loginObj.optString(USER_ID));
            loginRespData.setEnableP2P(loginObj.optInt(ENABLEP2PNEW));
            loginRespData.setEnableUserCloud(loginObj.optInt(ENABLEUSERCLOUD));
            loginRespData.setUserCode(loginObj.optString(USER_CODE));
            loginRespData.setHttps(loginObj.optInt(HTTPS, 1));
            loginRespData.setMinute(loginObj.optInt(MINUTE));
            loginRespData.setSecond(loginObj.optInt(SECOND));
            loginRespData.setAuthType(loginObj.optString(AUTH_TYPE));
            loginRespData.setUserBindType(loginObj.optInt(USER_BIND_TYPE));
            loginRespData.setCloudserviceShield(loginObj.optInt(CLOUD_SERVICE_SHIELD));
            // optBoolean gives false when transferring is absent.
            loginRespData.setTransferring(loginObj.optBoolean(TRANSFERRING));
            // userDto is required: a success response without it throws JSONException here, after
            // the fields above were already set on loginRespData.
            JSONObject userdtoObj = loginObj.getJSONObject(USERDTO);
            // areaDomain is read from userDto but kept on LoginRespData, not on UserDto.
            loginRespData.setAreaDomain(userdtoObj.optString(AREADOMAIN, ""));
            // jsonNullString turns absent or JSON-null free-text fields into an empty string.
            userDto.setAvatarPath(jsonNullString(AVATARPATH,userdtoObj));
            userDto.setCategory(userdtoObj.optInt(CATEGORY, 0));
            userDto.setCompanyAddress(jsonNullString(COMPANYADDRESS,userdtoObj));
            userDto.setContact( jsonNullString(CONTACT,userdtoObj));
            userDto.setEmail(jsonNullString(EMAIL,userdtoObj));
            userDto.setFixedPhone( jsonNullString(FIXEDPHONE,userdtoObj));
            userDto.setHomeTitle(jsonNullString(HOMETITLE,userdtoObj));
            // optString with no default gives an empty string when indexCode is absent, where
            // GetUserInfoResp throws.
            userDto.setIndexCode(userdtoObj.optString(INDEXCODE));
            userDto.setLastLoginDevice(userdtoObj.optString(LASTLOGINDEVICE, ""));
            userDto.setLastLoginTime(userdtoObj.optString(LASTLOGINTIME, ""));
            userDto.setLocation(jsonNullString(LOCATION,userdtoObj));
            userDto.setPhone(userdtoObj.optString(PHONE, ""));
            userDto.setRegisterTime(userdtoObj.optString(REGISTERTIME, ""));
            userDto.setScore(userdtoObj.optInt(SCORE, 0));
            userDto.setUserType(userdtoObj.optInt(USERTYPE, 0));
            // -1 stands for an absent areaId.
            userDto.setAreaId(userdtoObj.optInt(AREA_ID, -1));
            userDto.setAreaInfo(userdtoObj.optString(AREA_INFO, ""));
            loginRespData.setUserInfo(userDto);


            JSONObject hikCloudUserObj = null;
            // hikCloudUser is optional: getJSONObject throws when it is missing or is not an
            // object, and the catch only logs, leaving hikCloudUserObj null.
            try {
                hikCloudUserObj = loginObj.getJSONObject(HIKCLOUDUSER);
            } catch (Exception e) {
                LogUtil.debugLog(TAG, "no hikCloudUser");
            }
            // setHikCloudUser is called only when the object exists; otherwise loginRespData keeps
            // whatever hikCloudUser it started with.
            if (hikCloudUserObj != null) {
                hikCloudUser.setCoverType(hikCloudUserObj.optInt(COVERTYPE));
                hikCloudUser.setCreateTime(hikCloudUserObj.optString(CREATETIME));
                hikCloudUser.setExpireTime(hikCloudUserObj.optString(EXPIRETIME));
                // Days and sizes are read as longs, and missing values become 0.
                hikCloudUser.setTotalDays(hikCloudUserObj.optLong(TOTALDAYS));
                hikCloudUser.setTotalSize(hikCloudUserObj.optLong(TOTALSIZE));
                hikCloudUser.setUpdateTime(hikCloudUserObj.optString(UPDATETIME));
                hikCloudUser.setUsedSize(hikCloudUserObj.optLong(USEDSIZE));
                hikCloudUser.setUserEnable(hikCloudUserObj.optInt(USERENABLE));
                hikCloudUser.setUserId(hikCloudUserObj.optString(USERID));
                hikCloudUser.setUserName(hikCloudUserObj.optString(USERNAME));

                loginRespData.setHikCloudUser(hikCloudUser);
            }
        }


        // terminalObject is read even when paserCode rejected the result, so a failed login can
        // still return the terminal limit and the bound terminals.
        JSONObject terminalObj = null;
        try {
            terminalObj = obj.getJSONObject(TERMINAL_OBJECT);
        } catch (Exception e) {
            LogUtil.debugLog(TAG, "no terminalObject");
        }

        if (terminalObj != null) {
            // setUserId here replaces the userId taken from loginResp whenever terminalObject
            // exists, even with an empty string if terminalObject has no userId.
            loginRespData.setLimit(terminalObj.optInt(LIMIT));
            loginRespData.setPhone(terminalObj.optString(PHONE));
            loginRespData.setUserId(terminalObj.optString(USER_ID));

            JSONArray bindTerminalArr = null;
            try {
                // A missing terminalList is only logged, and the bound terminal list stays unset.
                bindTerminalArr = terminalObj.getJSONArray(TERMINAL_LIST);
            } catch (Exception e) {
                LogUtil.debugLog(TAG, "no terminalList");
            }
            if (bindTerminalArr != null) {
                // Kept in the method-local list only so it can be handed to setBindTerminalList.
                bindTerminalList = optBindTerminalList(bindTerminalArr);
                loginRespData.setBindTerminalList(bindTerminalList);
            }
        }
        return loginRespData;
    }

    /**
     * Returns an empty string when the key is absent or is JSON null; optString would return the
     * text null for a JSON null.
     */
    private String jsonNullString(String key,JSONObject object){
        return object.isNull(key)?"":object.optString(key);
    }

    /**
     * Builds one BindTerminal per array element through ReflectionUtils.populateFromJson, keeping
     * the array order; a null or empty array gives an empty list, never null. getJSONObject throws
     * JSONException if an element is not an object.
     */
    public static List<BindTerminal> optBindTerminalList(JSONArray bindTerminalArr) throws JSONException {
        List<BindTerminal> bindTerminalList = new ArrayList<BindTerminal>();
        if (bindTerminalArr != null) {
            for (int i = 0; i < bindTerminalArr.length(); i++) {
                JSONObject object = bindTerminalArr.getJSONObject(i);
                BindTerminal terminal = new BindTerminal();
                ReflectionUtils.populateFromJson(object,terminal);
                bindTerminalList.add(terminal);
            }
        }
        return bindTerminalList;
    }
}
