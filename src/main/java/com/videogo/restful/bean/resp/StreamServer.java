/*
 * Describes one stream server: its cloud type and type codes, an index string, a load figure,
 * command and data ports for an external and an internal side, and a list of IspInfo entries. The
 * four port fields are separate ints with no rule tying them together.
 */
package com.videogo.restful.bean.resp;

import java.util.List;
import unnamed.Alias;

/**
 * Response item filled from JSON by ReflectionUtils.populateFromJson; each @Alias names its JSON key.
 */
public class StreamServer {
    @Alias("cloudType") private int cloudType;
    @Alias("externalCmdPort") private int externalCmdPort;
    @Alias("externalDataPort") private int externalDataPort;
    /**
     * index is a String, unlike the int codes around it.
     */
    @Alias("index") private String index;
    @Alias("internalCmdPort") private int internalCmdPort;
    @Alias("internalDataPort") private int internalDataPort;
    @Alias("loading") private int loading;
    @Alias("type") private int type;
    /**
     * Null until set; setIspInfos stores the caller's list itself, so later changes to that list
     * show here.
     */
    @Alias("ispInfos") private List<IspInfo> ispInfos;

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    public void setExternalCmdPort(int externalCmdPort) {
        this.externalCmdPort = externalCmdPort;
    }

    public void setExternalDataPort(int externalDataPort) {
        this.externalDataPort = externalDataPort;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setInternalCmdPort(int internalCmdPort) {
        this.internalCmdPort = internalCmdPort;
    }

    public void setInternalDataPort(int internalDataPort) {
        this.internalDataPort = internalDataPort;
    }

    public void setLoading(int loading) {
        this.loading = loading;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setIspInfos(List<IspInfo> ispInfos) {
        this.ispInfos = ispInfos;
    }
}
