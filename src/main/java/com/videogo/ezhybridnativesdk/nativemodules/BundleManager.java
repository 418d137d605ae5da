/*
 * Keeps the metadata of React Native business bundles in a static map keyed by bid. It finds each
 * bundle's bundle.json and script in three places, checked in this order: the test directory under
 * the app files dir, the main directory under the files dir, and the app assets. initBundleInfo
 * fills the map on the BundleWorker executor from assets first, then the main directory, then the
 * test directory; the later passes can delete, move or replace earlier entries. checkBundleInfo
 * sends every known bid and version to the remote check endpoint, caches the reply in a static
 * field and in preferences, and queues downloads. loadBizModule reads the chosen bundle.json and
 * script and resolves the JS promise with them; if no bundle exists it starts a download and
 * rejects at once.
 */
package com.videogo.ezhybridnativesdk.nativemodules;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.reflect.TypeToken;
import com.videogo.ezhybridnativesdk.EZReactContextManager;
import com.videogo.ezhybridnativesdk.events.EZHybridRefreshEvent;
import com.videogo.ezhybridnativesdk.nativemodules.interfaces.PubParamsInterface;
import com.videogo.ezhybridnativesdk.nativemodules.update.BidInfo;
import com.videogo.ezhybridnativesdk.nativemodules.update.BidVersion;
import com.videogo.ezhybridnativesdk.nativemodules.update.BundleInfo;
import com.videogo.ezhybridnativesdk.nativemodules.update.BundleWorker;
import com.videogo.ezhybridnativesdk.nativemodules.update.RnBadBundleEvent;
import com.videogo.ezhybridnativesdk.nativemodules.update.RnCheckResp;
import com.videogo.ezhybridnativesdk.nativemodules.utils.FileUtil;
import com.videogo.ezhybridnativesdk.nativemodules.utils.HttpUtils;
import com.videogo.ezhybridnativesdk.nativemodules.utils.JsonUtils;
import com.videogo.ezhybridnativesdk.nativemodules.utils.PreferenceUtil;
import com.videogo.ezhybridnativesdk.nativemodules.utils.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BundleManager {

    private static String TAG = "BundleManager";


    /**
     * 业务包信息，内部获取和管理，外部只需填充bid 和 当前线上操作者bundle的版本
     */
    private static Map<String, BundleInfo> sBundleInfoMap = new HashMap<>();

    // 所有业务包信息
    public static Map<String, BundleInfo> getBundleInfoMap() {
        // Returns the shared map itself, not a copy, so any change a caller makes alters what
        // every lookup here sees.
        return sBundleInfoMap;
    }

    /**
     * Serves as the request path appended to the host and also as the preference key under which
     * the last check response is stored as JSON.
     */
    private static final String RN_CHECK_URL = "nodeupdate/v3/rn/check";

    /**
     * 这是从服务器上获取的业务包更新信息
     */
    private static RnCheckResp sRnCheckResp = null;

    // 获取远程版本缓存数据
    public static RnCheckResp getRnCheckResp() {
        return sRnCheckResp;
    }
    
    /**
     * 获取远程检查bidInfo的时间，单位ms
     */
    public static long getRnCheckTime(String bid) {
    	// Recovers when the cached check was made by subtracting max age from the stored expiry.
    	// For example, an expiry of 10,000,000 ms with maxage 0 falls back to 7200 s: 10,000,000 −
    	// 7,200,000 = 2,800,000. The bid match ignores case, and the result is 0 when nothing is
    	// cached or the bid is absent.
    	if (sRnCheckResp != null && !TextUtils.isEmpty(bid)) {
			if(sRnCheckResp.data != null) {
				for(BidInfo bidInfo : sRnCheckResp.data) {
					if(bid.equalsIgnoreCase(bidInfo.getBid())) {
						long maxAge = sRnCheckResp.maxage > 0 ? sRnCheckResp.maxage : 7200;
						return bidInfo.getExpireTime() - (maxAge * 1000);
					}
				}
			}
		}
    	return 0;
    }
    
    private static void loadAssetsBundleInfo(Context context) {
        AssetManager assetManager = context.getAssets();
        // bundle_android是asset中的父目录，bid是子目录
        String dirname = "bundle_android";
        try {
            String fileNames[] = assetManager.list(dirname);
            for (String bid : fileNames) {
                // Names with a dot are treated as files rather than bid directories and are
                // skipped, so only bid subdirectories are read.
                if(bid.contains(".")) {
                    continue;
                }
                
                // Each bid has its own try, so a missing or malformed bundle.json only drops that
                // bid and the loop goes on.
                try {
                    Utils.xlog(TAG ,"assets biz:" + bid);

                    String assetsJson = FileUtil.readAssetsFile(context, dirname + "/" + bid + "/bundle.json");

                    Utils.xlog(TAG ,"assets:" + assetsJson);

                    if (!TextUtils.isEmpty(assetsJson)) {
                        // 从assets加载bundle信息
                        BundleInfo bundleInfo = JsonUtils.fromJson(assetsJson, BundleInfo.class);
                        // Asset bundles are marked usable (status 1) and tagged with origin 0.
                        // Later local passes compare their versions against this entry.
                        bundleInfo.status = 1; // 正常状态
                        bundleInfo.from = 0; // 从asset加载
                        sBundleInfoMap.put(bid, bundleInfo);
                    }
                } catch (Exception e) {
                	e.printStackTrace();
                }
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }
    
    private static String getBundlePath(Context context, int from) {
    	// Origin 1 maps to the main directory; any other value, including 2, maps to the test
    	// subdirectory.
    	return context.getFilesDir().getAbsolutePath() + "/" + (from == 1 ? "bundle_android" : "bundle_android/test");
    }

    private static File bundleFile(String baseDir, String relativePath) throws IOException {
        // Resolves relativePath under baseDir and throws IOException unless the canonical result
        // lies strictly inside the canonical base. For example, "a/../../b" resolves above the
        // base and is rejected. The File returned is the uncanonicalized one.
        File base = new File(baseDir).getCanonicalFile();
        File file = new File(baseDir, relativePath);
        if (!file.getCanonicalPath().startsWith(base.getPath() + File.separator)) {
            throw new IOException("Invalid bundle path: " + relativePath);
        }
        return file;
    }
    
    private static void loadLocalBundleInfo(Context context, int from) {
    	File rootFile = new File(getBundlePath(context, from));
        if (rootFile.exists()) {
        	try {
				// list() returns null on an I/O error; the NullPointerException that follows is
				// caught by the outer handler and ends the whole pass.
				for (String file : rootFile.list()) {
					String bid = file;
					// The tmp directory is skipped, and so is an empty name.
					if (!TextUtils.isEmpty(bid) && !bid.equalsIgnoreCase("tmp")) {
						Utils.xlog(TAG ,from + " biz:" + bid);
						try {
							String bundleJson = FileUtil.readSDCardFile(context, rootFile.getAbsolutePath() + "/" + bid + "/bundle.json");
							Utils.xlog(TAG ,from + ":" + bundleJson);
							if (!TextUtils.isEmpty(bundleJson)) {
								// 从本地加载bundle信息，如果已加载的版本比本地目录高，则删除本地目录
								BundleInfo bundleInfo = JsonUtils.fromJson(bundleJson, BundleInfo.class);
								BundleInfo loadedInfo = sBundleInfoMap.get(bid);
								// If the copy already in the map is newer than this directory's,
								// the directory is deleted and the bid keeps the map entry. For
								// example, assets at 2.0.0 and a folder at 1.9.0 removes the
								// folder.
								if(loadedInfo != null && Utils.compareVersion(loadedInfo.version, bundleInfo.version) > 0) {
									FileUtil.delFolder(rootFile.getAbsolutePath() + "/" + bid);
									continue;
								}
								// On the test-directory pass, a bid already loaded from the main
								// directory is moved over the main directory and re-tagged as
								// origin 1. If the rename fails, a bad-bundle event with code 4 is
								// logged, but the entry is still tagged 1.
								if(loadedInfo != null && loadedInfo.from == 1) {
									FileUtil.delFolder(context.getFilesDir().getAbsolutePath() + "/bundle_android/" + bid);
									if(!FileUtil.renameTo(rootFile.getAbsolutePath() + "/" + bid, context.getFilesDir().getAbsolutePath() + "/bundle_android/" + bid)) {
										Utils.dclog(new RnBadBundleEvent(bid, bundleInfo.version, 4));
									}
									bundleInfo.from = 1;
								} else {
									bundleInfo.from = from;
								}
								sBundleInfoMap.put(bid, bundleInfo);

							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
    }

    // 获取远程的bidInfo
    private static List<BidInfo> getRemoteBidInfo(Context context, List<BidVersion> arrVersion) {
        // Sends one request that lists every bid and version as JSON in the query string, with
        // session and client details as headers. It returns the response's data list, or null on
        // any error or non-200 meta code.
        try {
            // 1.获取业务包版本信息
			PubParamsInterface pubParamsInterface = EZReactContextManager.getPubParamsInterface();
			String requestUrl = String.format("%s/%s?mobileType=%s&hardCode=%s&phone=%s&bids=%s", pubParamsInterface.getHost(), RN_CHECK_URL, Build.MODEL,pubParamsInterface.getHardCode(), pubParamsInterface.getUserPhone(), JsonUtils.toJson(arrVersion));
			Utils.xlog(TAG, "getRemoteBidInfo url:" + requestUrl);

			Map<String,String> customerHeaders = new HashMap<>();
			customerHeaders.put("sessionId",pubParamsInterface.getSessionId());
			customerHeaders.put("clientType",String.valueOf(pubParamsInterface.getClientType()));
			customerHeaders.put("osVersion", android.os.Build.VERSION.RELEASE);
			customerHeaders.put("clientVersion",pubParamsInterface.getClientVersion());
			customerHeaders.put("netType",pubParamsInterface.getNetType());
			customerHeaders.put("clientName",android.os.Build.MODEL);

            String resp = HttpUtils.httpsSend(requestUrl, customerHeaders);

            Utils.xlog(TAG, "getRemoteBidInfo resp:" + resp);

            RnCheckResp resCheckResp = (RnCheckResp) JsonUtils.fromJson(resp, new TypeToken<RnCheckResp>() {
            }.getType());

            // A failed request logs a bad-bundle event with code 6. It names the bid and version
            // only when exactly one was asked for; otherwise both are empty.
            if (resCheckResp == null || resCheckResp.meta == null || resCheckResp.meta.code != 200) {
                
            	//业务包更新接口出错
				if (arrVersion != null && arrVersion.size() == 1) {
					Utils.dclog(new RnBadBundleEvent(arrVersion.get(0).bid, arrVersion.get(0).version, 6));
				} else {
					Utils.dclog(new RnBadBundleEvent("", "", 6));
				}
				return null;
            }

            List<BidInfo> listBidInfo = resCheckResp.data;
            // 业务包信息不为空时，更新所有业务包信息
            if (listBidInfo != null && listBidInfo.size() > 0) {
				
				// Every entry gets the same absolute expiry: now plus max age, which defaults to
				// 7200 s. For example, maxage 3600 at time T gives T + 3,600,000 ms, and
				// getRnCheckTime later subtracts the same amount to recover T.
				long maxAge = resCheckResp.maxage > 0 ? resCheckResp.maxage : 7200;
				long expireTime = System.currentTimeMillis() + (maxAge * 1000);
				for(BidInfo bidInfo : listBidInfo) {
					bidInfo.setExpireTime(expireTime);
				}
				
            	// 默认7200秒为超时时间
				if(listBidInfo.size() > 1) {
					sRnCheckResp = resCheckResp;
					PreferenceUtil.putString(context, RN_CHECK_URL, JsonUtils.toJson(sRnCheckResp));
					// 使用新的业务包信息,存储在本地
					Utils.xlog(TAG, "getRemoteBidInfo update all");
				} else {
					updateLocalBidInfo(context, listBidInfo.get(0));
				}
            }
            // The data list is returned even when it is null or empty. In that case neither cache
            // is touched.
            return resCheckResp.data;
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取单个业务包信息
     */
    public static BidInfo getRemoteBidInfo(Context context, BidVersion version) {
        // Wraps one version in a single-element list, so a failed check logs code 6 with this bid.
        // A successful reply is merged rather than replacing the cache.
        if (version != null) {
            List<BidInfo> list = getRemoteBidInfo(context, Collections.singletonList(version));

            if (list != null && list.size() > 0) {
                return list.get(0);
            }
        }
        return null;
    }

    public static BidInfo getLocalBidInfo(Context context, BidVersion version) {
		try {
			if (version != null && !TextUtils.isEmpty(version.bid)) {
				// Reads the persisted JSON, not the static field, so it also works after a
				// restart, at the cost of parsing on every call.
				String resp = PreferenceUtil.getString(context, RN_CHECK_URL);
				Utils.xlog(TAG, version.bid + " getLocalBidInfo:" + resp);

				if (!TextUtils.isEmpty(resp)) {
					RnCheckResp resCheckResp = (RnCheckResp) JsonUtils.fromJson(resp, new TypeToken<RnCheckResp>() {
					}.getType());
					List<BidInfo> existingBidInfo = resCheckResp.data;
					if (existingBidInfo != null) {
						for (BidInfo bidInfo : existingBidInfo) {
							// The bid match ignores case, and the first match is returned.
							if (version.bid.equalsIgnoreCase(bidInfo.getBid())) {
								Utils.xlog(TAG, version.bid + " getLocalBidInfo return:" + bidInfo);
								return bidInfo;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static void updateLocalBidInfo(Context context, BidInfo bidInfo) {
		try {
			// Replaces the stored entry for this bid, matched ignoring case, by removing it and
			// appending the new one. The field and the preference are then updated together.
			if (bidInfo != null && !TextUtils.isEmpty(bidInfo.getBid())) {
				String resp = PreferenceUtil.getString(context, RN_CHECK_URL);

				Utils.xlog(TAG, bidInfo.getBid() + " updateLocalBidInfo old:" + resp);

				// With no stored response nothing is saved. So a single-bid check before any full
				// check leaves both caches as they were.
				if (!TextUtils.isEmpty(resp)) {
					RnCheckResp resCheckResp = (RnCheckResp) JsonUtils.fromJson(resp, new TypeToken<RnCheckResp>() {
					}.getType());
					List<BidInfo> existingBidInfo = resCheckResp.data;
					if (existingBidInfo != null) {
						for (BidInfo existingInfo : existingBidInfo) {
							if (bidInfo.getBid().equalsIgnoreCase(existingInfo.getBid())) {
								existingBidInfo.remove(existingInfo);
								// The loop stops right after the removal; going on would hit
								// ConcurrentModificationException on the modified list.
								break;
							}
						}
						existingBidInfo.add(bidInfo);
						sRnCheckResp = resCheckResp;
						resp = JsonUtils.toJson(sRnCheckResp);

						Utils.xlog(TAG, bidInfo.getBid() + " updateLocalBidInfo new:" + resp);
						PreferenceUtil.putString(context, RN_CHECK_URL, resp);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * 非阻塞的版本检测更新
     */
    private static void checkBundleVersion(final Context context) {
        Utils.xlog(TAG ,"checkBundleVersion");
        final List<BidVersion> list = new ArrayList<>();
        // The request lists every bid in the map, including the asset copies. Versions are taken
        // from whatever entry each bid currently has.
        for (Map.Entry<String, BundleInfo> entry : sBundleInfoMap.entrySet()) {
            BundleInfo info = entry.getValue();
            BidVersion version = new BidVersion();
            version.bid = entry.getKey(); // 业务包id
            version.version = info.version; // 业务包版本，注意业务包版本比较时候是以当前线上bundle.json的版本为基准的
            list.add(version);
        }

        if (list.size() > 0) {
            try {
                List<BidInfo> bidInfos = getRemoteBidInfo(context, list);
                if (bidInfos != null && bidInfos.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        final BidVersion bidVersion = list.get(i);
                        final BidInfo bidInfo = getBidInfo(bidInfos, bidVersion);
                        // Only entries flagged 1 are downloaded. Each one runs as its own executor
                        // task, and bidVersion and bidInfo are final so the task can capture them.
                        if (bidInfo != null && bidInfo.getFlag() == 1) {
                            // 非阻塞下载业务包
                            BundleWorker.getExecutor().execute(new Runnable() {
                                @Override
                                public void run() {
                                    BundleWorker.getInstance(context).downloadOnlyBundle(bidVersion, bidInfo);
                                }
                            });

                        }
                    }
                }
            } catch (Exception e) {
            	e.printStackTrace();
            }

        }
    }

    /**
     * 初始化业务包信息
     */
    public static void initBundleInfo(final Context context) {
        // The map is cleared and rebuilt on the executor, not on the caller's thread. Until the
        // task ends, getBundleInfo may find nothing cached and fall back to reading disk.
        BundleWorker.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
            	Utils.xlog(TAG, "initBundleInfo");
            	
            	sBundleInfoMap.clear();
                // 加载assets目录有效数据
                loadAssetsBundleInfo(context);
                // 加载本地目录有效数据
                loadLocalBundleInfo(context, 1);
                // The test directory is loaded last, so its deletions and moves act on entries
                // from both assets and the main directory.
                loadLocalBundleInfo(context, 2);
            }
        });
    }

    /**
     * 检查更新
     */
    public static void checkBundleInfo(final Context context) {
        // 检查更新
        BundleWorker.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                checkBundleVersion(context);
            }
        });
    }

    private static BidInfo getBidInfo(List<BidInfo> list, BidVersion srcVer) {
        // Unlike the other lookups here, bids are matched case-sensitively.
        if (list == null || srcVer == null) {
            return null;
        }
        for (BidInfo b : list) {
            if (TextUtils.equals(b.getBid(), srcVer.bid)) {
                return b;
            }
        }
        return null;
    }

    private static BundleInfo readBundleInfo(Context context, String biz, int from) {
    	BundleInfo bidInfo = null;
    	try {
            // The relative path goes through bundleFile, so a biz that resolves outside the chosen
            // directory throws and yields null.
            String jsonFilePath = bundleFile(getBundlePath(context, from), biz + "/bundle.json").getPath();
            String json = FileUtil.readSDCardFile(context, jsonFilePath);
            Utils.xlog(TAG ,"getBundleInfo:" + json);
            if (!TextUtils.isEmpty(json)) {
                bidInfo = JsonUtils.fromJson(json, BundleInfo.class);
                bidInfo.from = from;
                // A successful read is cached with the given origin, so later calls are served
                // from the map.
                sBundleInfoMap.put(biz, bidInfo);
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }
    	return bidInfo;
    }

    /**
     * 返回当前biz对应的BundleInfo
     */
    public static BundleInfo getBundleInfo(Context context, String biz) {
        // A cached entry wins. Otherwise the test directory is read before the main one. Assets
        // are not read here, so a bid whose map entry was cleared and that exists only in assets
        // gives null.
        BundleInfo bidInfo = null;
        if (TextUtils.isEmpty(biz)) {
            return bidInfo;
        }

        // 这里需要文件操作
        bidInfo = sBundleInfoMap.get(biz);
        if (bidInfo == null) {
        	//测试目录优先
        	bidInfo = readBundleInfo(context, biz, 2);
        	if(bidInfo == null) {
        		bidInfo = readBundleInfo(context, biz, 1);
        	}
        }
        return bidInfo;
    }
    
    public static BundleInfo updateBundleInfo(Context context, String biz) {
    	// Dropping the cached entry forces getBundleInfo to read bundle.json from disk again.
    	sBundleInfoMap.remove(biz);
    	return getBundleInfo(context, biz);
    }

    /**
     * 保存bundleInfo
     */
    public static void saveBundleInfo(Context context, String biz, BundleInfo info) {
        if (info == null) {
            return;
        }
        // The map is updated before the write, so it still holds the new info even if writing
        // bundle.json fails.
        sBundleInfoMap.put(biz, info);

        try {
            // The target directory comes from info.from through getBundlePath. getParent strips
            // the file name so the helper can write bundle.json into the bid's folder.
            String jsonFilePath = bundleFile(getBundlePath(context, info.from), biz + "/bundle.json").getParent();
            FileUtil.saveFileToSDCard(jsonFilePath, "bundle.json", JsonUtils.toJson(info).getBytes());
        } catch (Exception ex) {
        	ex.printStackTrace();
        }
    }

    /**
     * 加载bundle包成功
     */
    public static void loadBundleSuccess(Context context, String biz) {
        Utils.xlog(TAG, "loadBundleSuccess:"+biz);
        BundleInfo bundleInfo = getBundleInfo(context, biz);
        // Writes only when the status is not already 1, resetting the error count as well, so
        // repeated successful loads cause no file write.
        if (bundleInfo != null && bundleInfo.status != 1) {
            bundleInfo.status = 1;
            bundleInfo.errCount = 0;
            // 更新状态
            BundleManager.saveBundleInfo(context, biz, bundleInfo);
        }
    }
    
	private static boolean isBundleFileExist(Context context, String biz) {
		// True when bundle.json is found in any of the three places, since getBundleFilePath gives
		// an empty string only when all of them fail.
		return !TextUtils.isEmpty(getBundleFilePath(context, biz, "bundle.json"));
	}
	
	private static String getBundleFilePath(Context context, String biz, String fileName) {
		String scriptPath = "";
		try {
			String testFile = context.getFilesDir().getAbsolutePath() + "/bundle_android/test/" + biz + "/" + fileName;
			File file = bundleFile(context.getFilesDir().getAbsolutePath() + "/bundle_android/test", biz + "/" + fileName);
			if (file.exists() && file.length() > 0) {
				scriptPath = "file://" + testFile;
			} else {
				String newBundleFile = context.getFilesDir().getAbsolutePath() + "/bundle_android/" + biz + "/" + fileName;
				File mainFile = bundleFile(context.getFilesDir().getAbsolutePath() + "/bundle_android", biz + "/" + fileName);
				if (mainFile.exists() && mainFile.length() > 0) {
					scriptPath = "file://" + newBundleFile;
				} else {
					String assertFile = "bundle_android/" + biz + "/" + fileName;
					InputStream inputStream = context.getResources().getAssets().open(assertFile);
					if (inputStream != null) {
						inputStream.close();
						scriptPath = "assets://" + assertFile;
					}
				}
			}
		} catch (Exception ex) {
			// 文件不存在时返回空路径
		}
		return scriptPath;
	}
	
	/**
	 * Uses the same precedence as getBundleFilePath, but throws instead of returning empty when
	 * the asset is missing or the path is invalid. The caller must close the stream.
	 */
	public static InputStream getBundleInputStream(Context context, String biz) throws Exception {
		InputStream inputStream = null;
		File file = bundleFile(context.getFilesDir().getAbsolutePath() + "/bundle_android/test", biz + "/bundle.json");
		if (file.exists() && file.length() > 0) {
			inputStream = new FileInputStream(file);
		} else {
			File mainFile = bundleFile(context.getFilesDir().getAbsolutePath() + "/bundle_android", biz + "/bundle.json");
			if (mainFile.exists() && mainFile.length() > 0) {
				inputStream = new FileInputStream(mainFile);
			} else {
				String assertFile = "bundle_android/" + biz + "/bundle.json";
				inputStream = context.getResources().getAssets().open(assertFile);
			}
		}
		
		return inputStream;
	}
	
	/**
	 * Resolves the script file separately, so it may come from a different place than the
	 * bundle.json that named it.
	 */
	private static InputStream getJsInputStream(Context context, String biz, String srcFile) throws Exception {
		InputStream inputStream = null;
		File file = bundleFile(context.getFilesDir().getAbsolutePath() + "/bundle_android/test", biz + "/" + srcFile);
		if (file.exists() && file.length() > 0) {
			inputStream = new FileInputStream(file);
		} else {
			File mainFile = bundleFile(context.getFilesDir().getAbsolutePath() + "/bundle_android", biz + "/" + srcFile);
			if (mainFile.exists() && mainFile.length() > 0) {
				inputStream = new FileInputStream(mainFile);
			} else {
				String assertFile = "bundle_android/" + biz + "/" + srcFile;
				inputStream = context.getResources().getAssets().open(assertFile);
			}
		}
		return inputStream;
	}

    /**
     * 加载业务包信息
     */
	public static void loadBizModule(final Context context, final String biz, Promise promise) {
		// With no bundle anywhere, the promise is rejected with -3 at once. The download outcome
		// then reaches JS only as an EZHybridRefreshEvent with status 1 or -2.
		if (!isBundleFileExist(context, biz)) {
			promise.reject("-3", "downloading bundle");
			BundleWorker.getExecutor().execute(new Runnable() {
				@Override
				public void run() {
					BidVersion bidVersion = new BidVersion();
					bidVersion.bid = biz;
					// Version "0" is sent as the bid's current version, since no local copy exists
					// to report.
					bidVersion.version = "0";
					if (!BundleWorker.getInstance(context).loadRemoteBundle(bidVersion)) {
						WritableMap params = Arguments.createMap();
						// 设置bundle标示状态
						params.putString("loadBizModuleStatus", "-2");
						// 向JS端发送event
						EventBus.getDefault().post(new EZHybridRefreshEvent(biz, params));
					} else {
						WritableMap params = Arguments.createMap();
						// 设置bundle标示状态
						params.putString("loadBizModuleStatus", "1");
						// 向JS端发送event
						EventBus.getDefault().post(new EZHybridRefreshEvent(biz, params));
					}
				}
			});
			return;
		} else {
			// A bundle can exist only in assets without being cached; in that case getBundleInfo
			// returns null and loadLocalBundle is skipped.
			BundleInfo bundleInfo = getBundleInfo(context, biz);
			if(bundleInfo != null) {
				BidVersion bidVersion = new BidVersion();
				bidVersion.bid = biz;
				bidVersion.version = bundleInfo.version;
				BundleWorker.getInstance(context).loadLocalBundle(bidVersion);
			}
		}

		String script = null;
		// 获取bundle.json信息
		// 获取biz对应的原生字符串
		InputStreamReader bundleReader = null;
		InputStreamReader jsReader = null;
		BundleInfo bundleInfo = null;
		try {
			// 读取bundle.json文件
			bundleReader = new InputStreamReader(getBundleInputStream(context, biz));
			BufferedReader reader = new BufferedReader(bundleReader);
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}

			Utils.xlog(TAG, "loadBizModule:" + sb.toString());

			bundleInfo = JsonUtils.fromJson(sb.toString(), BundleInfo.class);

			// The script name comes from bundle.json. If the JSON does not parse, bundleInfo is
			// null, and the exception here leaves the script null.
			jsReader = new InputStreamReader(getJsInputStream(context, biz, bundleInfo.fileName));
			reader = new BufferedReader(jsReader);
			StringBuilder scriptBuilder = new StringBuilder();
			// Lines are joined with line breaks, so a line comment ends at its line.
			String lineBreak = "";
			while ((line = reader.readLine()) != null) {
				scriptBuilder.append(lineBreak).append(line);
				lineBreak = "\n";
			}
			script = scriptBuilder.toString();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// Closing each reader also closes the stream under it. Both are closed in finally so a
			// failure halfway still releases them.
			if (bundleReader != null) {
				try {
					bundleReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (jsReader != null) {
				try {
					jsReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// 将原生字符串返回给前端
		if (!TextUtils.isEmpty(script)) {
			WritableMap map = Arguments.createMap();
			map.putString("script", script);
			map.putString("entryName", bundleInfo.entryName);
			map.putString("version", bundleInfo.version);
			map.putString("scriptPath", getBundleFilePath(context, biz, bundleInfo.fileName));
			promise.resolve(map);
		} else {
			WritableMap params = Arguments.createMap();
			// 设置bundle标示状态
			params.putString("loadBizModuleStatus", "-1");
			// 向JS端发送event
			EventBus.getDefault().post(new EZHybridRefreshEvent(biz, params));
			promise.reject("-1", "load bundle failed");
		}
	}
}
