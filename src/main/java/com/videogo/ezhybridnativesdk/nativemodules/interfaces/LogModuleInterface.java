package com.videogo.ezhybridnativesdk.nativemodules.interfaces;

/** Where the hybrid SDK's statistics (dclog) and text logs (xlog) go. */
public interface LogModuleInterface {
    void dclogAction(int action);

    void dclogJSON(String json);

    /** level 1 debug, 2 info, 3 warn, other error. */
    void xlogAction(int level, String message);
}
