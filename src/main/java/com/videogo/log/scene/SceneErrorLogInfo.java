/*
 * Holds one error log of type "app_error_info", put together by SceneErrorBuilder. The constructor
 * stamps the creation time and the current user name. build() copies the builder's IDs, error code
 * and description, copies the device ID when it is not empty, and takes the operation type and
 * auto-ID flag from the scene. SceneLogManager.addErrorLog then fills missing IDs, IP, category,
 * network type and bizId before logging it.
 */
package com.videogo.log.scene;

import android.text.TextUtils;

import com.oblatix.ezvizlog.CommonEvent;
import com.google.gson.annotations.SerializedName;
import com.videogo.util.LogUtil;

import unnamed.AppSettings;
import unnamed.LogScene;

public final class SceneErrorLogInfo extends CommonEvent {

    /**
     * 操作ID
     */
    @SerializedName("oid")
    public String operateId;

    /**
     * 日志ID
     */
    @SerializedName("tid")
    public String traceId;

    /**
     * 错误类型，业务方ID
     */
    @SerializedName("ecat")
    public String errorCategory;

    /**
     * 错误码
     */
    @SerializedName("ecode")
    public String errorCode;

    /**
     * 错误描述
     */
    @SerializedName("edesc")
    public String errorDesc;

    /**
     * 操作类型
     */
    @SerializedName("otype")
    public String operateType;

    @SerializedName("uid")
    public String userId;

    @SerializedName("ot")
    public long timestamp;

    @SerializedName("bid")
    public String bizId;

    @SerializedName("did")
    public String deviceId;

    @SerializedName("dm")
    public String deviceModel;

    @SerializedName("dv")
    public String deviceVersion;

    @SerializedName("nettype")
    public int networkType;

    @SerializedName("ip")
    public String ip;

    /**
     * Transient, so Gson leaves it out of the JSON; it only tells SceneLogManager whether it may
     * fill in missing operate and trace IDs.
     */
    public transient boolean autoGenerateId;

    protected SceneErrorLogInfo() {
        super("app_error_info");
        timestamp = System.currentTimeMillis();
        // The user name is read once here, so a later login change does not alter an already built
        // record.
        userId = AppSettings.getInstance().userName;
    }

    public static SceneErrorBuilder builder() {
        return new SceneErrorBuilder();
    }

    @Override
    public final String toString() {
        return "ErrorLog:errorCategory=" + errorCategory
                + "&operateId=" + operateId
                + "&traceId=" + traceId
                + "&operateType=" + operateType
                + "&errorCode=" + errorCode
                + "&errorDesc=" + errorDesc;
    }

    public static class SceneErrorBuilder {
        public String errorDesc;
        private String operateId;
        private String traceId;
        private String errorCode;
        public LogScene scene;
        private String deviceId;

        /**
         * Stores the code as its decimal text, e.g. -1 becomes "-1".
         */
        public final SceneErrorBuilder setErrorCode(final int errorCode) {
            this.errorCode = String.valueOf(errorCode);
            return this;
        }

        public final SceneErrorLogInfo build() {
            SceneErrorLogInfo info = new SceneErrorLogInfo();

            if (!TextUtils.isEmpty(deviceId)) {
                info.deviceId = deviceId;
            }

            info.operateId = operateId;
            info.traceId = traceId;
            info.errorCode = errorCode;
            info.errorDesc = errorDesc;

            // Without a scene, operateType stays null and addErrorLog drops the record without
            // logging it.
            if (scene != null) {
                info.operateType = scene.getSceneName();
                info.autoGenerateId = scene.isAutoGenerateId();
            }

            LogUtil.verboseLog("SceneErrorLogInfo", info.toString());
            return info;
        }
    }
}
