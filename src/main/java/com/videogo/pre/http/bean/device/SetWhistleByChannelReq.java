package com.videogo.pre.http.bean.device;

import com.videogo.pre.model.device.ChannelWhistle;
import java.util.ArrayList;

/**
 * Gson bean: each field name is its JSON key.
 */
public class SetWhistleByChannelReq {
    public ArrayList<ChannelWhistle> channelWhistleList;


}
