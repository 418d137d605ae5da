package com.videogo.pre.http.bean.device;

import com.videogo.pre.http.bean.BaseRespV3;
import java.util.List;

/**
 * Gson bean: each field name is its JSON key.
 */
public class RelatedIpcInfoResp extends BaseRespV3 {
    public List<RelatedIpcInfo> relatedIpcInfos;

    /** A camera linked to the device. */
    public static class RelatedIpcInfo {
        public String deviceSerial;
        public String deviceName;
        public int status;
    }
}
