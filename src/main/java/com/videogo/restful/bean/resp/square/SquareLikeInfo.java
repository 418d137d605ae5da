package com.videogo.restful.bean.resp.square;

import java.util.List;
import unnamed.Alias;

/**
 * Response item filled from JSON by ReflectionUtils.populateFromJson; each @Alias names its JSON key.
 */
public class SquareLikeInfo {
    @Alias("currentTime") private long currentTime;
    @Alias("mSquareVideoInfoList") private List<SquareVideoInfo> mSquareVideoInfoList;

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public void setmSquareVideoInfoList(List<SquareVideoInfo> mSquareVideoInfoList) {
        this.mSquareVideoInfoList = mSquareVideoInfoList;
    }
}
