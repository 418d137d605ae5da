package com.videogo.camera;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of cameras in the camera list and its paging/executing state.
 */
public class CameraGroupEx {
    /** The group every new device goes to. */
    public static final int DEFAULT_GROUP_ID = 0;
    /** No group chosen: all cameras, whatever their group. */
    public static final int NO_GROUP_ID = -1;
    /** Page status of a group with nothing loaded. */
    public static final int PAGE_STATUS_NONE = 0;

    private int id;
    private String name;

    /** Thread running the devices of this group one by one; null when none. */
    public Thread executeThread;
    /** Serials of the devices that thread has still to handle. */
    public final List<String> executeDevices = new ArrayList<String>();
    public boolean loaded;
    public int pageStart;
    public int pageStatus = PAGE_STATUS_NONE;
    /** Lock that threads waiting for pageStatus wait on. */
    public final Object pageLock = new Object();
    public boolean refreshing;
    public boolean executing;
    public int executeErrorCode;

    public CameraGroupEx() {
    }

    public CameraGroupEx(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
