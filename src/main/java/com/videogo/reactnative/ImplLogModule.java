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
    public void dclogAction(int i) {
        OblatixLog.log(new DclogEvent(i));
    }

    @Override
    public void dclogJSON(String str) {
        OblatixLog.log(new String[]{str});
    }

    @Override
    public void xlogAction(int i, String str) {
        // 1 is debug, 2 info, 3 warn. Any other value, including 0 and negatives, logs as an
        // error.
        switch (i) {
            case 1:
                LogUtil.debugLog("RN", str);
                return;
            case 2:
                LogUtil.infoLog("RN", str);
                return;
            case 3:
                LogUtil.warnLog("RN", str);
                return;
            default:
                LogUtil.errorLog("RN", str);
                return;
        }
    }
}
