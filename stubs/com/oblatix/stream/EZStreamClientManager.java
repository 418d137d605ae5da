// Stand-in for com.oblatix.stream.EZStreamClientManager (the vendor's native stream library: streaming sessions,
// tokens, preconnect and the cloud file clients). It keeps the tokens and settings it is given; there are no
// preconnected or P2P sessions. It also holds the cloud storage that its EZStreamClients share.
package com.oblatix.stream;

import android.app.Application;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

public class EZStreamClientManager {
    private static final String VERSION = "stand-in 1.0";
    private static EZStreamClientManager instance;

    private final Application application;
    private final Deque<String> tokens = new ArrayDeque<>();
    private final Map<String, byte[]> cloudFiles = new HashMap<>();
    private OnGlobalListener globalListener;
    private boolean optimizeTimeout;
    private boolean logPrint;
    private int p2pPublicParam;
    private boolean reverseDirectServer;

    /** Device events (serial, type, JSON content), preconnect results, data samples and statistics. */
    public interface OnGlobalListener {
        void onEvent(String deviceSerial, int eventType, String jsonContent);

        void onPreconnectResult(String deviceSerial, int clientType, boolean isSuccess);

        void onData(int dataType);

        void onP2PPreConnectStatistics(String bizTag, String jsonContent);

        void onGlobalEventStatistics(int eventType, String jsonContent);

        void onDirectPreConnectStatistics(String bizTag, String jsonContent);
    }

    private EZStreamClientManager(Application application) {
        this.application = application;
    }

    public static synchronized EZStreamClientManager create(Application application) {
        if (instance == null) {
            instance = new EZStreamClientManager(application);
        }
        return instance;
    }

    public String getVersion() {
        return VERSION;
    }

    public synchronized void setOptimizeTimeout(boolean optimize) {
        this.optimizeTimeout = optimize;
    }

    public synchronized void setLogPrintEnable(boolean enable) {
        this.logPrint = enable;
    }

    public synchronized void setGlobalListener(OnGlobalListener listener) {
        this.globalListener = listener;
    }

    public synchronized void setP2PPublicParam(int param) {
        this.p2pPublicParam = param;
    }

    public synchronized int startServerOfReverseDirect(String address, int port, int mode) {
        reverseDirectServer = true;
        return 0;
    }

    public synchronized int stopServerOfReverseDirect() {
        reverseDirectServer = false;
        return 0;
    }

    public synchronized boolean isReverseDirectServerRunning() {
        return reverseDirectServer;
    }

    /** Stream tokens handed out by the cloud; each stream start uses one. */
    public synchronized void setTokens(String[] newTokens) {
        if (newTokens != null) {
            tokens.addAll(Arrays.asList(newTokens));
        }
    }

    public synchronized void clearTokens() {
        tokens.clear();
    }

    /** Takes one token; null when none is left. */
    synchronized String takeToken() {
        return tokens.poll();
    }

    public synchronized int getTokenCount() {
        return tokens.size();
    }

    /** No preconnect sessions are ever opened here. */
    public boolean isPlayingWithPreconnect(String deviceSerial) {
        return false;
    }

    public void clearPreconnectInfo(String deviceSerial) {
    }

    public boolean isP2PPreviewing(String deviceSerial, int channelNo) {
        return false;
    }

    public EZStreamClient createCASClient() {
        return new EZStreamClient(this);
    }

    public void destroyClient(EZStreamClient client) {
        if (client != null) {
            client.stopDownloadFromCloud();
        }
    }

    synchronized void storeCloudFile(String fileId, byte[] data) {
        cloudFiles.put(fileId, data);
    }

    /** A file in the stand-in cloud storage, or null. */
    public synchronized byte[] cloudFile(String fileId) {
        return cloudFiles.get(fileId);
    }

    public synchronized void release() {
        tokens.clear();
        reverseDirectServer = false;
    }
}
