package com.videogo.restful.model.devicemgr;

import java.util.List;
import unnamed.Alias;

/**
 * Response item filled from JSON by ReflectionUtils.populateFromJson; each @Alias names its JSON key.
 */
public class PanoramicInfo {
    @Alias("progress") private int progress;
    @Alias("levelPics") private List<PicInfo> levelPics;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public List<PicInfo> getLevelPics() {
        return levelPics;
    }

    public void setLevelPics(List<PicInfo> levelPics) {
        this.levelPics = levelPics;
    }
}
