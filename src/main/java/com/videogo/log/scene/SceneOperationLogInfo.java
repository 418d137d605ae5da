/*
 * Holds one operation log of type "app_operation_info", built through SceneOperationBuilder. The
 * constructor stamps the creation time and the current user name. build() copies the IDs, status,
 * extra and description, and takes the operation type and auto-ID flag from the scene. bizId and
 * bizType stay unset until SceneLogManager.flush() fills them just before sending.
 */
package com.videogo.log.scene;

import com.oblatix.ezvizlog.CommonEvent;
import com.google.gson.annotations.SerializedName;
import com.videogo.util.LogUtil;

import unnamed.AppSettings;
import unnamed.LogScene;

public final class SceneOperationLogInfo extends CommonEvent {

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
     * 业务类型
     */
    @SerializedName("btype")
    public String bizType;

    @SerializedName("otype")
    public String operateType;

    /**
     * SceneLogManager compares this with the START, COMMAND and FAIL values of SceneOperate to
     * decide when a new operateId begins.
     */
    @SerializedName("ostatus")
    public String operateStatus;

    @SerializedName("oextra")
    public String extra;

    @SerializedName("odesc")
    public String desc;

    @SerializedName("uid")
    public String userId;

    @SerializedName("ot")
    public long timestamp;

    @SerializedName("bid")
    public String bizId;

    /**
     * Transient, so Gson skips it; it only steers ID generation in addOperationLog.
     */
    public transient boolean autoGenerateId;

    protected SceneOperationLogInfo() {
        super("app_operation_info");
        timestamp = System.currentTimeMillis();
        userId = AppSettings.getInstance().userName;
    }

    public static SceneOperationBuilder builder() {
        return new SceneOperationBuilder();
    }

    @Override
    public final String toString() {
        return "OperateionLog:operateId=" + operateId
                + "&traceId=" + traceId
                + "&operateType=" + operateType
                + "&operateStatus=" + operateStatus
                + "&extra=" + extra
                + "&desc=" + desc;
    }

    public static class SceneOperationBuilder {
        private String traceId;
        private String operateId;
        public String extra;
        public String desc;
        public LogScene scene;
        private String operateStatus;

        public final SceneOperationLogInfo build() {
            final SceneOperationLogInfo info = new SceneOperationLogInfo();
            info.traceId = traceId;
            info.operateId = operateId;

            // With no scene, operateType stays null and addOperationLog discards the record.
            if (scene != null) {
                info.operateType = scene.getSceneName();
                info.autoGenerateId = scene.isAutoGenerateId();
            }

            info.operateStatus = operateStatus;
            info.extra = extra;
            info.desc = desc;
            LogUtil.verboseLog("SceneOperationLogInfo", info.toString());
            return info;
        }
    }
}
