package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of BatchGetTokens; the wire keys are written by its request builder.
 */
public class BatchGetTokens extends BaseInfo {
    private int count;

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
