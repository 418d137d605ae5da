/*
 * One version entry: description, model, size, download URL, MD5 and version string, plus an
 * interim URL, MD5 and version, and a version17 string. The interim fields form their own URL, MD5
 * and version set beside the main one, and each value is stored only as given. size is an int, so
 * it holds values up to Integer.MAX_VALUE.
 */
package com.videogo.restful.bean.resp;

import unnamed.Alias;

/**
 * Response item filled from JSON by ReflectionUtils.populateFromJson; each @Alias names its JSON key.
 */
public class VersionItem {
    @Alias("desc") private String desc;
    /**
     * The three interim fields have independent setters, so nothing checks that they describe the
     * same package.
     */
    @Alias("interimMd5") private String interimMd5;
    @Alias("interimUrl") private String interimUrl;
    @Alias("interimVersion") private String interimVersion;
    @Alias("md5") private String md5;
    @Alias("model") private String model;
    /**
     * An int here, unlike RemoteVersion.apkSize, which is a long.
     */
    @Alias("size") private int size;
    @Alias("url") private String url;
    @Alias("version") private String version;
    @Alias("version17") private String version17;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setInterimMd5(String interimMd5) {
        this.interimMd5 = interimMd5;
    }

    public void setInterimUrl(String interimUrl) {
        this.interimUrl = interimUrl;
    }

    public void setInterimVersion(String interimVersion) {
        this.interimVersion = interimVersion;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersion17(String version17) {
        this.version17 = version17;
    }
}
