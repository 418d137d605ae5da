package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of DeleteCloudFileInfo; the wire keys are written by its request builder.
 */
public class DeleteCloudFileInfo extends BaseInfo {
    private String cloudFiles;

    public String getCloudFiles() {
        return cloudFiles;
    }

    public void setCloudFiles(String cloudFiles) {
        this.cloudFiles = cloudFiles;
    }
}
