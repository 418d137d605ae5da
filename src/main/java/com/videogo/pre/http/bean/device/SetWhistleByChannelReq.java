package com.videogo.pre.http.bean.device;

import java.util.List;

/**
 * Gson bean: each field name is its JSON key.
 */
public class SetWhistleByChannelReq {
    public List channelWhistleList;


}
