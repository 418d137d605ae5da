package com.videogo.pre.http.bean;

import java.util.Map;

/**
 * Gson body of the v3 interfaces: {"meta":{"code":200,"message":"..."}, ...}. meta.code 200 is
 * success; httpCode is not in the JSON, ApiCall stores the HTTP status there.
 */
public class BaseRespV3 {
    public Meta meta;
    public int httpCode;
    /** Value of the devconfig key/value interface, itself a JSON text. */
    public String valueInfo;

    public static class Meta {
        public int code;
        public String message;
        public Map<String, String> moreInfo;
    }
}
