/*
 * Gson fills these fields from the check's body; any field missing from the JSON stays null or
 * zero.
 */
package com.videogo.ezhybridnativesdk.nativemodules.update;

import java.util.List;

/** Answer of nodeupdate/v3/rn/check: {"meta":{"code":200},"maxage":seconds,"data":[BidInfo…]}. */
public class RnCheckResp {
    public Meta meta;
    public long maxage;
    public List<BidInfo> data;

    public static class Meta {
        public int code;
        public String message;
    }
}
