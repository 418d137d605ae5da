/*
 * Each call is passed straight through. dclogAction wraps the action code in a DclogEvent,
 * dclogJSON forwards the text without parsing it, and xlogAction chooses a LogUtil level from the
 * numeric level.
 */
package com.videogo.reactnative;

import com.oblatix.ezvizlog.OblatixLog;
import com.videogo.ezhybridnativesdk.nativemodules.interfaces.LogModuleInterface;
import com.videogo.util.LogUtil;

import unnamed.DclogEvent;

/**
 * Routes React Native SDK log calls to OblatixLog and to LogUtil under the tag "RN".
 */
public class ImplLogModule implements LogModuleInterface {
    @Override
    public void dclogAction(int action) {
        OblatixLog.log(new DclogEvent(action));
    }

    @Override
    public void dclogJSON(String json) {
        // The JSON text is not parsed here; it is logged as a one-element string array.
        OblatixLog.log(new String[]{json});
    }

    @Override
    public void xlogAction(int level, String message) {
        // Levels 1, 2 and 3 map to debug, info and warn; any other value, such as 0, 4 or a
        // negative number, is logged as an error.
        switch (level) {
            case 1:
                LogUtil.debugLog("RN", message);
                return;
            case 2:
                LogUtil.infoLog("RN", message);
                return;
            case 3:
                LogUtil.warnLog("RN", message);
                return;
            default:
                LogUtil.errorLog("RN", message);
                return;
        }
    }
}
