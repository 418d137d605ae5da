/*
 * Supplies log scenes through LogScene; its one constant, LIFE_CYCLE, names the scene "life_cycle"
 * and turns off automatic ID generation.
 */
package com.videogo.log.scene;

import unnamed.LogScene;

public enum BaseScene implements LogScene {
    LIFE_CYCLE("life_cycle", false);

    private String sceneName;
    private boolean concurrent;

    BaseScene(String sceneName, boolean concurrent) {
        this.sceneName = sceneName;
        this.concurrent = concurrent;
    }

    @Override
    public final String getSceneName() {
        return sceneName;
    }

    /**
     * The concurrent flag is what the builders copy into autoGenerateId.
     */
    @Override
    public final boolean isAutoGenerateId() {
        return concurrent;
    }
}
