package com.videogo.ezhybridnativesdk.nativemodules.update;

import android.content.Context;
import android.text.TextUtils;

import com.videogo.ezhybridnativesdk.nativemodules.BundleManager;
import com.videogo.ezhybridnativesdk.nativemodules.utils.FileUtil;
import com.videogo.ezhybridnativesdk.nativemodules.utils.HttpUtils;
import com.videogo.ezhybridnativesdk.nativemodules.utils.JsonUtils;
import com.videogo.ezhybridnativesdk.nativemodules.utils.Utils;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads bundles: the zip of a BidInfo goes to files/bundle_android/tmp, is checked against
 * its md5, unpacked and moved to files/bundle_android/&lt;bid&gt; (from 1). One worker thread.
 */
public class BundleWorker {

    private static final String TAG = "BundleWorker";
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static BundleWorker instance;

    private final Context mContext;

    private BundleWorker(Context context) {
        mContext = context.getApplicationContext();
    }

    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }

    public static synchronized BundleWorker getInstance(Context context) {
        if (instance == null) {
            instance = new BundleWorker(context);
        }
        return instance;
    }

    /** Downloads and installs the bundle the answer offers; true when installed. */
    public synchronized boolean downloadOnlyBundle(BidVersion version, BidInfo bidInfo) {
        if (bidInfo == null || TextUtils.isEmpty(bidInfo.getUrl())) {
            return false;
        }
        String root = mContext.getFilesDir().getAbsolutePath() + "/bundle_android";
        String tmp = root + "/tmp";
        File zip = new File(tmp, version.bid + ".zip");
        try {
            if (!HttpUtils.download(bidInfo.getUrl(), zip)) {
                throw new Exception("download failed");
            }
            if (!TextUtils.isEmpty(bidInfo.getMd5()) && !bidInfo.getMd5().equalsIgnoreCase(FileUtil.md5(zip))) {
                throw new Exception("md5 mismatch");
            }
            String unpacked = tmp + "/" + version.bid;
            FileUtil.delFolder(unpacked);
            FileUtil.unzip(zip, new File(unpacked));
            String bundleJson = FileUtil.readSDCardFile(mContext, unpacked + "/bundle.json");
            BundleInfo info = JsonUtils.fromJson(bundleJson, BundleInfo.class);
            if (info == null) {
                throw new Exception("no bundle.json");
            }
            FileUtil.delFolder(root + "/" + version.bid);
            if (!FileUtil.renameTo(unpacked, root + "/" + version.bid)) {
                throw new Exception("move failed");
            }
            info.from = 1;
            info.status = 0;
            BundleManager.saveBundleInfo(mContext, version.bid, info);
            Utils.xlog(TAG, "installed " + version.bid + " " + info.version);
            return true;
        } catch (Exception e) {
            Utils.xlog(TAG, "download " + version.bid + ": " + e.getMessage());
            Utils.dclog(new RnBadBundleEvent(version.bid, bidInfo.getVersion(), 5));
            return false;
        } finally {
            zip.delete();
        }
    }

    /** Asks the server for the bundle and installs it; true when it is installed now. */
    public boolean loadRemoteBundle(BidVersion version) {
        BidInfo bidInfo = BundleManager.getRemoteBidInfo(mContext, version);
        return bidInfo != null && bidInfo.getFlag() == 1 && downloadOnlyBundle(version, bidInfo);
    }

    /**
     * The bundle is on the device: when the last answer for it has expired (or there is none),
     * checks again in the background and installs a newer one for the next load.
     */
    public void loadLocalBundle(final BidVersion version) {
        BidInfo local = BundleManager.getLocalBidInfo(mContext, version);
        if (local != null && local.getExpireTime() > System.currentTimeMillis()) {
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                loadRemoteBundle(version);
            }
        });
    }
}
