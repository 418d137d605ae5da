/*
 * Gathers scene operation and error logs, links them through operate and trace IDs remembered per
 * operation type, and hands them to OblatixLog. addOperationLog resolves the IDs and queues a
 * record. addErrorLog resolves IDs from the same maps and queues a matching FAIL record; then, on
 * the report thread, it enriches and logs the error and calls flush(). flush() sends queued
 * records only after an error has passed through that thread and set initialized, so operation
 * records wait until then. Records arrive from several threads, hence the copy-on-write list and
 * the synchronized maps.
 */
package com.videogo.log.scene;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.oblatix.ezvizlog.OblatixLog;
import com.videogo.main.AppManager;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.AppSettings;

public class SceneLogManager {
    /**
     * Copy-on-write, so flush() can take a snapshot while other threads keep adding.
     */
    private List<SceneOperationLogInfo> pendingLogs;
    public String bizType;
    public String bizId;
    private boolean initialized;
    private Map<String, String> operateIds;
    private Map<String, String> traceIds;
    private int state;
    private ThreadManager.ThreadPool reportThread;

    public SceneLogManager() {
        initialized = false;
        bizType = "";
        pendingLogs = new CopyOnWriteArrayList<>();
        // logs come from the main thread and from workers: an ArrayMap changed by two threads at once also
        // spoils the arrays it shares with every other ArrayMap of the process (Glide's among them)
        operateIds = Collections.synchronizedMap(new ArrayMap<String, String>());
        traceIds = Collections.synchronizedMap(new ArrayMap<String, String>());

        // One ID per manager, stamped on every error and operation record it sends.
        bizId = generateId();

        reportThread = ThreadManager.getNamedExecutor("LOG_REPORT_SERVICE");

        // flush() sends only when state is 1, and addErrorLog returns early when it is 0. Nothing
        // else sets it, and OblatixLog applies the server's collection setting, so it starts at 1.
        state = 1;
    }

    public final void addOperationLog(final SceneOperationLogInfo info) {
        if (info == null || info.operateType == null) {
            return;
        }

        LogUtil.infoLog("SCENE_LOG_TAG", info.toString());

        // With auto IDs, a type's first record, or any START or COMMAND record, opens a new
        // operateId, and records of other statuses reuse it. For example, START gets A, a later
        // record of another status also gets A, and the next START gets B.
        if (info.autoGenerateId && info.operateId == null) {
            if (operateIds.get(info.operateType) == null) {
                info.operateId = generateId();
                operateIds.put(info.operateType, info.operateId);
            } else if (TextUtils.equals(info.operateStatus, SceneOperate.START.operate) ||
                    TextUtils.equals(info.operateStatus, SceneOperate.COMMAND.operate)) {
                info.operateId = generateId();
                operateIds.put(info.operateType, info.operateId);
            } else {
                info.operateId = operateIds.get(info.operateType);
            }
        } else {
            // Otherwise the caller's operateId, even null, becomes the type's current one; a null
            // entry reads back as absent.
            operateIds.put(info.operateType, info.operateId);
        }

        if (info.autoGenerateId && info.traceId == null) {
            info.traceId = generateId();
            traceIds.put(info.operateType, info.traceId);
        } else {
            traceIds.put(info.operateType, info.traceId);
        }

        pendingLogs.add(info);

    }

    public final void addErrorLog(final SceneErrorLogInfo info) {
        if (info == null || info.operateType == null || state == 0) {
            return;
        }

        // Error logs only read the maps: they join the type's current operation, or take a one-off
        // ID that no later record shares.
        if (info.autoGenerateId && info.operateId == null) {
            if (operateIds.get(info.operateType) != null) {
                info.operateId = operateIds.get(info.operateType);
            } else {
                info.operateId = generateId();
            }
        }

        if (info.autoGenerateId && info.traceId == null) {
            if (traceIds.get(info.operateType) != null) {
                info.traceId = traceIds.get(info.operateType);
            } else {
                info.traceId = generateId();
            }
        }

        LogUtil.infoLog("SCENE_LOG_TAG", info.toString());

        //add operation log
        SceneOperationLogInfo i = new SceneOperationLogInfo();
        // The FAIL record is new, so its autoGenerateId is false and addOperationLog stores these
        // IDs as the type's current ones.
        i.operateId = info.operateId;
        i.traceId = info.traceId;
        i.operateStatus = SceneOperate.FAIL.operate;
        i.operateType = info.operateType;
        addOperationLog(i);

        reportThread.execute(new Runnable() {
            @Override
            public final void run() {
                // Set only here, on the report thread; this is what first lets flush() send
                // anything.
                initialized = true;
                info.ip = AppManager.getInstance().getNetIP();
                info.errorCategory = bizType;

                final int networkType = Utils.getNetworkType();
                // Four platform network types map to 1 through 4, and no network maps to 5; any
                // other type while connected leaves networkType at 0.
                if (Utils.isNetworkAvailable(AppSettings.getInstance().application)) {
                    if (networkType == 13) {
                        info.networkType = 1;
                    } else if (networkType == 12) {
                        info.networkType = 2;
                    } else if (networkType == 11) {
                        info.networkType = 3;
                    } else if (networkType == 10) {
                        info.networkType = 4;
                    }
                } else {
                    info.networkType = 5;
                }

                info.bizId = bizId;
                OblatixLog.log(info);
                flush();
            }
        });
    }

    /**
     * Synchronized so two calls cannot send the same snapshot; removing exactly the snapshot keeps
     * records added during the loop for the next call.
     */
    public final synchronized void flush() {
        if (state == 1 && initialized) {
            List<SceneOperationLogInfo> sent = new ArrayList<>(pendingLogs);
            for (SceneOperationLogInfo info : sent) {
                info.bizId = bizId;
                info.bizType = bizType;
                OblatixLog.log(info);
            }
            pendingLogs.removeAll(sent);
        }
    }

    private static String generateId() {
        // A UUID's 36 characters minus its 4 hyphens leave 32 hex digits, so the cut to 32 does
        // not shorten it.
        String result = UUID.randomUUID().toString();
        if (result != null) {
            result = result.replace("-", "");
            if (result.length() > 32) {
                result = result.substring(0, 32);
            }
        }

        return result;
    }
}
