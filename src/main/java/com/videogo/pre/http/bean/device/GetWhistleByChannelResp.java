package com.videogo.pre.http.bean.device;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.model.device.ChannelWhistle;
import java.util.List;

/**
 * Gson bean: each field name is its JSON key.
 */
public class GetWhistleByChannelResp extends BaseRespV3 {
    public WhistleStatusByChannel getWhistleStatusByChannel;

    public static class WhistleStatusByChannel {
        public List<ChannelWhistle> channelWhistleList;
    }
}
