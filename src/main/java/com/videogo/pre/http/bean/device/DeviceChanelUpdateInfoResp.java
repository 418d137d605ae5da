package com.videogo.pre.http.bean.device;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.restful.bean.resp.ChanelUpdateInfo;
import java.util.List;

/**
 * Gson bean: each field name is its JSON key.
 */
public class DeviceChanelUpdateInfoResp extends BaseResp {
    public List<ChanelUpdateInfo> status;


}
