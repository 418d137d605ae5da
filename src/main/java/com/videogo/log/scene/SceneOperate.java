package com.videogo.log.scene;

/**
 * Status of an operation log entry, as written in operateStatus.
 */
public enum SceneOperate {
    START("start"),
    COMMAND("command"),
    FAIL("fail");

    public final String operate;

    SceneOperate(String operate) {
        this.operate = operate;
    }
}
